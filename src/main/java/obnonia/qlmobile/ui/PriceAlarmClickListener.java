/*
 * Routes taps on the price alarm screen by comparing the tapped view with the activity's buttons:
 * apply shows a confirm dialog, list opens System_PriceAlarmList, and clear opens
 * System_PriceAlarmEdit.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PriceAlarmClickListener implements View.OnClickListener {
	final System_PriceAlarm activity;
	PriceAlarmClickListener(System_PriceAlarm a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		if(v == activity.applyButton){//申请按钮
			// A dialog still on screen is dismissed and dropped so a fresh one is built; a dialog
			// that exists but is hidden is reused as it is.
			if(activity.alarmDialog != null && activity.alarmDialog.isShowing()){
				activity.alarmDialog.dismiss();
				activity.alarmDialog =null;
			}
			if(activity.alarmDialog == null){
				activity.alarmDialog = new AlertDialog.Builder(activity.context).
						setTitle("申请")
						.setMessage("您正在申请黄金接替价格提醒权限，继续将发信给您的客户经理，返回请取消。注：同时包含自定义价格提醒权限")
						.setPositiveButton("继续",new PriceAlarmConfirmListener(this))
						.setNegativeButton("取消",new PriceAlarmCancelListener(this))
						.create();
			}
			activity.alarmDialog.show();
		}else if(v == activity.listButton){//列表按钮
			// The bundle is empty, so the target activity gets no extras.
			Bundle bundle = new Bundle();
			Intent subActivity = new Intent(activity,System_PriceAlarmList.class);
			subActivity.putExtras(bundle);
			activity.startActivity(subActivity);
		}else if(v == activity.clearButton){//删除按钮
			Bundle bundle = new Bundle();
			Intent subActivity = new Intent(activity,System_PriceAlarmEdit.class);
			subActivity.putExtras(bundle);
			activity.startActivity(subActivity);
		}
	}
}
