/*
 * Shows a confirm prompt before clearing all price alarm settings; Continue runs
 * ClearConfirmListener, which calls deleteAll, and Cancel does nothing.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class PriceAlarmEditClearClickListener implements View.OnClickListener {
	final System_PriceAlarmEdit activity;
	PriceAlarmEditClearClickListener(System_PriceAlarmEdit a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		// A dialog on screen is closed and rebuilt; an existing hidden dialog is shown again
		// unchanged.
		if(activity.dialog != null && activity.dialog.isShowing()){
			activity.dialog.dismiss();
			activity.dialog=null;
		}
		if(activity.dialog == null){
			activity.dialog = new AlertDialog.Builder(activity.context).
					setTitle("提示")
					.setMessage("将清除所有设置，确定继续？")
					.setPositiveButton("继续",new ClearConfirmListener(this))
					.setNegativeButton("取消",new ClearCancelListener(this))
					.create();
		}
		activity.dialog.show();
	}
}
