/*
 * Picks the screen opened from the login page by productId: 257 opens account application, and any
 * other value opens password retrieval.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
	final System_LoginActivity activity;
	LoginRegisterClickListener(System_LoginActivity a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		// 登录模式为257时，显示用户申请界面
		if (activity.app.productId == 257) {
			Intent subActivity = new Intent(activity, ApplyAccountActivity.class);
			activity.startActivity(subActivity);

		}
		// 其他模式，打开找回密码界面
		else {
			Intent subActivity = new Intent(activity, RetrievePasswordActivity.class);
			// Request code 1 lets the login activity's result callback tell this return apart from
			// others.
			activity.startActivityForResult(subActivity, 1);

		}
	}
}
