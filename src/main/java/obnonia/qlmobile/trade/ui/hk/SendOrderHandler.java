/*
 * Main-thread handler that applies query and order results to the owning send-order screen.
 * message.what selects the outcome. For 200, a QueryResult arrives whose kind is chosen by arg1.
 * 201 reports failures, 202 to 204 go to the owner's lock, timeout and disconnect handlers, and
 * 1145 sets taxQueryDone and opens popupEntrustInfoDlg. The quote branch (arg1 20) fills the
 * labels and price fields, installs queryHandler through setMainHandler and sends a type 3 request
 * for the current code. The fee branch (arg1 36) ends by posting 1145 to resultHandler, which
 * links fee loading to the order dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.config.MarketItem;
import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

class SendOrderHandler extends Handler {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    SendOrderHandler(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void handleMessage(Message message) {
        String tmp;
        QueryResult destQuery;
        String MoneyType;
        // Unknown what codes, and arg1 values under 200 that match no branch, are ignored.
        switch(message.what) {
            case 200:
                // arg1 36: rebuilds feeItems from each row, using column 25 as the first FeeItem
                // value and column 26 as the second.
                if (message.arg1 == 36) {
                    QueryResult queryResult = (QueryResult) message.obj;
                    queryResult.moveToFirst();
                    // Clearing first keeps fee rows from an earlier reply out of the new list; an
                    // empty result leaves the list empty and still posts 1145.
                    sendOrderBase.feeItems.clear();

                    int i = 0;
                    while (i < queryResult.getRowCount()) {
                        queryResult.moveTo(i);
                        tmp = queryResult.getString(25);
                        final String s2 = queryResult.getString(26);

                        Logger.debug("TradeBuySell_SendOrder_Base", tmp + ", " + s2);

                        // Rows whose column 25 is null or empty are skipped rather than added as
                        // blank items.
                        if (tmp != null && tmp.length() > 0) {
                            FeeItem breakPriceItem = new FeeItem(tmp, s2);
                            sendOrderBase.feeItems.add(breakPriceItem);
                        }
                        i++;
                    }

                    // A new Message is built because the incoming one is recycled by the Looper
                    // once this dispatch ends.
                    Message msg = new Message();
                    msg.what = 1145;
                    sendOrderBase.resultHandler.sendMessage(msg);
                } else if (message.arg1 == 26) {
                    // hideLoading runs only while a request is marked in flight, and the flag is
                    // cleared, so the indicator is hidden at most once per request; the same guard
                    // opens the 32, 31 and 28 branches.
                    if (sendOrderBase.isRequesting) {
                        sendOrderBase.isRequesting = false;
                        sendOrderBase.hideLoading();
                    }

                    // onCodeChanged runs before the result is read, on every arg1 26 reply,
                    // whatever the trade direction.
                    sendOrderBase.onCodeChanged();

                    destQuery = (QueryResult) message.obj;
                    destQuery.moveToFirst();
                    // tradeDirection 1 shows column 31 and converts it to a volume, 2 shows column
                    // 23 directly, and any other direction updates neither label.
                    if (sendOrderBase.tradeDirection == 1) {
                        String GML = destQuery.getString(31);
                        // A null or empty column 31 is shown as "0".
                        if (GML == null || GML.length() <= 0) {
                            GML = "0";
                        }
                        sendOrderBase.quantityNumView.setText(GML);

                        Logger.debug("TradeBuySell_SendOrder_Base", "Buy->Func_QueryMaxNum GML = " + GML);

                        String price = sendOrderBase.priceEdit.getText().toString();
                        // The volume is computed only when orderFlag, set by the arg1 20 branch,
                        // is positive and a price has been entered; otherwise usableNumView keeps
                        // its previous text.
                        if (GML.length() > 0 && sendOrderBase.orderFlag > 0 && price != null && price.length() > 0) {
                            int amount = -1;
                            try {
                                // computeVolume takes the constant 9, the column 31 figure,
                                // moneyType, the entered price and orderFlag. A negative result is
                                // shown as 0, and an unparsable figure or price shows "0" through
                                // the catch.
                                amount = (int)sendOrderBase.app.feeCalculator.computeVolume((long)9, Double.parseDouble(GML), sendOrderBase.moneyType, Double.valueOf(price), sendOrderBase.orderFlag);
                                sendOrderBase.usableNumView.setText(String.valueOf(amount >= 0?amount:0));
                            } catch (NumberFormatException ee) {
                                Logger.error("TradeBuySell_SendOrder_Base", "230");
                                sendOrderBase.usableNumView.setText("0");
                            }

                            Logger.debug("TradeBuySell_SendOrder_Base", "Buy->Func_QueryMaxNum amout = " + sendOrderBase.usableNumView.getText().toString());
                        }
                    } else if (sendOrderBase.tradeDirection == 2) {
                        // The sell side reads column 23 as an int and shows it without any
                        // conversion.
                        int WTSL = destQuery.getInt(23);
                        sendOrderBase.usableNumView.setText(String.valueOf(WTSL));

                        Logger.info("TradeBuySell_SendOrder_Base", "Sell->Func_QueryMaxNum WTSL = " + WTSL);
                    }
                } else if (message.arg1 == 20) {
                    String zxj;
                    String buy1;
                    String sell1;
                    destQuery = (QueryResult) message.obj;
                    destQuery.moveToFirst();
                    tmp = destQuery.getString(9);
                    if (tmp.length() > 0) {
                        TradeBuySell_SendOrder_Base.priceLoaded = true;
                        sendOrderBase.nameView.setText(tmp);
                    } else {
                        TradeBuySell_SendOrder_Base.priceLoaded = false;
                    }

                    // orderKind and accountFlag come from columns 7 and 31 of the same first row.
                    sendOrderBase.orderKind = destQuery.getInt(7);
                    sendOrderBase.accountFlag = destQuery.getInt(31);

                    Logger.debug("TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + sendOrderBase.accountFlag);

                    MoneyType = destQuery.getString(21);
                    zxj = destQuery.getString(25);
                    // Columns 25, 40 and 50 follow one pattern. Each value is cached in
                    // pendingCode, pendingPrice or pendingQty, a non-empty value sets
                    // autoRequestDone and its static loaded flag, and an empty value is shown as
                    // "----".
                    sendOrderBase.pendingCode = "";
                    sendOrderBase.pendingCode = zxj;
                    if (sendOrderBase.pendingCode.length() > 0) {
                        sendOrderBase.autoRequestDone = true;
                        TradeBuySell_SendOrder_Base.volumeLoaded = true;
                    } else {
                        // The placeholder is only for display; pendingCode itself stays empty.
                        zxj = "----";
                        TradeBuySell_SendOrder_Base.volumeLoaded = false;
                    }

                    sendOrderBase.priceNumView.setText(zxj);

                    // The colour compares the shown text with the column 21 value held in
                    // MoneyType here, before MoneyType is reused for column 15 further down.
                    sendOrderBase.priceNumView.setTextColor(PriceFormatter.compareColor(zxj, MoneyType));
                    Logger.debug("TradeBuySell_SendOrder_Base", "Trade   stockprice = " + zxj);
                    buy1 = destQuery.getString(40);
                    sendOrderBase.pendingPrice = "";
                    sendOrderBase.pendingPrice = buy1;
                    if (sendOrderBase.pendingPrice.length() > 0) {
                        sendOrderBase.autoRequestDone = true;
                        TradeBuySell_SendOrder_Base.balanceLoaded = true;
                    } else {
                        buy1 = "----";
                        TradeBuySell_SendOrder_Base.balanceLoaded = false;
                    }

                    sendOrderBase.trade1NumView.setText(buy1);

                    sendOrderBase.trade1NumView.setTextColor(PriceFormatter.compareColor(buy1, MoneyType));
                    Logger.debug("TradeBuySell_SendOrder_Base", "Trade   buy1 = " + buy1);
                    sell1 = destQuery.getString(50);
                    sendOrderBase.pendingQty = "";
                    sendOrderBase.pendingQty = sell1;
                    if (sendOrderBase.pendingQty.length() > 0) {
                        sendOrderBase.autoRequestDone = true;
                        TradeBuySell_SendOrder_Base.positionLoaded = true;
                    } else {
                        sell1 = "----";
                        TradeBuySell_SendOrder_Base.positionLoaded = false;
                    }

                    sendOrderBase.trade2NumView.setText(sell1);

                    sendOrderBase.trade2NumView.setTextColor(PriceFormatter.compareColor(sell1, MoneyType));
                    Logger.debug("TradeBuySell_SendOrder_Base", "Trade   sell1 = " + sell1);

                    Logger.debug("TradeBuySell_SendOrder_Base", "m_hkrights = " + sendOrderBase.app.rightsAa);
                    // When app.rightsAa is 2, the quote values stay on screen, but autoRequestDone
                    // and all three loaded flags are forced false, which skips the price fill
                    // below.
                    if (sendOrderBase.app.rightsAa == 2) {
                        Logger.debug("TradeBuySell_SendOrder_Base", "1111");
                        sendOrderBase.autoRequestDone = false;
                        TradeBuySell_SendOrder_Base.volumeLoaded = false;
                        TradeBuySell_SendOrder_Base.balanceLoaded = false;
                        TradeBuySell_SendOrder_Base.positionLoaded = false;
                    }

                    // Prices are filled only when some quote value arrived and the market entry
                    // selected in the spinner has a code other than 1; the spinner position
                    // indexes tradeConfig.marketItems directly.
                    if (sendOrderBase.autoRequestDone && sendOrderBase.tradeConfig.marketItems.get(sendOrderBase.tradeTypeSpinner.getSelectedItemPosition()).code != 1) {
                        // In modifyMode the price field keeps its current text and only the step
                        // label is refreshed.
                        if (!sendOrderBase.modifyMode) {
                            buy1 = destQuery.getString(40);
                            sell1 = destQuery.getString(50);
                            zxj = destQuery.getString(25);
                            String zs = destQuery.getString(21);
                            String priceText = sendOrderBase.choosePrice(buy1, sell1, zxj, zs);
                            // The columns are read again, so choosePrice gets the raw strings
                            // rather than the "----" placeholders; with the static priceMode at 1,
                            // pendingCode is used instead of its choice.
                            if (TradeBuySell_SendOrder_Base.priceMode == 1) {
                                sendOrderBase.priceEdit.setText(sendOrderBase.pendingCode);
                            } else {
                                sendOrderBase.priceEdit.setText(priceText);
                            }
                        }

                        String priceText = sendOrderBase.priceEdit.getText().toString();
                        // This uses the same step calculation as the price watcher: "1.5" becomes
                        // 15001 before getStepForAmount, the step is divided by 10000 for display,
                        // and a parse failure shows "0".
                        if (priceText.length() < 0 || priceText.compareTo("-") == 0) {
                            sendOrderBase.priceDiffView.setText((CharSequence)"0");
                        } else {
                            double price = -1;
                            String diffStr;
                            try {
                                price = (int)(Double.parseDouble(priceText) * 10000) + 1;
                                diffStr = String.valueOf(sendOrderBase.getStepForAmount((int)price) / 10000.0);
                            } catch (NumberFormatException e) {
                                Logger.error("TradeBuySell_SendOrder_Base", "486");
                                diffStr = "0";
                            }
                            sendOrderBase.priceDiffView.setText(diffStr);
                            Logger.debug("TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + diffStr);
                        }
                    }

                    Logger.debug("TradeBuySell_SendOrder_Base", "m_hkrights = " + sendOrderBase.app.rightsAa + ", m_bPriceFromTrade = " + sendOrderBase.autoRequestDone + ", m_strNow=" + sendOrderBase.pendingCode + ", m_str_B1=" + sendOrderBase.pendingPrice + ", m_str_S1=" + sendOrderBase.pendingQty);
                    // moneyType and the money label come from columns 6 and 15; orderFlag from
                    // column 35 is both shown and kept for the positivity check in the arg1 26
                    // branch.
                    sendOrderBase.moneyType = destQuery.getInt(6);
                    MoneyType = destQuery.getString(15);
                    sendOrderBase.moneyTypeView.setText((CharSequence)MoneyType);
                    sendOrderBase.orderFlag = destQuery.getInt(35);
                    sendOrderBase.amountChangeView.setText((CharSequence)String.valueOf(sendOrderBase.orderFlag));
                    // Outside modify and keep-stock modes, the amount is reset to "0" while
                    // amountWatcher is detached, so the reset does not trigger that watcher.
                    if (sendOrderBase.modifyMode || sendOrderBase.keepStockMode) {
                    } else {
                        Logger.debug("TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                        sendOrderBase.amountEdit.removeTextChangedListener(sendOrderBase.amountWatcher);
                        sendOrderBase.amountEdit.setText((CharSequence)"0");
                        sendOrderBase.amountEdit.addTextChangedListener(sendOrderBase.amountWatcher);
                    }

                    // queryHandler is installed before the type 3 request for the code field's
                    // text is sent; the failure path for arg1 20 repeats this install-then-send
                    // order.
                    sendOrderBase.app.setMainHandler(sendOrderBase.queryHandler);

                    OrderRequest[] request = new OrderRequest[1];
                    request[0] = new OrderRequest();
                    request[0].type = 3;
                    request[0].code = sendOrderBase.codeEdit.getText().toString();
                    RequestSender.send(sendOrderBase.app.quoteNetClient, request, 1);
                } else if (message.arg1 == 32) {
                    if (sendOrderBase.isRequesting) {
                        sendOrderBase.isRequesting = false;
                        sendOrderBase.hideLoading();
                    }

                    destQuery = (QueryResult) message.obj;
                    destQuery.moveToFirst();
                    tmp = destQuery.getString(10);
                    MoneyType = "委托成功，合同号为:" + tmp;
                    sendOrderBase.orderConfirmDialog = new AlertDialog.Builder(sendOrderBase.app.mainTabHost).setTitle("委托已发送").setMessage(MoneyType).setPositiveButton("确定", new OrderSentDialogListener(this)).create();
                    sendOrderBase.orderConfirmDialog.show();

                    sendOrderBase.clearInputsIfNew();
                } else if (message.arg1 == 31) {
                    if (sendOrderBase.isRequesting) {
                        sendOrderBase.isRequesting = false;
                        sendOrderBase.hideLoading();
                    }

                    destQuery = (QueryResult) message.obj;
                    destQuery.moveToFirst();
                    tmp = destQuery.getString(10);
                    MoneyType = "委托编号：" + "\n" + tmp;
                    sendOrderBase.cancelResultDialog = new AlertDialog.Builder(sendOrderBase.app.mainTabHost).setTitle("改单成功").setMessage(MoneyType).setPositiveButton("确定", new OrderModifiedDialogListener(this)).create();
                    sendOrderBase.cancelResultDialog.show();
                } else if (message.arg1 == 28) {
                    if (sendOrderBase.isRequesting) {
                        sendOrderBase.isRequesting = false;
                        sendOrderBase.hideLoading();
                    }

                    sendOrderBase.lockDialog = new AlertDialog.Builder(sendOrderBase.app.mainTabHost).setTitle("撤单成功").setPositiveButton("确定", new OrderCancelledDialogListener(this)).create();
                    sendOrderBase.lockDialog.show();
                }
                break;
            case 201:
                // If the arg1 20 quote fails, the type 3 request is still sent, so the follow-up
                // query runs without quote data; every other failure goes to handleErrorMessage.
                if (message.arg1 == 20) {
                    sendOrderBase.app.setMainHandler(sendOrderBase.queryHandler);

                    OrderRequest[] request = new OrderRequest[1];
                    request[0] = new OrderRequest();
                    request[0].type = 3;
                    request[0].code = sendOrderBase.codeEdit.getText().toString();
                    RequestSender.send(sendOrderBase.app.quoteNetClient, request, 1);
                } else {
                    sendOrderBase.handleErrorMessage(message);
                }
                break;
            case 202:
                sendOrderBase.handleLock(message);
                break;
            case 203:
                sendOrderBase.handleTimeout(message);
                break;
            case 204:
                sendOrderBase.handleDisconnect(message);
                break;
            case 1145:
                // fee items loaded, or the wait for them ran out
                sendOrderBase.taxQueryDone = true;

                sendOrderBase.popupEntrustInfoDlg();
                break;
        }

        // The base Handler's handleMessage is called after every case, including ignored codes.
        super.handleMessage(message);
    }
}
