/*
 * View click listener that dismisses the popup window it was built with; the StockSetting
 * reference is stored but not read here.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener
    implements android.view.View.OnClickListener
{

    final StockSetting setting;
    final PopupWindow popupWindow;

    public void onClick(View v)
    {
        popupWindow.dismiss();
    }

    PopupDismissClickListener(StockSetting setting, PopupWindow popupWindow)
    {
        this.setting = setting;
        this.popupWindow = popupWindow;
    }
}
