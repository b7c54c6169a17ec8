/*
 * Message handler for ZhuliSortList that routes quote responses and navigation messages by what,
 * then always passes the message to the base handler. what 100 closes the progress indicator. With
 * arg1 0 it returns to tab 0 when the user lacks rights; otherwise it reloads the list data. 101
 * reloads without touching the progress indicator, 103 opens the stock screen and 111 refreshes
 * the controls.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

/**
 * Each branch that reloads the list first clears pendingRefresh and calls adapter.setFooterVisible(false),
 * reversing what the header and scroll listeners set.
 */
class ZhuliSortHandler extends MessageHandler {
	final ZhuliSortList sortList;
	ZhuliSortHandler(ZhuliSortList sortList, BaseActivity context) {
		super(context);
		this.sortList = sortList;
	}
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100 : {
                sortList.closeProgress();
                if (msg.arg1 == 0) {
                    // With arg1 0 and rights present, nothing is reloaded.
                    if (sortList.app.rightsAc == 0) {
                    	sortList.app.mainTabHost.setCurrentTab(0);
                    }
                } else {
                    if (sortList.pendingRefresh) {
                        sortList.pendingRefresh = false;
                        sortList.adapter.setFooterVisible(false);
                    }
                    sortList.loadListData();
                    break;
                }
            }
            break;
            case 103 :
                sortList.app.mainTabHost.changeToStockInfo(100);
                break;

            case 101 :
                if (sortList.pendingRefresh) {
                    sortList.pendingRefresh = false;
                    sortList.adapter.setFooterVisible(false);
                }
            	sortList.loadListData();
            	break;

            case 111 :
                sortList.refreshCtrls();
                break;
        }
		super.handleMessage(msg);
	}
}
