/*
 * Handles the stock-info back button. An unsent watchlist change is uploaded before leaving, and
 * the app is flagged so the main tab host knows the return came from stock info.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class BackClickListener
    implements View.OnClickListener
{
  final StockInfoActivity activity ;

  BackClickListener( StockInfoActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( View v )
  {
    Logger.info( "StockInfoActivity", "onClick--->back" ) ;
    
    if ( activity.app.watchlistChanged )
    {
        activity.app.startUploadNow() ;
    }

    // The flag is set before goBack so that whatever runs during the tab change can already see
    // it.
    activity.app.backFromStockInfo = true ;
    activity.app.mainTabHost.goBack() ;
  }
}
