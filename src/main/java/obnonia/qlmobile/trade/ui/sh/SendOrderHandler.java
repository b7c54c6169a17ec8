package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.DecimalFormat;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * Built without a Looper argument, so it runs on the constructing thread; the view updates below
 * need that to be the UI thread.
 */
class SendOrderHandler extends Handler {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderHandler(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void handleMessage(Message message) {
		// Every message is logged at error level, whatever its code.
		Logger.error("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
				.append("handleMessage:").append(message.what).append("//")
				.append(message.arg1).toString());
		switch (message.what) {
		case 200:
			if (message.arg1 == 26) {
				QueryResult queryresult2 = (QueryResult) message.obj;
				queryresult2.moveToFirst();
				int i = queryresult2.getInt(23);
				activity.maxCountText.setText((new StringBuilder()).append(i).toString());
				// The seek bar moves in steps of 100, e.g. a maximum of 1250 gives 12 steps and
				// the remainder is dropped.
				activity.countSeekBar.setMax(i / 100);
				activity.countSeekBar.setProgress(0);
				Logger.debug("SH_TradeBuySell_SendOrder_Base",
						(new StringBuilder()).append("seek max = ").append(i)
								.append(", internal = ").append(activity.seekInterval).toString());
				String s4;
				// The amount column depends on tradeType. Type 51 fills it only when menuId is not
				// 2003 and no code is entered. The final branch shows "0" for empty text.
				if (activity.tradeType == 48 || activity.tradeType == 49) {
					s4 = queryresult2.getString(25);
					Logger.debug("SH_TradeBuySell_SendOrder_Base",
							(new StringBuilder()).append("KRED = ").append(s4)
									.toString());
					activity.amountText.setText(s4);
				} else if (activity.tradeType == 50) {
					s4 = queryresult2.getString(26);
					activity.amountText.setText(s4);
				} else if (activity.tradeType == 51) {
					if (activity.menuId != 2003) {
						s4 = activity.codeEdit.getText().toString();
						if (s4 == null || s4.length() <= 0) {
							s4 = queryresult2.getString(27);
							activity.amountText.setText(s4);
						}
					}
				} else {
					s4 = queryresult2.getString(31);
					Logger.debug("SH_TradeBuySell_SendOrder_Base",
							(new StringBuilder()).append("GML = ").append(s4)
									.toString());
					if (s4 == null || s4.length() <= 0)
						s4 = "0";
					activity.amountText.setText(s4);
				}
				// These functions fill the preset only when row and col are both non-negative, and
				// they skip endRequest here.
				if (activity.tradeFunction == 101 || activity.tradeFunction == 102
						|| activity.tradeFunction == 104 || activity.tradeFunction == 105) {
					if (activity.preset != null && activity.preset.row >= 0 && activity.preset.col >= 0)
						activity.fillPreset();
				} else {
					activity.endRequest(false);
					activity.updateViews();
				}
				// The spinner is rebuilt only in orderMode 2 and only if it already exists.
				if (activity.orderMode != 2 || activity.tradeTypeSpinner == null)
					break;
				activity.tradeTypeSpinner = (Spinner) activity.findViewById(R.id.spinner_trade_type);
				// Markets 2 and 4 take the shenzhen array; every other market takes the shanghai
				// one.
				ArrayAdapter arrayadapter11 = ArrayAdapter
						.createFromResource(
								activity.context,
								(activity.market != 2 && activity.market != 4) ? R.array.sh_trade_style_shanghai
										: R.array.sh_trade_style_shenzhen,

								android.R.layout.simple_spinner_item);
				arrayadapter11
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.tradeTypeSpinner.setAdapter(arrayadapter11);
				activity.tradeTypeSpinner.setOnItemSelectedListener(activity.tradeTypeSelectedListener);
				activity.tradeTypeSpinner.setSelection(0);
			} else if (message.arg1 == 124) {
				activity.endRequest(false);
				activity.updateViews();
				QueryResult queryresult2 = (QueryResult) message.obj;
				int r = queryresult2.getRowCount();
				Logger.info("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
						.append("\u878d\u8d44\u660e\u7ec6\u67e5\u8be2--->num:").append(r)
						.toString());
				double zjz = 0;
				DecimalFormat df = new DecimalFormat("0.00");
				String code = activity.codeEdit.getText().toString();
				int selectId = activity.settings.getInt("map_count", 0);
				Logger.info("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
						.append("\u9009\u62e9\u7b2c\u51e0\u9879\uff1a").append(selectId)
						.toString());
				// selectId, read from "map_count", picks the row whose value fills the amount.
				for (int j = 0; j < r; j++) {
					queryresult2.moveTo(j);
					String d = queryresult2.getString(62);
					String kooNo = queryresult2.getString(40); // 流水编号
					queryresult2.getString(8);
					String gml = queryresult2.getString(10);
					if (selectId == j) {
						Logger.info("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
								.append("流水编号:").append(kooNo)
								.append(" 待还款总:").append(d)
								.append(" isZmx:").append(activity.isZmx)
								.toString());
						// With isZmx set, the selected row changes the amount only in orderMode 2,
						// which writes "" when d is empty.
						if (!TextUtils.isEmpty(d) && !activity.isZmx) {
							activity.amountText.setText(d + "");
						}
						if (activity.orderMode == 2) {
							activity.amountText.setText(TextUtils.isEmpty(d) ? "" : d);
						}
					}
					// 累计各项待还款
					if (activity.isZmx) {
						// d must be numeric here; parseDouble throws on empty text.
						zjz= zjz+Double.parseDouble(d);
						Logger.info("zjfz:", zjz+" i ="+j);
					}

					// The first row matching the entered code sets the amount, and the count if it
					// is empty, then ends the loop, so later rows are not summed.
					if(gml.equals(code)) {
						String buyNum = queryresult2.getString(26);
						activity.amountText.setText(buyNum);

						try {
							Double.parseDouble(buyNum);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (activity.countEdit.getText().toString().length() <= 0) {
							String count = queryresult2.getString(8);
							activity.countEdit.setText(count);
						}

						break;
					}


				}

				// The total is shown only when isZmx is set and no code is entered, e.g. 1200.5 +
				// 300 gives "1500.50".
				if (activity.isZmx && TextUtils.isEmpty(code)) {
					activity.amountText.setText("" + df.format(zjz));
				}

				break;
			} else if (message.arg1 == 134) {
				activity.endRequest(false);
				activity.updateViews();
				QueryResult queryresult2 = (QueryResult) message.obj;
				queryresult2.moveToFirst();
				String s2 = queryresult2.getString(22);
				activity.amountText.setText(s2);
				break;
			} else if (message.arg1 == 20) {
				activity.endRequest(false);
				activity.updateViews();
				QueryResult queryresult3 = (QueryResult) message.obj;
				int j = queryresult3.getRowCount();
				queryresult3.moveToFirst();
				// A single row fills the form directly; several rows open a choice dialog that is
				// filled in by the listener.
				if (j == 1) {
					activity.fillFromResult(queryresult3, 0);
				} else {
					// Each label joins columns 9, 8 and 17.
					String as[] = new String[j];
					for (int i1 = 0; i1 < j; i1++) {
						queryresult3.moveTo(i1);
						as[i1] = (new StringBuilder())
								.append(queryresult3.getString(9)).append("  ")
								.append(queryresult3.getString(8)).append(" ")
								.append(queryresult3.getString(17)).toString();
					}

					if (activity.context != null) {
						SendOrderItemChoiceListener senditemchoicelistener = new SendOrderItemChoiceListener(
								activity, queryresult3);
						(new android.app.AlertDialog.Builder(activity.context))
								.setTitle("\u8BF7\u9009\u62E9")
								.setSingleChoiceItems(as, 0, senditemchoicelistener)
								.setPositiveButton("\u786E\u5B9A",
										senditemchoicelistener).show();
					}
				}
				// Runs even while a choice dialog is still open.
				activity.finishStockQuery();
				break;
			} else if (message.arg1 == 19) {
				// Unlike the other results, this one does not call updateViews.
				activity.endRequest(false);
				QueryResult queryresult1 = (QueryResult) message.obj;
				queryresult1.moveToFirst();
				activity.statusInfo.account = queryresult1.getString(8);
				activity.statusInfo.level = queryresult1.getInt(20);
				activity.statusInfo.count = queryresult1.getInt(7);
				activity.statusInfo.description = queryresult1.getString(19);
				activity.statusInfo.kind = queryresult1.getInt(21);
				activity.statusInfo.status = queryresult1.getInt(22);
				break;
			} else if (message.arg1 == 27) {
				activity.endRequest(false);
				QueryResult queryresult = (QueryResult) message.obj;
				queryresult.moveToFirst();
				String s1 = queryresult.getString(10);
				s1 = (new StringBuilder()).append("\u59D4\u6258\u6210\u529F\uff0c\u5408\u540C\u53F7\u4E3A:")
						.append(s1).toString();
				// Functions 601 and 602 show the dialog on altTradeActivity; all others use
				// tradeActivity.
				if (activity.tradeFunction == 601 || activity.tradeFunction == 602) {
					activity.confirmDialog = (new android.app.AlertDialog.Builder(
							activity.app.mainTabHost))
							.setTitle("\u59D4\u6258\u5DF2\u53D1\u9001")
							.setMessage(s1)
							.setPositiveButton("\u786E\u5B9A",
									new SendOrderAltDialogListener(
											this)).create();
					activity.confirmDialog.show();
				} else {
					activity.confirmDialog = (new android.app.AlertDialog.Builder(
							activity.app.tradeActivity))
							.setTitle("\u59D4\u6258\u5DF2\u53D1\u9001")
							.setMessage(s1)
							.setPositiveButton("\u786E\u5B9A",
									new SendOrderResultDialogListener(
											this)).create();
					activity.confirmDialog.show();
				}
				// After the dialog shows, the data is refreshed, the code is cleared and the
				// amount resets to "0".
				activity.refreshData();
				activity.codeEdit.setText("");

                activity.amountText.setText("0");
				break;
			} else if (message.arg1 == 204) {
				QueryResult queryresult = (QueryResult) message.obj;
				queryresult.moveToFirst();
				String s = queryresult.getString(10);
				s = (new StringBuilder())
						.append("\u59D4\u6258\u6210\u529F\uff0c\u5408\u540C\u53F7\u4E3A:").append(s)
						.toString();
				// This result always uses altTradeActivity and clears purchaseEdit rather than the
				// code field.
				activity.confirmDialog = (new android.app.AlertDialog.Builder(
						activity.app.mainTabHost)).setTitle("\u59D4\u6258\u5DF2\u53D1\u9001")
						.setMessage(s)
						.setPositiveButton("\u786E\u5B9A",
								new SendOrderNoticeDialogListener(
										this)).create();
				activity.confirmDialog.show();
				activity.refreshData();
				activity.purchaseEdit.setText("");
				break;
				
			} else if (message.arg1 == 208) {
				QueryResult queryresult = (QueryResult) message.obj;
				queryresult.moveToFirst();
				// This result is only logged.
				Logger.error("SH_TradeBuySell_SendOrder_Base", "208返回");
				break;
			}
			break;
		case 201:
			activity.onErrorMessage(message);
			// message.obj must be a String for code 201; the flag is set only on an exact match
			// and only after onErrorMessage.
			if (((String) message.obj).compareTo("委托密码有误") == 0) {
				Logger.debug("SH_TradeBuySell_SendOrder_Base",
						(new StringBuilder(" PasswordFirstPopup = ")).append(true)
								.toString());
				activity.app.passwordFirstPopup = true;
			}
			break;
		case 202:
			activity.onLock(message);
			break;
		case 203:
			activity.onTimeout(message);
			break;
		case 204:
			activity.onDisconnect(message);
			break;
		}
		// Runs for every code, after any activity callback.
		super.handleMessage(message);
	}
}
