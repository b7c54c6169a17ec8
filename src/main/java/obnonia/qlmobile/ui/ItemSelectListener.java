package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ItemSelectListener
    implements DialogInterface.OnClickListener
{
  final StockInfoActivity activity ;
    
  ItemSelectListener( StockInfoActivity activity )
  {
    this.activity = activity ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // Only a different index requests the K-line of the new period; which must be within
    // TAB_ORDER.
    if ( activity.periodIndex != which )
    {
      activity.periodIndex = which ;
      activity.klinePeriod = StockInfoActivity.TAB_ORDER[which] ;
      activity.requestKLineData( activity.klinePeriod ) ;
    }
    dialog.dismiss() ;
  }
}
