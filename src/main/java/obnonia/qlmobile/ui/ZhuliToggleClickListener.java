/*
 * Dialog choice listener that sets tech type which + 7, so which 0 gives 7. With rightsAc 0, it
 * dismisses the dialog and shows a login dialog holding the rights label instead. Otherwise it
 * turns zhuliFlag on and requests k-line data if the flag was off, or only redraws if it was
 * already on.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliToggleClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        if(activity.app.rightsAc == 0)
        {
            dialog.dismiss();
            String content = activity.app.getRightsLabel();
            DialogHelper.showLoginDialog(activity.app, activity.context, "\u63D0\u793A", content);
            return;
        }
        if(!activity.zhuliFlag)
        {
            activity.zhuliFlag = true;
            activity.kLineView.setTechType(which + 7);
            activity.requestKLineData(activity.klinePeriod);
        } else
        {
            activity.kLineView.setTechType(which + 7);
            activity.kLineView.redraw();
        }
        dialog.dismiss();
    }

    ZhuliToggleClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
