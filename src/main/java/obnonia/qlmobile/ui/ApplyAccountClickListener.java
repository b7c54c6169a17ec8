/*
 * Routes taps on the apply-account screen. The first spinner opens System_QSYYBList to pick a
 * broker, with Type 0 and request code 0. The second spinner opens the same list for a branch,
 * with Type 1, request code 1 and the chosen broker's code. The apply button hands off to
 * sendRequest.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.datong.R;

class ApplyAccountClickListener implements View.OnClickListener
{
	final ApplyAccountActivity activity;
	ApplyAccountClickListener(ApplyAccountActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.spinner_1:
				// 券商
				Intent intent1 = new Intent(activity, System_QSYYBList.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("Title", "选择券商");
				bundle1.putInt("Type", 0);
				intent1.putExtras(bundle1);
				activity.startActivityForResult(intent1, 0);
				break;
			case R.id.spinner_2:
				// The branch list is filtered by broker code, so it cannot open until
				// selectedBroker is set; until then the user gets an alert and nothing starts.
				if (activity.selectedBroker == null)
				{
					activity.showAlert("请选择券商");
					return;
				}
				// 营业部
				Intent intent2 = new Intent(activity, System_QSYYBList.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("Title", "选择营业部");
				bundle2.putInt("Type", 1);
				bundle2.putInt("QSCode", activity.selectedBroker.code);
				intent2.putExtras(bundle2);
				activity.startActivityForResult(intent2, 1);
				break;
			case R.id.btn_apply:
				activity.sendRequest();
				break;
		}
	}
}
