/*
 * Shows a confirm prompt before clearing all alarm messages; Continue is wired to
 * PriceAlarmClearConfirmListener and Cancel to EmptyDialogClickListener.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class PriceAlarmListClearClickListener implements View.OnClickListener {
	final System_PriceAlarmList activity;
	PriceAlarmListClearClickListener(System_PriceAlarmList a)
	{
		activity=a;
	}

	@Override
	public void onClick(View v) {
		// A dialog on screen is replaced; an existing hidden dialog is shown again.
		if(activity.dialog != null && activity.dialog.isShowing()){
			activity.dialog.dismiss();
			activity.dialog=null;
		}
		if(activity.dialog == null){
			activity.dialog = new AlertDialog.Builder(activity.context).
					setTitle("提示")
					.setMessage("将清除所有提醒消息，确定继续？")
					.setPositiveButton("继续",new PriceAlarmClearConfirmListener(this))
					.setNegativeButton("取消",new EmptyDialogClickListener(this))
					.create();
		}
		activity.dialog.show();
	}
}
