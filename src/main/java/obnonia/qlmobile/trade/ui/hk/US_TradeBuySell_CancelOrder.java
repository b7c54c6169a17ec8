/*
 * Shows an order list and cancels the order the user picks. orderFields, dialogFields and orderRow
 * hold the picked order, and they must be set before showCancelConfirm or sendCancelRequest reads
 * them. validatePassword stores the entered password and calls sendCancelRequest. A cancel reply
 * (arg1 28) shows a notice, sets needsRefresh and queries the list again. The list reply (arg1 7)
 * then removes the picked order from the three lists before loading the new rows.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

/**
 * 撤单
 */
public class US_TradeBuySell_CancelOrder extends US_TradeBuySell_ChangeOrder_Base {
	/**
	 * The picked order's row values, keyed by column name and read through ids in
	 * columnInfo.fieldMap.
	 */
	Map orderFields;
	/**
	 * Extra values of the picked order, keyed by labels such as 买卖类别, 市场代码, 交易币种 and 交易盘别.
	 */
	Map dialogFields;
	TradeItemList orderRow;
 
	protected boolean cancelPending = false;
	/**
	 * Set when a cancel reply arrives so that the next list reply removes the picked order; it is
	 * cleared once used.
	 */
	boolean needsRefresh = false;
	
	public US_TradeBuySell_CancelOrder(Context context) {
		super(context);
		requestType = 3010;
	}

	public US_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		Logger.debug("US_TradeBuySell_CancelOrder", "onFinishInflate");
		// The AttributeSet constructor, which inflation uses, leaves requestType unset, so it is
		// set here before the base's onFinishInflate.
		requestType = 3010;
		super.onFinishInflate();
	}
	
	@Override
	protected void setupScrollListener() {
		super.setupScrollListener();
		
		// 修改点击事件的处理
		itemClickListener = new UsCancelOrderItemClick(this);
		listView.setOnItemClickListener(itemClickListener); 
	}

	protected void showCancelConfirm() { // 显示撤单确认界面
		String message = new String();
		message += "资金账号：  " + app.tradeRegistry.accountNo + "\n"; // 资金账号
		// Each value is looked up in two steps: a field id (10, 41, 8, 9 here) gives a column name
		// through columnInfo.fieldMap, and that name keys orderFields.
		message += "委托编号：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(10))).toString()
				+ "\n"; 
		message += "委托状态：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(41))).toString()
				+ "\n"; // 委托状态
		message += "证券代码：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(8))).toString()
				+ "\n"; // 证券代码
		message += "证券名称：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(9))).toString()
				+ "\n"; // 证券名称

		String action = "委托";
		// A non-numeric 买卖类别 throws NumberFormatException here. A value of 1 labels price and
		// amount 买入, 2 labels them 卖出, and anything else labels them 委托.
		int sideFlag = Integer.valueOf(((String) dialogFields.get("买卖类别")).toString());
		if (sideFlag == 1) {
			action = "买入";
		} else if (sideFlag == 2) {
			action = "卖出";
		}

		message += action + "价格：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(39))).toString()
				+ "\n";
		message += action + "数量：  "
				+ ((String) orderFields.get(columnInfo.fieldMap.get(38))).toString()
				+ " 股\n";
		message += "\n您确认要撤单吗？";

		orderConfirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("撤单确认")
		.setMessage(message)
		.setPositiveButton("确定", new UsCancelOrderConfirmClick(this))
		.setNegativeButton("取消", new UsCancelOrderEmptyDialogClick(this))
		.create();

		orderConfirmDialog.show();
	}

	@Override
	protected void showPasswordDialog() {
		LayoutInflater factory = LayoutInflater.from(app.mainTabHost);
		final View passwordDialog = factory
				.inflate(R.layout.trade_confirm_dlg, null);

		String message = new String();
		message = "您的 " + app.tradeRegistry.accountNo + " 帐号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";
		TextView labelPrompt = (TextView) passwordDialog
				.findViewById(R.id.txt_prompt);
		labelPrompt.setText(message);

		cancelResultDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(
				"输入交易密码").setView(passwordDialog)
				.setPositiveButton("确定", new UsCancelOrderPasswordDialogClick(this))
				.setNegativeButton("取消", new UsCancelOrderNoopDialogClick(this))
				.create();
		
		// The dismiss listener is handed the inflated password view.
		cancelResultDialog.setOnDismissListener(new UsCancelOrderDismissListener(this,
				passwordDialog));

		cancelResultDialog.show();
	}

	@Override
	protected boolean validatePassword(View passwordDialog) {
		EditText editPassword = (EditText)passwordDialog.findViewById(R.id.edit_password);

		// The entered text is stored in both app.tradePassword and app.tradeRegistry.password
		// before the request, and true is returned without any check in this method.
		app.tradePassword = editPassword.getText().toString();
		app.tradeRegistry.password = editPassword.getText().toString(); 
		sendCancelRequest();
		return true;
	}
	
	protected void sendCancelRequest() { // 发送撤单请求包

		Logger.debug("US_TradeBuySell_CancelOrder", "sendCancelRequest");
		String zqdm = new String();
		String wtbh = new String();
		zqdm = ((String) orderFields.get(columnInfo.fieldMap.get(8))).toString();
		Logger.debug("US_TradeBuySell_CancelOrder", "zqdm = " + zqdm);
		String wtlb = new String();

		wtbh = ((String) orderFields.get(columnInfo.fieldMap.get(10))).toString(); 
		Logger.debug("US_TradeBuySell_CancelOrder", "wtbh = " + wtbh);

		int mmlb = Integer.valueOf(((String) dialogFields.get("买卖类别")).toString());
		Logger.debug("US_TradeBuySell_CancelOrder", "mmlb = " + mmlb);

		String wtjg = ((String) orderFields.get(columnInfo.fieldMap.get(39)))
				.toString(); 

		Logger.debug("US_TradeBuySell_CancelOrder", "wtjg = " + wtjg);

		// Market code and currency are parsed without a catch, so a non-numeric value throws
		// before loading is shown.
		int scdm = Integer.valueOf(((String) dialogFields.get("市场代码"))
				.toString());   

		Logger.debug("US_TradeBuySell_CancelOrder", "scdm = " + scdm);
		
		int jybz = Integer.valueOf(((String) dialogFields.get("交易币种"))
				.toString());  
		Logger.debug("US_TradeBuySell_CancelOrder", "jybz = " + jybz);

		int orderAmount = 0;
		int jybs = 0 ;

		try {
			// The amount is parsed first, so a bad amount also leaves jybs at 0 even when 交易盘别 is
			// valid. The failure is logged and the request still goes out with the zeros.
			orderAmount = Integer.parseInt(((String) orderFields
					.get(columnInfo.fieldMap.get(Integer.valueOf(38)))).toString());
			jybs = Integer.parseInt(((String) dialogFields
					.get("交易盘别")).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Logger.error("US_TradeBuySell_CancelOrder", "Line 311");
		}

		// Loading is shown and responseHandler is set before the request, so the reply reaches
		// handleResponse.
		showLoading(); 

		String CZBZ = app.tradeRegistry.getAccountName(9);
		app.tradeAdapter.setHandler(responseHandler);
		
		Logger.debug("US_TradeBuySell_CancelOrder", "Cancel---- ZJZH = " + app.tradeRegistry.accountNo);
		app.tradeAdapter.requestCancelEntrust(
        		CZBZ,
				wtbh,
				wtlb,
				zqdm,
				scdm,
				mmlb,
				orderAmount,
				wtjg,
				jybs
				);
	}

	@Override
	protected void handleResponse(Message msg) {
		// Only replies 7 (list data) and 28 (cancel result) are handled; any other arg1 is
		// ignored.
		if (msg.arg1 == 7) {
			if (requesting) {
				requesting = false;
				listAdapter.setFooterVisible(false);
			}
			
			// 撤单后从列表中移除该委托
			if (needsRefresh) {
				needsRefresh = false;
				this.detailMaps.remove(orderFields);
				this.extendMaps.remove(dialogFields);
				this.rowItems.remove(orderRow);
			}
			
			recordSet = (QueryResult) (msg.obj);
			loadListData();

			listAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 28) { // func_dis_entrust
			Logger.debug("US_TradeBuySell_CancelOrder",
					"proc_MSG_UPDATE_DATA  Func_DisEntrust");

			hideLoading(); 

			lockDialog = new AlertDialog.Builder(app.mainTabHost)
			.setMessage("撤单请求已发送！")
			.setPositiveButton("确定", new UsCancelOrderCancelDialogClick(this))
			.create();
			lockDialog.show();

			// The order is removed when the refresh requested below replies with arg1 7. skipNextQuery is
			// cleared so the request is sent.
			needsRefresh = true;
			app.skipNextQuery = false;
			super.loadColumnInfo();
			super.sendRequest(1);
		}
	}

}
