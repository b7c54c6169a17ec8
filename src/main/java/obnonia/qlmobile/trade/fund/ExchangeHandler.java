/*
 * Hands each message first to the fund-exchange activity, then to ActivityHandler's shared dialog
 * routing.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

/**
 * 功能：基金转换界面的Handler
 */
class ExchangeHandler extends ActivityHandler {
	final ExchangeActivity activity;

	ExchangeHandler(ExchangeActivity activity, TradeBaseActivity app) {
		super(app);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onHandleMessage(msg);
		super.handleMessage(msg);
	}
}
