package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Close button listener that finishes the personal information screen.
 */
class TradePersonalInfoCloseListener implements View.OnClickListener {

	final TradePersonalInfoActivity infoActivity;

	TradePersonalInfoCloseListener(TradePersonalInfoActivity activity) {
		this.infoActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.infoActivity.finish();
	}
}
