/*
 * Applies a chart-type choice from a dialog to the trend view. The chosen index maps to type which
 * + 1, so the first item gives type 1.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ChartTypeSelectListener
    implements DialogInterface.OnClickListener
{
  final StockInfoActivity activity ;
  final int currentIndex ;
  
  ChartTypeSelectListener( StockInfoActivity activity, int currentIndex )
  {
    this.activity = activity ;
    this.currentIndex = currentIndex ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    if ( currentIndex != which )
    {
      // Leaving the mode marked by zhuliFlag needs fresh trend data from the server; otherwise the
      // view redraws from data it already holds. Picking the current item does nothing but
      // dismiss.
      if ( activity.zhuliFlag )
      {
        activity.zhuliFlag = false ;
        activity.trendView.setType( which + 1 ) ;
        activity.requestTrendData() ;

      }
      else
      {
        activity.trendView.setType( which + 1 ) ;
        activity.trendView.refreshData() ;
      }
    }
    dialog.dismiss() ;
  }
}
