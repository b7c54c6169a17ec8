/*
 * Opens the radar detail for a tapped row. It switches to the radar content view, clears the old
 * text, shows progress, and requests the detail for that row's stock code.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockItem;
import obnonia.qlmobile.net.RequestSender;

class StockListItemClickListener
    implements AdapterView.OnItemClickListener
{
  final StockInfoActivity activity ;

  StockListItemClickListener( StockInfoActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onItemClick( AdapterView adapterView, View view, int index, long arg3 )
  {
    ArrayList stockList = activity.app.getRzrqItems() ;
    // Nothing happens when getRzrqItems is empty. index is used directly on that list, so the list
    // must be in the same order as the rows the adapter shows.
    if (stockList.size() != 0)
    {
      activity.radarContentText.setText( "" ) ;
      activity.swapView( 7, activity.radarContentView ) ;
      activity.showProgress() ;
      // The main handler is pointed at this activity's helper so that the reply to the detail
      // request reaches it.
      activity.app.setMainHandler( activity.helper ) ;
      RequestSender.requestRadarDetail( activity.app.quoteNetClient, ((StockItem)stockList.get( index )).code ) ;
    }
  }
}
