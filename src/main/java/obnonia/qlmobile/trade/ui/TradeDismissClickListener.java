/*
 * Click listener that closes the login activity's hkRightDialog and does nothing else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 关闭对话框的点击监听器
 * */
class TradeDismissClickListener implements View.OnClickListener {
	final TradeLoginActivity activity;

	TradeDismissClickListener(TradeLoginActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.hkRightDialog.dismiss();
	}
}
