/*
 * A cancel-order page that lists orders with query type 3003 and cancels the selected one.
 * orderItem, orderData and orderParams describe that row and must be set before
 * showCancelConfirmDialog or sendCancelRequest run. The confirm dialog is built from the row's
 * fields, and the password dialog feeds validatePassword, which stores the password and sends the
 * cancel request. A reply with arg1 28 shows a sent notice, sets needsRemove and re-queries; the
 * next reply with arg1 7 drops the cancelled row and refills the list.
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

public class TradeBuySell_CancelOrder extends TradeBuySell_ChangeOrder_Base {
	
	TradeItemList orderItem;
	Map orderData, orderParams;
	/**
	 * Set when a cancel is acknowledged and cleared by the next order query result, which then
	 * removes the stored row from all three lists.
	 */
	boolean needsRemove = false;

	protected boolean isSending = false;
	
	public TradeBuySell_CancelOrder(Context context) {
		super(context);
		// 撤单页面使用的查询类型
		this.queryType = 3003;
	}
	
	/**
	 * This constructor leaves queryType alone; onFinishInflate sets 3003, so inflated views get
	 * the same type.
	 */
	public TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onFinishInflate() {
		Logger.debug("TradeBuySell_CancelOrder", "onFinishInflate");
		// Set before super.onFinishInflate runs.
		this.queryType = 3003;
		
		super.onFinishInflate();
	}

	protected void initListeners()
	{
		super.initListeners();
		
		itemClickListener = new CancelOrderItemClickListener(this);
		
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * 弹出撤单确认对话框
	 **/
	protected void showCancelConfirmDialog() {
		StringBuilder messageBuilder = new StringBuilder();//$NON-NLS-1$
		String message = new String();//$NON-NLS-1$

		if (true) {
			messageBuilder.append("资金账号："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder.append(app.tradeRegistry.accountNo);
			messageBuilder.append("\n"); //$NON-NLS-1$
		}
		
		if (true) {
			messageBuilder.append("委托编号："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			// queryConfig.fieldMap turns numeric field ids into orderData keys, and the label
			// shows which one is read. A missing entry would throw a NullPointerException at
			// toString.
			messageBuilder.append(((String) orderData
					.get(queryConfig.fieldMap.get(10)))
					.toString());
			messageBuilder.append("\n"); //$NON-NLS-1$
		}

		if (true) {
			messageBuilder.append("委托状态："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder.append(((String) orderData
					.get(queryConfig.fieldMap.get(41)))
					.toString());
			messageBuilder.append("\n"); //$NON-NLS-1$
		}
		
		if (true) {
			messageBuilder.append("证券代码："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder.append(((String) orderData
					.get(queryConfig.fieldMap.get(8)))
					.toString());
			messageBuilder.append("\n"); //$NON-NLS-1$
		}
		if (true) {
			messageBuilder.append("证券名称："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder.append(((String) orderData
					.get(queryConfig.fieldMap.get(9)))
					.toString());
			messageBuilder.append("\n"); //$NON-NLS-1$
		}
		if (true) {
			String tempStr = new String();//$NON-NLS-1$

			tempStr = "委托";//$NON-NLS-1$
			// The buy/sell code picks the label: "1" gives 买入价格, "2" gives 卖出价格, anything else
			// numeric gives 委托价格. A non-numeric value throws, because nothing catches it here.
			int nTemp = Integer.valueOf(((String) orderParams
					.get("买卖类别")).toString());
			if(nTemp == 1)
				tempStr = "买入";
			else if(nTemp == 2)
				tempStr = "卖出";

			messageBuilder.append(tempStr);
			messageBuilder.append("价格："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder.append(((String) orderData
					.get(queryConfig.fieldMap.get(39)))
					.toString());
			messageBuilder.append("\n"); //$NON-NLS-1$
		}
		
		if (true) {
			String tempStr = new String();//$NON-NLS-1$
			tempStr = "委托";//$NON-NLS-1$
			int nTemp = Integer.valueOf(((String) orderParams
					.get("买卖类别")).toString());
			if(nTemp == 1)
				tempStr = "买入";
			else if(nTemp == 2)
				tempStr = "卖出";
			
			messageBuilder.append(tempStr);
			messageBuilder.append("数量："); //$NON-NLS-1$
			messageBuilder.append("  "); //$NON-NLS-1$
			messageBuilder
					.append(((String) orderData
							.get(queryConfig.fieldMap.get(38)))
							.toString());
			messageBuilder.append(" 股\n"); //$NON-NLS-1$
		}

		messageBuilder.append("\n"); //$NON-NLS-1$
		messageBuilder.append("您确认要撤单吗？"); //$NON-NLS-1$
		message = messageBuilder.toString();
		
		// Stored in orderConfirmDialog so that closeAllDialogs can close it.
		orderConfirmDialog = new AlertDialog.Builder(app.mainTabHost)
		.setTitle("撤单确认").setMessage(message)
		.setPositiveButton("确定", new CancelOrderConfirmDialogListener(this))
		.setNegativeButton("取消", new CancelOrderNoopDialogListener(this)).create();
		
		orderConfirmDialog.show();
	}
	
	protected void showPasswordDialog() {
		View dialogView = LayoutInflater.from(app.mainTabHost)
		.inflate(R.layout.trade_confirm_dlg, null);

		String strPrompt = new String();//$NON-NLS-1$
		strPrompt = "您的 " + app.tradeRegistry.accountNo + " 帐号设置了检验密码，请输入" +
		"（您可以在“风险揭示”菜单中重置该选项！）：";//$NON-NLS-1$
		TextView txtPrompt = (TextView) dialogView.findViewById(R.id.txt_prompt);
		txtPrompt.setText(strPrompt);
		
		// Stored in cancelResultDialog so that closeAllDialogs can close it.
		cancelResultDialog = new AlertDialog.Builder(app.mainTabHost)
		.setTitle("输入交易密码").setView(dialogView)
		.setPositiveButton("确定", new CancelOrderPendingFlagListener(this))
		.setNegativeButton("取消", new CancelOrderDismissNoopListener(this)).create();
		
		cancelResultDialog.setOnDismissListener(new CancelOrderDismissListener(this, dialogView));
		
		cancelResultDialog.show();
	}
	
	protected boolean validatePassword(View v) {
		// The field is read from the trade_confirm_dlg layout used by showPasswordDialog.
		EditText editPassword = (EditText) v.findViewById(R.id.edit_password);
		app.tradePassword = editPassword.getText().toString();
		// The password goes both to the application and to the trade registry before the request
		// is sent, and this method always returns true.
		app.tradeRegistry.password = editPassword.getText().toString();
		
		sendCancelRequest();
		
		return true;
	}
	
	protected void sendCancelRequest() {
		Logger.debug("TradeBuySell_CancelOrder", "sendCancelRequest");
		String strZqdm = ((String) orderData.get(queryConfig.fieldMap.get(8)))
				.toString();// 证券代码
		// The shareholder code is sent as an empty string.
		String strGddm = new String();
		String strWtbh = ((String) orderData.get(queryConfig.fieldMap.get(10)))
				.toString();// 委托编号
		
		int nBsType = Integer.valueOf(((String) orderParams
				.get("买卖类别")).toString());// 委托类型：1-买入；2-卖出
		String strWtjg = ((String) orderData.get(queryConfig.fieldMap.get(39)))
				.toString();// 委托价格
		int nMarketType = Integer.valueOf(((String) orderParams
				.get("市场代码")).toString());// 市场代码
		// Both values stay 0 if parsing fails. Because one try covers both, a bad quantity also
		// leaves nPCJybz at 0.
		int nWtsl = 0, nPCJybz = 0;
		try {
			nWtsl = Integer.parseInt(((String) orderData
					.get(queryConfig.fieldMap.get(38))).toString());// 委托数量
			nPCJybz = Integer.parseInt(((String) orderParams
					.get("交易盘别")).toString());// 交易盘别
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Logger.error("TradeBuySell_CancelOrder", "Line 311");
		}

		// The progress dialog opens before sending and closes in hideLoading when the reply with
		// arg1 28 arrives.
		showLoading();//显示对话框
		
		String zjzh = app.tradeRegistry.getAccountName(9);
		
		// Must come before the request so the reply reaches this page's tradeHandler.
		app.tradeAdapter.setHandler(tradeHandler);
		// Only the log uses accountNo. The request sends zjzh, the market 9 account.
		Logger.debug("TradeBuySell_CancelOrder", "Cancel---- ZJZH = " + app.tradeRegistry.accountNo);
		app.tradeAdapter.requestCancelEntrust(zjzh, strWtbh, strGddm,
				strZqdm, nMarketType, nBsType, nWtsl, strWtjg, nPCJybz);
	}
	

	protected void handleUpdateData(Message msg) {
		// 委托查询结果
		if (msg.arg1 == 7) {
			if (isRequesting) {
				isRequesting = false;
				listAdapter.setFooterVisible(false);
			}

			if (needsRemove) {
				needsRemove = false;

				// 删除已撤单的记录
				dataMaps.remove(orderData);
				paramMaps.remove(orderParams);
				listItems.remove(orderItem);
			}

			// The new result replaces queryResult, and fillListData plus notifyDataSetChanged
			// redraw the list from it.
			queryResult = (QueryResult) msg.obj;
			fillListData();
			listAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 28) {
			Logger.debug("TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
			hideLoading();

			String tempMsg = new String("撤单请求已发送！");
			// The notice is stored in lockDialog, so closeAllDialogs can close it.
			lockDialog = new AlertDialog.Builder(app.mainTabHost)
					.setMessage(tempMsg)
					.setPositiveButton("确定", new CancelOrderNoopListener(this)).create();
			lockDialog.show();
			// Marks the selected row for removal when the re-query below returns through the arg1
			// 7 branch.
			needsRemove = true;

			app.skipNextQuery = false;// 表示已经停止后台查询
			super.clearData();

			// Through super, this re-query reloads the list, which is how the cancelled row leaves
			// the screen.
			super.sendRequest(1);
		}
	}

}
