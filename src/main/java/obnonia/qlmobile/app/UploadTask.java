/*
 * Timer job that polls the shared app state to decide when to trigger the upload.
 */
package obnonia.qlmobile.app;

import java.util.TimerTask;

/**
 * 自选股上传定时任务：自选股修改后每 5 秒检查一次，行情已登录且有用户帐号时立即上传
 * （startUploadNow 会取消本定时器）。
 */
class UploadTask extends TimerTask {
	private final QLMobile app;

	UploadTask(QLMobile app) {
		this.app = app;
	}

	@Override
	public void run() {
		// A missing quote login, or a null or empty account, skips this tick without uploading.
		if (app.quoteLoggedIn && app.userAccount != null && app.userAccount.length() > 0) {
			app.startUploadNow();
		}
	}
}
