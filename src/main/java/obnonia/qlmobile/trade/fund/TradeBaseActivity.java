/*
 * Base for the fund trade screens. onCreate binds the application object, the parent activity as
 * dialog context and the resources, all of which subclasses use afterwards. It provides one shared
 * progress dialog and the alert dialogs that ActivityHandler opens for messages, lock, timeout and
 * disconnect.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * 功能：证券的Base Activity
 * 
 */
public class TradeBaseActivity extends Activity {
	public QLMobile app;
	/**
	 * Subclasses assign their own handler in onCreate and register it with the app before sending
	 * requests.
	 */
	public ActivityHandler handler;
	private Dialog progressDialog;
	public Context context;
	public Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		// Every dialog here is built on the parent activity, so these screens expect to run inside
		// one.
		context = getParent();
		resources = getResources();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 显示进度条 */
	public void showProgress() {
		// At most one progress dialog exists at a time: calls while it is up do nothing, and
		// hideProgress cancels and forgets it so the next call builds a new one.
		if (progressDialog == null) {
			progressDialog = new Dialog(this.context, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(new ProgressBar(this.context));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		}
	}

	/** 隐藏进度条 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/** 显示消息 */
	public void showMessage(Message msg) {
		String message = (String) msg.obj;
		// msg.obj must be a String, and an empty one shows no dialog.
		if (message.length() > 0) {
			DialogHelper.showMessage(context, "提示", message);
		}
	}

	/** 显示Dialog提示 */
	public void showTimeoutDialog(Message msg) {
		AlertDialog dialog = new AlertDialog.Builder(this.context)
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new TradeBaseCancelListener(this))
				.create();
		dialog.show();
	}

	/** 显示Dialog提示 */
	public void showLockDialog(Message msg) {
		AlertDialog dialog = new AlertDialog.Builder(this.context)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new TradeBaseRetryListener(this))
				.create();
		dialog.show();
	}

	/** 显示Dialog提示 */
	public void showDisconnectDialog(Message msg) {
		// The dialog appears only when the main tab host's curMenuId is 6; otherwise the
		// disconnect shows nothing.
		if (app.mainTabHost.curMenuId == 6) {
			AlertDialog dialog = new AlertDialog.Builder(this.context)
					.setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg)
					.setCancelable(false)
					.setPositiveButton("确定", new TradeBaseOkListener(this))
					.create();
			dialog.show();
		}
	}

	/** 显示Dialog提示 */
	public void showAlert(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this.context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new TradeBaseDismissListener(this))
				.create();
		dialog.show();
	}

	/** 刷新 */
	public void onRefresh() {

	}

	/**
	 * Returns false without calling the superclass, so no key is handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
