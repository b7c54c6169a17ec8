/*
 * Checks the login form before calling requestLogin. With productId 257 a broker and a branch must
 * be chosen, and then the user name and password must be non-empty. Each failed check shows one
 * alert and stops.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
	final System_LoginActivity activity;
	LoginSubmitClickListener(System_LoginActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// 登录模式为257时，还要检查券商和营业部
		if (activity.app.productId == 257) {
			if (activity.app.selectedBroker == null
					&& activity.app.selectedBranch == null) {
				activity.showAlert("请选择券商和营业部");
				return;
			} else if (activity.app.selectedBroker == null) {
				activity.showAlert("请选择券商");
				return;
			} else if (activity.app.selectedBranch == null) {
				activity.showAlert("请选择营业部");
				return;
			}
		}

		// A length under 1 means empty; input made only of spaces passes.
		if (activity.userEdit.getText().toString().length() < 1) {
			activity.showAlert("输入账户不能为空");
		} else if (activity.passwordEdit.getText().toString().length() < 1) {
			activity.showAlert("输入密码不能为空");
		} else {
			// The checks above ensure both selections are set here; their codes are copied into
			// appInfo before requestLogin is called.
			if (activity.app.productId == 257) {
				// 保存所选的券商和营业部
				activity.app.appInfo.qsdm4x = activity.app.selectedBroker.code;
				activity.app.appInfo.yybdm = activity.app.selectedBranch.code;
			}
			activity.requestLogin(activity.userEdit.getText().toString(),
					activity.passwordEdit.getText().toString());

		}
	}
}
