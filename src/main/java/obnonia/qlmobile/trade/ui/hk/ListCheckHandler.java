/*
 * Refreshes the owner's stock names when message 100 arrives and the app holds at least one code
 * quote; any other message is ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ListCheckHandler extends Handler {
	
	final private HGT_TradeBuySell_ChangeOrder_Base owner;
	
	ListCheckHandler(HGT_TradeBuySell_ChangeOrder_Base owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 100:
				if (owner.app.codeQuotes.size() >= 1) {
					owner.refreshStockNames();
				}
				break;
		}
	}

}
