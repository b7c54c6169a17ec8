/*
 * Base view for the order pages: it holds the application object, a progress dialog and several
 * dialog fields, and handles the reply outcomes the pages share. A request ends through
 * endRequest, which resets the requesting flag and hides the progress dialog and the list footer.
 * The error, timeout, lock and disconnect handlers each call it, close the open dialogs and then
 * show their own message, with dialogs built on app.mainTabHost.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

// 下单界面基类
public class SH_TradeBuySell_Base extends RelativeLayout {
	public QLMobile app;
	public Context context;
	
	/**
	 * True while a query is in flight; subclasses set it, and endRequest clears it.
	 */
	public boolean requesting;
	public TradeListAdapter listAdapter;
	ProgressDialog progressDialog;

	public Dialog confirmDialog;
	protected Dialog secondaryDialog;
	public Dialog resultDialog;
	protected Dialog errorDialog;
	public Dialog infoDialog;
	protected Dialog warningDialog;
	protected Dialog extraDialog;
	protected boolean isCancelled = false;
	public SH_TradeBuySell_Base(Context context) {
		super(context);
		// The application context is cast to QLMobile, so these views need that application class
		// to run.
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}

	public SH_TradeBuySell_Base(Context context, AttributeSet attrs) {
		super(context, attrs);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;
	}
	
	protected void showProgress() {
		// Any progress dialog that is still showing is cancelled and dropped first, so only one is
		// on screen.
		if(progressDialog != null) {
			if(progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog.dismiss();
				progressDialog = null;
			}
		}		// 显示可取消的进度对话框
		// No dialog is shown when mainTabHost is null. The dialog is indeterminate, and the user
		// can cancel it.
		if (app.mainTabHost != null) {
			progressDialog = ProgressDialog.show(app.mainTabHost, "", "请稍侯……", true, true);			
		}
	}
	
	public void hideProgress() {
		if(progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void endRequest(boolean hasMore) {
		// A reply that says more data follows leaves everything as it is. Only the final reply
		// clears the flag, the progress dialog and the loading footer.
		if (!hasMore) {
			if (requesting) {
				requesting = false;
			}
			hideProgress();
			if (listAdapter != null) {
				listAdapter.setFooterVisible(false);
			}
		}
	}

	// 错误信息
	public void onErrorMessage(Message msg) {
		Logger.info("SH_TradeBuySell_Base", "proc_MSG_RET_ERROR");
		this.endRequest(false);
		closeAllDialogs();
		// msg.obj must be a String. An empty one closes the dialogs without showing a message.
		String errText = (String) msg.obj;
		if (errText.length() > 0) {
			DialogHelper.showMessage(context, "提示", errText);
		}
	}	
	
	public void onTimeout(Message msg) {
		Logger.info("SH_TradeBuySell_Base", "proc_MSG_TIMEOUT");
		this.endRequest(false);
		closeAllDialogs();
		// The timeout, lock and disconnect dialogs are shown only while app.shTradeBuySellActivity is set.
		if (app.shTradeBuySellActivity != null) {
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
					.setPositiveButton("确定", new BuySellBaseDismissListener(this)).create().show();			
		}
	}

	public void onLock(Message msg) {
		Logger.info("SH_TradeBuySell_Base", "proc_MSG_LOCK");
		this.endRequest(false);
		closeAllDialogs();
		if (app.shTradeBuySellActivity != null) {
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
					.setPositiveButton("确定", new BuySellBaseConfirmListener(this)).create().show();		
		}
	}

	public void onDisconnect(Message msg) {
		Logger.info("SH_TradeBuySell_Base", "proc_MSG_DISCONNECT");
		this.endRequest(false);
		closeAllDialogs();
		if (app.shTradeBuySellActivity != null) {
			new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_disconnect_title)
					.setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定",
							new BuySellBaseAltConfirmListener(this)).create().show();			
		}
	}	
	public void closeAllDialogs() {
		Logger.info("trade", "closeAllDlg");
		// Covers the six dialog fields other than extraDialog; progressDialog is handled by
		// endRequest instead.
		closeDialog(confirmDialog);
		closeDialog(secondaryDialog);
		closeDialog(resultDialog);
		closeDialog(errorDialog);
		closeDialog(infoDialog);
		closeDialog(warningDialog);
	}
	protected void closeDialog(Dialog dialog) {
		if(dialog != null) {
			// Only a dialog that is showing is cancelled and dismissed. The field keeps its
			// reference, so a later call does nothing until the dialog is shown again.
			if(dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
		}
	}

}
