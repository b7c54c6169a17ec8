/*
 * Handles network replies for the order-entry screen. A what-200 message is dispatched on arg1: 36
 * loads fee rows and opens the entrust dialog, 26 fills the quantities, 20 fills name, market,
 * price, currency and amount step, and 35, 31 and 28 show result dialogs. What 201 either falls
 * back to a quote request or reports an error, and 202 to 204 go to the lock, timeout and
 * disconnect handlers of US_TradeBuySell_SendOrder_Base.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

class UsSendOrderHandler extends Handler {
	
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	UsSendOrderHandler(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	@SuppressWarnings("static-access")
	public void handleMessage(Message msg) {
		String str;

		switch (msg.what) {
			case 200:
				Logger.print("---------------接受数据------arg1="+msg.arg1);			
				if (msg.arg1 == 36) {
					// 费用查询结果
					QueryResult infoQR = (QueryResult)(msg.obj);
					infoQR.moveToFirst();
					
					// feeItems is cleared first, so each fee reply replaces the earlier list
					// instead of adding to it. Rows whose name in column 25 is null or empty are
					// skipped.
					sendOrder.feeItems.clear();
					for (int i = 0; i < infoQR.getRowCount(); i++) {
						infoQR.moveTo(i);
						String name = infoQR.getString(25);
						String value = infoQR.getString(26);
						Logger.debug("US_TradeBuySell_SendOrder_Base", name + ", " + value);
						if (name != null && name.length() > 0) {
							FeeItem feeItem = new FeeItem(name, value);
							sendOrder.feeItems.add(feeItem);
						}
					}
					
					// taxQueried is set before the popup so that QueryTimeoutTask sees the reply
					// has arrived and does not open the dialog a second time.
					sendOrder.taxQueried = true;
					sendOrder.popupEntrustInfoDialog();
				} else if (msg.arg1 == 26) {
					// isRequesting makes sure only one reply hides the loading indicator for
					// each request.
					if (sendOrder.isRequesting) {
						sendOrder.isRequesting = false;
						sendOrder.hideLoading();
					}
				    // The views refresh even when isRequesting was already false, since that flag
				    // only guards hiding the loading indicator.
				    sendOrder.updateViews();
				    
				    QueryResult infoQR = (QueryResult)(msg.obj);
				    infoQR.moveToFirst();
				    
				    // Only the buy side (orderSide 1) fills the quantity from column 31, and a
				    // missing or empty value is shown as 0.
				    if (sendOrder.orderSide == 1) {  // 1:买入
						String GML = infoQR.getString(31);
						if (GML == null || GML.length() <= 0) {
				    		GML = "0";
				    	}
						sendOrder.txtQuantityNum.setText(GML);
						
						Logger.debug("US_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum GML = " + GML);
				    } 		
				    
				    // Column 23 is shown as the usable count on both sides.
				    int WTSL = infoQR.getInt(23);
				    sendOrder.txtUsableNum.setText(String.valueOf(WTSL));
				    
				    Logger.info("US_TradeBuySell_SendOrder_Base","Func_QueryMaxNum WTSL = " + WTSL);
				    
				} else if (msg.arg1 == 20) {
					if (sendOrder.isRequesting) {
						sendOrder.isRequesting = false;
						sendOrder.hideLoading();
					}
					
					QueryResult infoQR = (QueryResult)(msg.obj);
					infoQR.moveToFirst();
					String zqmc = infoQR.getString(9);	
					sendOrder.txtName.setText(zqmc);
					Logger.debug("US_TradeBuySell_SendOrder_Base", "Trade   zqmc = " + zqmc);
					
					sendOrder.queryCount = infoQR.getInt(7);
					Logger.debug("US_TradeBuySell_SendOrder_Base", "Trade   m_MarketType = " + sendOrder.queryCount);
				    
					// The market name is found at index queryCount minus 32, so a code of 32 gives
					// the first name. A code outside the array's range is caught, and the label is
					// left empty.
					String marketName = "";
					try {
						marketName = sendOrder.marketNames[sendOrder.queryCount - 32];
					} catch (Exception e) {
						e.printStackTrace();
					}
					sendOrder.txtTradeMarketValue.setText(marketName);
				    sendOrder.marketType = infoQR.getInt(31);
				    Logger.debug("US_TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + sendOrder.marketType);
				    
				    String ZDBJ =  infoQR.getString(40);
					String DDBJ =  infoQR.getString(50);
					String DQJG =  infoQR.getString(25);
					String ZXBJ =  infoQR.getString(21);
					// In modify mode editPrice keeps its current text; otherwise
					// pickEffectivePrice chooses from columns 40, 50, 25 and 21.
					if (!sendOrder.modifyMode)
						sendOrder.editPrice.setText(sendOrder.pickEffectivePrice(ZDBJ, DDBJ, DQJG, ZXBJ));
							
				    sendOrder.exchangeType = infoQR.getInt(6);
				    String moneyType = infoQR.getString(15);
				    sendOrder.txtMoneyType.setText(moneyType);
				    sendOrder.pendingAmount = 0.001;
					sendOrder.txtPriceDiff.setText("0.001");
				    
				    sendOrder.amountStep = infoQR.getInt(35);
				    sendOrder.txtAmountChange.setText(String.valueOf(sendOrder.amountStep));
				    // The amount field is preset to one amount step only when neither modify nor
				    // keep-stock mode is on; those modes keep the current amount.
				    if (!sendOrder.modifyMode && !sendOrder.keepStockMode) {
				    	Logger.debug("US_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
				    	sendOrder.editAmount.setText(String.valueOf(sendOrder.amountStep));
				    } 								
				}
				else if (msg.arg1 == 35) {
					// 委托下单
					if (sendOrder.isRequesting) {
						sendOrder.isRequesting = false;
						sendOrder.hideLoading();
					}
					QueryResult infoQR = (QueryResult)(msg.obj);
				    infoQR.moveToFirst();
				    String WTBH = infoQR.getString(10);
				    str = "委托编号：\n" + WTBH;
					sendOrder.orderConfirmDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("委托成功").setMessage(str).setPositiveButton("确定", new OrderSuccessDialogListener(this)).create();
					sendOrder.orderConfirmDialog.show();
					
					// The form is reset right after the result dialog is shown, so the number
					// stays visible while the fields clear.
					sendOrder.resetFields();
				}
				else if (msg.arg1 == 31) {					
					// 改单
					if (sendOrder.isRequesting) {
						sendOrder.isRequesting = false;
						sendOrder.hideLoading();
					}
				    QueryResult infoQR = (QueryResult)(msg.obj);
				    infoQR.moveToFirst();
				    str = "委托编号：\n" + infoQR.getString(10);
				    // Unlike the arg1 35 branch, this one leaves the form fields as they are.
				    sendOrder.cancelResultDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("改单成功").setMessage(str).setPositiveButton("确定", new ModifySuccessDialogListener(this)).create();
					sendOrder.cancelResultDialog.show();
				    
				}
				else if (msg.arg1 == 28) {					
					// 撤单
					if (sendOrder.isRequesting) {
						sendOrder.isRequesting = false;
						sendOrder.hideLoading();
					}					
					// This branch shows a titled dialog with no message and keeps it in
					// lockDialog.
					sendOrder.lockDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("撤单成功").setPositiveButton("确定", new CancelSuccessDialogListener(this)).create();
					sendOrder.lockDialog.show();
				}						
			break;
			case 201:
				// A failed trade quote (arg1 20) falls back to a type 16 quote request for the
				// same code. secondaryHandler is registered before the request is sent.
				if (msg.arg1 == 20) {
					Logger.print("---------行情客户端 请求行情 [146,36]----------");					
					sendOrder.app.setMainHandler(sendOrder.secondaryHandler);					
					OrderRequest orderRequest = new OrderRequest();
			    	orderRequest.type = 16; 
					orderRequest.code = sendOrder.editCode.getText().toString(); 
					// The fallback sends the raw, untrimmed text of editCode through
					// quoteNetClient as a single request.
					RequestSender.send(sendOrder.app.quoteNetClient, new OrderRequest[] {orderRequest}, 1);
				} else {
					// Every failure whose arg1 is not 20 goes to handleErrorMessage without a
					// retry.
					sendOrder.handleErrorMessage(msg);
				}
			break;
			case 202:
				sendOrder.handleLock(msg);
			break;
			case 203:
				sendOrder.handleTimeout(msg);
			break;
			case 204:
				sendOrder.handleDisconnect(msg);
			break;

		}
		// Every message, handled or not, is also passed on to the base Handler.
		super.handleMessage(msg);
	}
}
