package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Refresh button listener that calls requestInfo on the personal information screen, passing 1.
 */
class TradePersonalInfoRefreshListener implements View.OnClickListener {

	final TradePersonalInfoActivity infoActivity;

	TradePersonalInfoRefreshListener(TradePersonalInfoActivity activity) {
		this.infoActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.infoActivity.requestInfo(1);
	}
}
