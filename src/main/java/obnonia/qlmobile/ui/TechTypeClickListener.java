/*
 * Dialog choice listener for the k-line tech type. A choice other than index sets tech type which
 * + 1, so which 0 gives 1. With zhuliFlag set, it clears the flag and requests fresh k-line data;
 * otherwise it only redraws.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class TechTypeClickListener implements DialogInterface.OnClickListener
{

final StockInfoActivity activity;
final int index;

public void onClick(DialogInterface dialog, int which)
{
    if(index != which)
    {
        if(activity.zhuliFlag)
        {
            activity.zhuliFlag = false;
            activity.kLineView.setTechType(which + 1);
            activity.requestKLineData(activity.klinePeriod);
        } else
        {
            activity.kLineView.setTechType(which + 1);
            activity.kLineView.redraw();
        }
    }
    dialog.dismiss();
}

TechTypeClickListener(StockInfoActivity activity, int index)
{
    this.activity = activity;
    this.index = index;
}
}
