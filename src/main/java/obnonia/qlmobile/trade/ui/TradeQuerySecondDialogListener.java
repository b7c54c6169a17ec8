/*
 * Button listener that asks the query activity to show the dialog with id 2, which
 * Activity.showDialog builds through onCreateDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 打开第二个Dialog的点击监听器
 * */
class TradeQuerySecondDialogListener implements View.OnClickListener {
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQuerySecondDialogListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		this.queryActivity.showDialog(2);
	}

}
