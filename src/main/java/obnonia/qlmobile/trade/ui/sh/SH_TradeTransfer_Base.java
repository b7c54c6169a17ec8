/*
 * Shared base for the transfer screens. sendQueryRequest resets the list when its flag is non-zero
 * and shows the list footer, then asks for bank accounts or the asset summary depending on
 * app.sfcgEnabled. Subclasses use prepareRequest and loadData as hooks around the request and its
 * reply. onUpdateData and onRetError either show result or error dialogs, or store the reply and
 * reload, or clear the inputs and query again. Subclasses must assign rowData, rowItems,
 * listAdapter and the three EditText fields before those paths use them.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Base for the transfer screens. It keeps list state, routes trade replies by msg.arg1 and passes
 * timeout, lock and disconnect to the host app.shTradeTransferActivity.
 */
public class SH_TradeTransfer_Base extends Activity {

	protected QLMobile app;
	protected Context context;
	protected Dialog progressDialog;
	
	public CharSequence[] columnTitles;
	
	/**
	 * These are the ids of the four list-header text views.
	 */
	protected static final int[] listHeaderIds = {
		R.id.listheader_txt_1, R.id.listheader_txt_2, R.id.listheader_txt_3, R.id.listheader_txt_4,
	};
	/**
	 * rowItems and rowData start as null here, so a subclass must assign them before a
	 * non-zero-flag query, onRetError for codes 44, or onItemClick.
	 */
	protected ArrayList rowItems;
	protected ArrayList rowData;
	protected TradeListAdapter listAdapter;
	protected boolean loading;
	public EditText transferOutInput;
	public EditText transferInInput;
	public EditText collectInput;
	
	public int selectedType = 2;
	protected int funcType = 0;
	protected int lastIndex = 0;
	protected int pageIndex = 0;
	protected int pageSize = 50;
	protected int startPos = 0;
	/**
	 * This starts as an empty result and is replaced by each reply object that onUpdateData
	 * stores.
	 */
	protected QueryResult response = new QueryResult();
	
	public ArrayList titleList = new ArrayList ();
	public ArrayList fieldList = new ArrayList ();
	/**
	 * This handler is installed before each query, so the query's replies reach this class's
	 * callbacks.
	 */
	protected Handler handler = new TransferBaseHandler (this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        app = (QLMobile)this.getApplication();
	    context = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();        
	}
	
	protected void loadData() {
		
	}
	protected void prepareRequest() {
		
	}
	
	protected void sendQueryRequest (int flag) {
		
		if (app.skipNextQuery == true) {
			
			app.skipNextQuery = false;
			return;
		}
		
		Logger.debug("SH_TradeTransfer_Base", "SendQueryFundRequest");
		// prepareRequest runs before the list reset and before the request goes out.
		prepareRequest();
		
		if (flag != 0) {
			
			rowData.clear();
			rowItems.clear();
			
			startPos = 0;
		}
		
		// The footer is shown only on the change from not loading to loading.
		if (loading == false) {
			
			loading = true;
			listAdapter.setFooterVisible(true);
		}
		
		app.tradeAdapter.setHandler (handler);
		if (app.sfcgEnabled)
		{
			app.tradeAdapter.requestBankAccounts();
		}
		else
		{
			app.tradeAdapter.requestAssetSummary(0);	
		}
	}
	
	protected void dismissProgress() {
		
		// The dialog is cancelled, dismissed and set to null, so a second call does nothing.
		if (progressDialog != null) {
						
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}        
	}
	
	protected void setProgressShown (boolean shown) {
		
		// Only hiding is handled: setProgressShown(true) does nothing in this class.
		if (!shown) {
			
			if (loading) {
				loading = false;
			}
			dismissProgress();
			
			if (listAdapter != null) {	
				listAdapter.setFooterVisible (false);
			}
		}
	}
	
	protected void onItemClick (Message msg) {
		
		// msg.arg1 is the row index into rowData, and columnTitles supplies the detail field
		// names.
		app.detailRecord = (Map)rowData.get(msg.arg1);
		app.detailFieldNames = columnTitles; 
		Intent detailIntent = new Intent (this, TradeDetailActivity.class);
		Bundle bundle = new Bundle ();
		bundle.putString("Title", "资金详细");
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}
	
	protected void onUpdateData(Message msg) {
		
		Logger.debug("SH_TradeTransfer_Base", "proc_MSG_UPDATE_DATA");		
		setProgressShown (false);
		
		// Code 41 reads the serial number from column 35 of the first row. Confirming runs
		// TransferBaseResetListener.
		if (msg.arg1 == 41) 
		{
			response = (QueryResult) msg.obj;
			response.moveToFirst();
			
			String msgstr = "";
			msgstr = "流水号：" + response.getString (35);
			
			new AlertDialog.Builder (context).setTitle("转账成功").setMessage(msgstr).setPositiveButton("确定", 
					new TransferBaseResetListener(this)).create().show();
		}
		
		else if (msg.arg1 == 43)
		{
			// Code 43 empties all three inputs, then puts column 40 of the reply into
			// transferOutInput.
			setProgressShown (false);
			transferOutInput.setText("");
			transferInInput.setText("");
			collectInput.setText("");
			
			response = (QueryResult) msg.obj;
			String data = response.getString(40);
			transferOutInput.setText (data);				
		}

		
		// Code 91 is checked on its own, not as part of the 41/43 chain. Its dialog shows the out
		// and in serial numbers from columns 51 and 52, and confirming runs
		// TransferBaseRefreshListener.
		if (msg.arg1 == 91) 
		{
			response = (QueryResult) msg.obj;
			response.moveToFirst();
			
			String msgStr = "";
			msgStr = "资金台账间互转成功，转出流水号为：" + response.getString (51);
			msgStr += "  转入流水号为："+ response.getString (52) + "\n";
			msgStr += "可对应到资金流水查询页面查询相关记录！";
			
			new AlertDialog.Builder (context).setTitle("资金台账间互转").setMessage(msgStr).setPositiveButton("确定", new TransferBaseRefreshListener(this)).create().show();
		}
		
		if (msg.arg1 == 92) 
		{
			response = (QueryResult) msg.obj;
			response.moveToFirst();
			
			String msgStr = "";
			msgStr = response.getString (53);
			// When column 53 is empty, a message is built instead from the account number and the
			// amount in column 33.
			if (msgStr.length() <= 0)
			{
				String fundCode = app.tradeRegistry.accountNo;
				msgStr = fundCode + " 人民币 归集成功！\n归集金额：" + response.getString (33);
			}
			
			new AlertDialog.Builder (context).setTitle("资金归集").setMessage(msgStr).setPositiveButton("确定", new TransferBaseRetryListener(this)).create().show();
		}
		
		else if (msg.arg1 == 2 || 
				msg.arg1 == 44 || 
				msg.arg1 == 90 || 
				msg.arg1 == 93) {
			
			// This is reached for codes 2, 44, 90 and 93. response is set before loadData, so the
			// subclass reads the new reply there.
			setProgressShown (false);
			response = (QueryResult) msg.obj;
			loadData();
		}
	}
	
	protected void onRetError (Message msg) {
		
		Logger.error("SH_TradeTransfer_Base", "proc_MSG_RET_ERROR msg=" + msg.arg1);
		
		setProgressShown(false);
		
		// Code 44 empties the list. Codes 41, 2 and 43 clear the in and collect inputs and run a
		// fresh query with flag 1. Any other code only shows the error text.
		if (msg.arg1 == 44) 
		{	
			rowData.clear();
			rowItems.clear();
		} 
		else if (msg.arg1 == 41 || msg.arg1 == 2)
		{	
			transferInInput.setText("");
			collectInput.setText("");
			sendQueryRequest (1);
		}
		
		else if (msg.arg1 == 43)
		{
			transferInInput.setText("");
			collectInput.setText("");
			sendQueryRequest (1);
		}

		String errStr = (String) msg.obj;
		
		// A non-empty error text is shown in a dialog, while an empty one shows nothing.
		if (errStr.length() > 0) {
			DialogHelper.showMessage (context, "提示", errStr);
		}
	}
	
	protected void onTimeout (Message msg) {
		
		Logger.debug("SH_TradeTransfer_Base", "proc_MSG_TIMEOUT");
		// Ignored unless app.tradeLoggedIn. This screen finishes and the host shows the dialog, so
		// it appears over the menu.
		if (app.tradeLoggedIn == true) {
			
			setProgressShown (false);
			if (app.shTradeTransferActivity != null) {
				
				finish();
				app.shTradeTransferActivity.onTimeout(msg);
			}
		}
	}
	
	protected void onLock (Message msg) {
		
		Logger.debug("SH_TradeTransfer_Base", "proc_MSG_LOCK");
		// Like the timeout case, nothing happens unless trade is logged in and a host is
		// registered.
		if (app.tradeLoggedIn == true) {
			
	    	setProgressShown (false);
			if (app.shTradeTransferActivity != null) {
				
				finish();
				app.shTradeTransferActivity.onLock(msg);
			}
		}
	}
	
	protected void onDisconnect (Message msg) {
		
		Logger.debug("SH_TradeTransfer_Base", "proc_MSG_DISCONNECT");
		if (app.tradeLoggedIn == true) {
			
	    	// The progress is hidden first, then this screen finishes, and only then does the host
	    	// show the disconnect dialog.
	    	setProgressShown (false);
			if (app.shTradeTransferActivity != null) {
				
				finish();
				app.shTradeTransferActivity.onDisconnect(msg);
			}
		}
	}
}
