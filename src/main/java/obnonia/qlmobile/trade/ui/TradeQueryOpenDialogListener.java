/*
 * Button listener that asks the query activity to show the dialog with id 1, which
 * Activity.showDialog builds through onCreateDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 点击按钮的时候，打开对话框的监听器
 * */
class TradeQueryOpenDialogListener implements View.OnClickListener {
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryOpenDialogListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		this.queryActivity.showDialog(1);
	}

}
