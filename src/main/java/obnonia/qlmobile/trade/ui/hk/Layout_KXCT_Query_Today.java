/*
 * A list screen for today's contracts in which tapping a row can send a contract cancel request
 * through the shared trade adapter. sendCancelRequest shows a progress dialog and points the
 * adapter's handler at this screen before sending, so the reply reaches handleUpdateData. A reply
 * with arg1 84 ends loading, which closes the progress dialog through onLoadingStateChanged, and
 * then shows an alert saying the request was sent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

public class Layout_KXCT_Query_Today extends Layout_Trade_Query {
	
	public static final String TAG = Layout_KXCT_Query_Today.class.getSimpleName();
	
	protected Dialog progressDialog ;

	String requestHtbh;

	/**
	 * Receives the trade adapter's replies once sendCancelRequest has installed it on
	 * app.tradeAdapter.
	 */
	protected Handler handler = new KxctQueryTodayHandler(this);
	
	
	public Layout_KXCT_Query_Today(Context context,
			TradeTabHost_Base tradeTabHost, int viewType) {
		super(context, tradeTabHost, viewType);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		
		// Replaces the listener set by super.initListeners, so a row tap goes to this screen's
		// cancel flow.
		itemClickListener = new KxctQueryTodayItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	protected void sendCancelRequest(String htbh) {
		showProgressDialog();

		// Must come before cancelContract; otherwise the reply would go to whichever handler the
		// adapter held before.
		app.tradeAdapter.setHandler(handler);
		Logger.debug(TAG,"sendCancelRequest--->htbh = "+htbh);
		
		app.tradeAdapter.cancelContract(htbh);
	}

	@Override
	protected void handleUpdateData(Message msg) {
		Logger.debug(TAG,"proc_MSG_UPDATE_DATA");
		super.handleUpdateData(msg);
		// 撤单请求的应答
		if (msg.arg1 == 84) {
				// With false this reaches dismissProgressDialog through the override below,
				// closing the dialog opened in sendCancelRequest.
				onLoadingStateChanged(false);
				
				QueryResult result = (QueryResult)msg.obj;
				result.moveToFirst();
				
				String message = new String();
				message = "您的请求已送出";
				
				new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new KxctQueryTodayNoopDialogListener(this))
				.create()
				.show();	
		}
	}
	
	protected void showProgressDialog() {
		// An existing dialog, showing or not, is closed and set to null, so a new one is always built
		// and only one exists at a time.
		if (progressDialog != null) {
			dismissProgressDialog();
		}

		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	/**
	 * The field is cleared after closing, so the next showProgressDialog builds a fresh dialog
	 * instead of reusing a dismissed one.
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	protected void onLoadingStateChanged(boolean loading) {
		super.onLoadingStateChanged(loading);

		// Only the end of loading closes the dialog; loading true leaves it as it is.
		if (!loading) {
			dismissProgressDialog();
		}
	}

}
