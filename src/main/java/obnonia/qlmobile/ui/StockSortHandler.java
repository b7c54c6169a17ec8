/*
 * Main-thread message handler for the sort list. Case 103 switches to stock info 17, 111 clears
 * the stock list, and data messages 100 and 101 go either to the control for the selected market
 * tab or to loadListData.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class StockSortHandler extends MessageHandler
{

    final StockSortList sortList;

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 103: 
            sortList.app.mainTabHost.changeToStockInfo(17);
            break;

     
        case 111: 
            Logger.info(sortList.TAG, "handleMessage--->MSG_REFRESH_BACKFROMSEARCH");
            sortList.clearStockList();
            break;

      
        case 100: 
        case 101: 
            // Only what 100 closes progress; 101 is push data and leaves the progress state as it
            // is.
            if(msg.what == 101)
                Logger.info(sortList.TAG, "handleMessage--->MSG_PUSH_DATA");
            else
               sortList.closeProgress();
            // needReload is cleared on the first data message after SortModeToggleClickListener
            // sets it, which hides the list footer once.
            if(sortList.needReload)
            {
               sortList.needReload = false;
               sortList.listAdapter.setFooterVisible(false);
            }
            // The selected top sub-title button picks the receiver: the block and index controls
            // take handleMessage, the HK, US, futures and global controls take onDataReceived, and
            // any other tab falls back to loadListData.
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_BLOCK)
                sortList.blockControl.handleMessage(msg);
           else
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_INDEX)
               sortList.zhiShuControl.handleMessage(msg);
            else
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_HK)
               sortList.hongKongControl.onDataReceived(msg);
            else
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_US)
               sortList.usControl.onDataReceived(msg);
            else
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_FUTURES)
               sortList.qiHuoControl.onDataReceived(msg);
            else
            if(sortList.topSubTitle.getSelectedButtonID() == sortList.MARKET_GLOBAL)
               sortList.quanQiuControl.onDataReceived(msg);
            else
               sortList.loadListData();
            break;
        }
        // Every message also reaches MessageHandler.
        super.handleMessage(msg);
    }

    StockSortHandler(StockSortList stocksortlist, BaseActivity baseactivity)
    {
        super(baseactivity);
        sortList = stocksortlist;
    }
}
