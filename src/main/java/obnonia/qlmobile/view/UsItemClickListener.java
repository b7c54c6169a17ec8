/*
 * Item click handler for Ctrl_StockSort_US. It maps a clicked row to an entry of the app's stock
 * list, copies that stock into the app's current selection and switches the main tab host to stock
 * info. Clicks are ignored while the list scrolls or while owner.initialLoad is set.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * Item click listener anonymous inner class for Ctrl_StockSort_US.
 */
class UsItemClickListener implements AdapterView.OnItemClickListener
{
    final Ctrl_StockSort_US owner;

    UsItemClickListener( Ctrl_StockSort_US owner_ref )
    {
        owner = owner_ref;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.info(Ctrl_StockSort_US.TAG, "onItemClick--->Scrolling");
            return;
        }
        if (owner.initialLoad) {
            return;
        }
        
        ArrayList<StockInfo> list = owner.app.getStockListE();
        
        // Rows are counted from owner.pos, the start last requested. For example, pos 12 with
        // start 10 gives index 2; rows outside the list are dropped.
        int index = pos - owner.pos;
        
        Logger.info(Ctrl_StockSort_US.TAG, "onItemClick--->index = " + index + ", pos = " + pos
                + ", start = " + owner.pos + ", count = " + list.size());
        
        if (index >= 0 && index < list.size()) {
            Logger.debug(Ctrl_StockSort_US.TAG, "onItemClick--->ok!");
            StockInfo stockInfo = list.get(index);
            owner.app.getCurrentIndex().copyFrom(stockInfo);
            
            owner.app.mainTabHost.changeToStockInfo(17);
        }
    }
}
