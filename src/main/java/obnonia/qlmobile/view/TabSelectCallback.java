/*
 * Callback for a tab change from preIndex to currIndex; it returns a boolean.
 */
package obnonia.qlmobile.view;

import android.view.View;

public interface TabSelectCallback
{
    boolean onTabSelected(View parent, int preIndex, int currIndex, String str);
}
