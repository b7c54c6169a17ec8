/*
 * Callback that receives a selected view, two integers and a text value.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

public interface SelectCallback
{
    void onSelected(View view, int first, int second, String text);
}
