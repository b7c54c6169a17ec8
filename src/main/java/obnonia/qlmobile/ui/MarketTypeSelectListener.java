/*
 * Applies a choice from the market-type dialog to the trend view. Users whose rights field
 * rightsAc is 0 get a login prompt instead.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MarketTypeSelectListener
    implements DialogInterface.OnClickListener
{
  final StockInfoActivity activity ;
  final int baseIndex ;
  
  MarketTypeSelectListener( StockInfoActivity activity, int baseIndex )
  {
    this.activity   = activity ;
    this.baseIndex  = baseIndex ;
  }
  
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // 根据用户权限提示登陆
    if(activity.app.rightsAc == 0 )
    {
      dialog.dismiss() ;
      String tip = activity.app.getRightsLabel() ;
      DialogHelper.showLoginDialog(activity.app, activity.context, "提示", tip) ;
      return;
    }
    
    if ( !activity.zhuliFlag )
    {
      activity.zhuliFlag = true ;   
      // The view type is baseIndex + which; with baseIndex 5, picking the third item (which 2)
      // gives type 7. Entering the zhuliFlag mode requests new data. Unlike the chart-type
      // listener, picking the same item again still refreshes.
      activity.trendView.setType( baseIndex+which ) ;
      activity.requestTrendData() ;     
    }
    else
    {
      activity.trendView.setType( baseIndex+which ) ;
      activity.trendView.refreshData() ;
    }
    dialog.dismiss() ;
  }
}
