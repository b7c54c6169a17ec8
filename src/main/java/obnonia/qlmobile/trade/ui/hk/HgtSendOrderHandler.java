/*
 * Turns the network replies of the Connect (HGT) order page into updates of that page's fields,
 * dialogs and flags, keeping no state of its own beyond the page it writes to. The stock info
 * branch fills name, market, currency, price and amount step and then calls onDataReady. The fee
 * branch fills taxList and opens the order confirmation. A failed stock info query falls back to a
 * quote request sent with this handler as the main handler, and the what 100 branch then reads the
 * first entry of app.codeQuotes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

/**
 * Replies for the Connect (HGT) order page. For what 200, arg1 picks the branch: 20 stock info,
 * 26 maximum amount, 36 fees, 35 order placed, 31 order changed. 201 is an error, 202 to 204 go
 * to the lock, timeout and disconnect handlers, and 100 is the quote of the fallback request.
 */
class HgtSendOrderHandler extends Handler {
    final HGT_TradeBuySell_SendOrder_Base sendOrder;

    HgtSendOrderHandler(HGT_TradeBuySell_SendOrder_Base base) {
        sendOrder = base;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (msg.arg1 == 36) {
                    // 费用查询结果
                    QueryResult feeQR = (QueryResult) msg.obj;
                    // The list is cleared first so that a repeated fee query does not add the same
                    // fees twice; rows whose name in column 25 is null or empty are skipped, so
                    // taxList can be shorter than the reply.
                    sendOrder.taxList.clear();
                    for (int i = 0; i < feeQR.getRowCount(); i++) {
                        feeQR.moveTo(i);
                        String name = feeQR.getString(25);
                        if (name != null && name.length() > 0) {
                            sendOrder.taxList.add(new FeeItem(name, feeQR.getString(26)));
                        }
                    }
                    // Set before the dialog opens so TaxConfigLoadTask does not open it again.
                    sendOrder.taxQueryDone = true;
                    sendOrder.popupEntrustInfoDlg();
                } else if (msg.arg1 == 26) {
                    // 最大可买可卖数量
                    QueryResult maxQR = (QueryResult) msg.obj;
                    maxQR.moveToFirst();
                    // Only orderType 1 overwrites the quantity field with the maximum from column
                    // 31, and a null or empty value shows as 0; the available amount from column
                    // 23 is shown for every order type.
                    if (sendOrder.orderType == 1) {
                        String max = maxQR.getString(31);
                        sendOrder.quantityNum.setText(max == null || max.length() == 0 ? "0" : max);
                    }
                    sendOrder.usableNum.setText(String.valueOf(maxQR.getInt(23)));
                } else if (msg.arg1 == 20) {
                    // hideLoading runs only when a request is marked pending, and the flag is
                    // cleared with it, so a late or repeated reply leaves the loading state alone.
                    if (sendOrder.isRequesting) {
                        sendOrder.isRequesting = false;
                        sendOrder.hideLoading();
                    }
                    QueryResult infoQR = (QueryResult) msg.obj;
                    infoQR.moveToFirst();
                    sendOrder.nameText.setText(infoQR.getString(9));
                    sendOrder.marketType = infoQR.getInt(7);
                    String marketName = "";
                    // marketNames starts at market 32; a market outside the table leaves it blank.
                    try {
                        // For example, marketType 33 gives index 1; a type below 32 or past the
                        // end of the table throws, the catch only logs it, and the market label is
                        // set to the empty string.
                        marketName = sendOrder.marketNames[sendOrder.marketType - 32];
                    } catch (Exception e) {
                        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "market = " + sendOrder.marketType);
                    }
                    sendOrder.marketValueText.setText(marketName);
                    sendOrder.stockType = infoQR.getInt(31);
                    sendOrder.updateQuoteCtrls(infoQR);
                    if (!sendOrder.modifyMode) {
                        // The price is filled from the quote only outside modify mode;
                        // pickQuotePrice chooses among columns 40, 50, 25 and 21.
                        sendOrder.priceEdit.setText(sendOrder.pickQuotePrice(infoQR.getString(40),
                                infoQR.getString(50), infoQR.getString(25), infoQR.getString(21)));
                    }
                    sendOrder.moneyType = infoQR.getInt(6);
                    sendOrder.moneyTypeText.setText(infoQR.getString(15));
                    sendOrder.amountStep = infoQR.getInt(35);
                    sendOrder.amountChangeText.setText(String.valueOf(sendOrder.amountStep));
                    // Modify and keep-stock modes keep the amount already entered.
                    if (!sendOrder.modifyMode && !sendOrder.keepStockMode) {
                        sendOrder.amountEdit.setText(String.valueOf(sendOrder.amountStep));
                    }
                    // Called last, after every field and the amount have been set from the reply.
                    sendOrder.onDataReady();
                } else if (msg.arg1 == 35) {
                    // 委托下单
                    if (sendOrder.isRequesting) {
                        sendOrder.isRequesting = false;
                        sendOrder.hideLoading();
                    }
                    QueryResult orderQR = (QueryResult) msg.obj;
                    orderQR.moveToFirst();
                    // The dialog is built on the main tab host, and the order number shown is
                    // column 10 of the reply.
                    sendOrder.orderConfirmDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("委托成功")
                            .setMessage("委托编号：\n" + orderQR.getString(10)).setPositiveButton("确定", null).create();
                    sendOrder.orderConfirmDialog.show();
                    // The form is cleared only after a successful order, not after a change.
                    sendOrder.resetInput();
                } else if (msg.arg1 == 31) {
                    // 改单
                    if (sendOrder.isRequesting) {
                        sendOrder.isRequesting = false;
                        sendOrder.hideLoading();
                    }
                    QueryResult changeQR = (QueryResult) msg.obj;
                    changeQR.moveToFirst();
                    // A changed order shows its number in cancelResultDialog but keeps the form as
                    // it is.
                    sendOrder.cancelResultDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("改单成功")
                            .setMessage("委托编号：\n" + changeQR.getString(10)).setPositiveButton("确定", null).create();
                    sendOrder.cancelResultDialog.show();
                }
                break;
            case 201:
                // A failed stock info query (arg1 20) falls back to a quote request for the code.
                if (msg.arg1 == 20) {
                    // The quote request has type 3, carries the code now in the field, and is sent
                    // as a one-element array on the quote client.
                    sendOrder.setLoading(false);
                    sendOrder.app.setMainHandler(this);
                    OrderRequest request = new OrderRequest();
                    request.type = 3;
                    request.code = sendOrder.codeEdit.getText().toString();
                    RequestSender.send(sendOrder.app.quoteNetClient, new OrderRequest[] {request}, 1);
                } else {
                    // Every other failed query, whatever its arg1, goes to the common error
                    // handler.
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
            case 100:
                // An empty quote list leaves the fields unchanged; only the first quote is used.
                if (sendOrder.app.codeQuotes.size() >= 1) {
                    StockInfo stock = (StockInfo) sendOrder.app.codeQuotes.get(0);
                    sendOrder.nameText.setText(stock.name);
                    sendOrder.updateStockCtrls(stock);
                }
                break;
        }
        // Every message, handled above or not, is also passed to the base Handler.
        super.handleMessage(msg);
    }
}
