/*
 * Handles messages for HongkongList: codes 100 and 101 reload the list data, 111 refreshes the
 * view, 103 switches to stock info, and every message then goes to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class HongkongListHandler extends MessageHandler
{

    final HongkongList list;

    HongkongListHandler(HongkongList hongkonglist, BaseActivity baseactivity)
    {
        super(baseactivity);
        list = hongkonglist;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 100: 
        case 101: 
            // Only code 100 closes the progress indicator; 101 just logs.
            if(message.what == 101)
            {
                Logger.info(HongkongList.TAG, "handleMessage--->MSG_PUSH_DATA");
            } else
            {
                list.closeProgress();
            }
            // A pending reload is cleared and the footer hidden before the data is loaded.
            if(list.reloadPending)
            {
                list.reloadPending = false;
                list.listAdapter.setFooterVisible(false);
            }
            list.loadListData();
            break;

        case 111: 
            Logger.info(HongkongList.TAG, "handleMessage--->MSG_REFRESH_BACKFROMSEARCH");
            list.refreshView();
            break;

        case 103: 
            list.app.mainTabHost.changeToStockInfo(17);
            break;
        }
        super.handleMessage(message);
    }
}
