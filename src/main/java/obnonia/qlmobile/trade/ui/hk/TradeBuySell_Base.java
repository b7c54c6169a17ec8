/*
 * A LinearLayout base for the order pages that holds the application object, the context, the
 * tracked dialogs and the loading flags. The handlers for error, timeout, lock and disconnect
 * messages all end loading first. The last three also close every tracked dialog and show a
 * non-cancelable alert on app.mainTabHost, unless it is finishing. showLoading and hideLoading
 * manage one ProgressDialog at a time. showPasswordDialog and validatePassword are meant to be
 * overridden by the pages that need a password step.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeBuySell_Base extends LinearLayout {
	public static final String TAG = TradeBuySell_Base.class.getSimpleName();
	protected TradeListAdapter listAdapter;

	protected Dialog orderConfirmDialog, cancelResultDialog, lockDialog,
			disconnectDialog, timeoutDialog, errorDialog, passwordDialog;

	protected QLMobile app;
	protected Context context;
	// 记录是否已发送请求，并返回数据
	protected boolean isLoading = false, isRequesting;
	/**
	 * At most one progress dialog is referenced; showLoading and hideLoading both close it and set
	 * the field to null.
	 */
	ProgressDialog progressDialog;
	/**
	 * showLoading shows a dialog only while this is non-null.
	 */
	Activity activity;

	public TradeBuySell_Base(Context context) {
		super(context);
		/*
		 * 获取context
		 */
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	public TradeBuySell_Base(Context context, AttributeSet attrs) {
		super(context, attrs);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	/**
	 * 加载结束时，关闭ProgressDialog，并隐藏列表底部的加载提示
	 */
	protected void setLoading(boolean loading) {
		// setLoading(true) does nothing here; only the end of loading resets isRequesting, closes
		// the progress dialog and hides the list footer.
		if (!loading) {
			// 接收到数据，把状态设置回默认值
			if (isRequesting) {
				isRequesting = false;
			}

			hideLoading();

			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}

	protected void handleErrorMessage(Message msg) {
		setLoading(false);
		// msg.obj is expected to be the error text; an empty string shows no dialog.
		String strErrMsg = (String) msg.obj;
		if (strErrMsg.length() > 0)
			DialogHelper.showMessage(context, "提示", strErrMsg);
		// Only this exact text sets passwordFirstPopup on the application.
		if (strErrMsg.compareTo("委托密码有误") == 0) {
			Logger.debug(TAG, " PasswordFirstPopup = true");
			app.passwordFirstPopup = true;
		}
	}

	/**
	 * 请求超时，退出ProgressDialog，并弹出消息框
	 */
	protected void handleTimeout(Message msg) {
		setLoading(false);

		closeAllDialogs();

		// Skips the alert when the main tab host is finishing, because a dialog cannot be shown on
		// a finishing activity.
		if (!app.mainTabHost.isFinishing()) {
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_timeout_title)
					.setMessage(R.string.trade_timeout_msg).setCancelable(false)
					.setPositiveButton("确定", new TradeBuySellBaseRetryListener(this))
					.create().show();
		}
	}

	/**
	 * 帐号锁，退出ProgressDialog，并弹出提示框
	 */
	protected void handleLock(Message msg) {
		Logger.debug(TAG, "proc_MSG_LOCK");

		setLoading(false);

		closeAllDialogs();

		if (!app.mainTabHost.isFinishing()) {
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_lock_title)
					.setMessage(R.string.trade_lock_msg).setCancelable(false)
					.setPositiveButton("确定", new TradeBuySellBaseConfirmListener(this))
					.create().show();
		}
	}

	/**
	 * 网络断开，退出ProgressDialog，并弹出消息框
	 */
	protected void handleDisconnect(Message msg) {
		Logger.debug(TAG, "proc_MSG_DISCONNECT");

		setLoading(false);

		closeAllDialogs();

		if (!app.mainTabHost.isFinishing()) {
			new AlertDialog.Builder(app.mainTabHost)
					.setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg)
					.setCancelable(false)
					.setPositiveButton("确定", new TradeBuySellBaseCancelListener(this))
					.create().show();
		}
	}

	protected void showLoading() {
		Logger.print("------展示 缓冲框--------");
		// A progress dialog that is still showing is closed before a new one replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (activity != null) {
			// The dialog is indeterminate and cancelable, and it is attached to the main tab host
			// rather than to this view's context.
			progressDialog = ProgressDialog.show(app.mainTabHost,
					"", "请稍侯……", true, true);
		}
	}

	protected void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showPasswordDialog() {
		View dialogView = LayoutInflater.from(app.mainTabHost).inflate(
				R.layout.trade_confirm_dlg, null);
		String strPrompt = new String();//$NON-NLS-1$
		strPrompt = "您的 " + app.tradeRegistry.accountNo + " 帐号设置了检验密码，请输入"
				+ "（您可以在“风险揭示”菜单中重置该选项！）：";//$NON-NLS-1$
		TextView txtPrompt = (TextView) dialogView
				.findViewById(R.id.txt_prompt);
		txtPrompt.setText(strPrompt);

		// The dialog is stored in passwordDialog so that closeAllDialogs can close it.
		passwordDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("输入交易密码")
				.setView(dialogView)
				.setPositiveButton("确定", new TradeBuySellBasePendingFlagListener(this))
				.setNegativeButton("取消", new TradeBuySellBaseNoopListener(this)).create();
		passwordDialog
				.setOnDismissListener(new TradeBuySellBaseDismissListener(this, dialogView));
		passwordDialog.show();
	}

	protected boolean validatePassword(View v) {

		// The base version accepts nothing; TradeBuySell_CancelOrder overrides it to read the
		// password and send its request.
		return false;
	}
	
	protected void closeAllDialogs() {
		Logger.debug("trade", "closeAllDlg");
		closeDialog(orderConfirmDialog);
		closeDialog(cancelResultDialog);
		closeDialog(lockDialog);
		closeDialog(disconnectDialog);
		closeDialog(timeoutDialog);
		closeDialog(errorDialog);
		closeDialog(passwordDialog);
	}

	protected void closeDialog(Dialog dialog) {
		// Only dialogs currently showing are closed; the fields keep their references.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog.dismiss();
		}
	}

}
