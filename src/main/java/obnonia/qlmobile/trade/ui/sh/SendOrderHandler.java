/*
 * Handles replies for the send-order screen. For message.what 200, arg1 names the result kind: 26
 * sets the maximum amount, seek bar and quantity, 124 scans detail rows, 134 reads one quantity,
 * 20 resolves a stock code, 19 fills tsRecord, and 27, 204 and 208 report a placed order in a
 * dialog. Codes 201 to 204 go to the activity's error, lock, timeout and disconnect callbacks.
 * Each result branch reads fixed column indexes from the QueryResult, so these indexes must match
 * what that request returns.
 */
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

class SendOrderHandler extends Handler {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderHandler(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void handleMessage(Message message) {
		// Every message is logged with its what and arg1 before dispatch, at error level whatever
		// the outcome.
		Logger.error("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
				.append("handleMessage:").append(message.what).append("//")
				.append(message.arg1).toString());
		switch (message.what) {
		case 200:
			// Result 26: column 23 of the first row is the maximum amount, and the seek bar max
			// uses integer division by 100, so 1250 gives a max of 12.
			if (message.arg1 == 26) {
				QueryResult queryresult2 = (QueryResult) message.obj;
				queryresult2.moveToFirst();
				int i = queryresult2.getInt(23);
				activity.amountMaxText.setText((new StringBuilder()).append(i).toString());
				activity.amountSeekBar.setMax(i / 100);
				activity.amountSeekBar.setProgress(0);
				Logger.debug("SH_TradeBuySell_SendOrder_Base",
						(new StringBuilder()).append("seek max = ").append(i)
								.append(", internal = ").append(activity.lotSize).toString());
				// The quantity column depends on tradeBsType: 48 or 49 read column 25 and 50 reads
				// column 26. 51 reads column 27 only when functionId isn't 2003 and the code field
				// is empty. Any other type reads column 31, showing 0 when it is empty.
				String s4;
				if (activity.tradeBsType == 48 || activity.tradeBsType == 49) {
					s4 = queryresult2.getString(25);
					Logger.debug("SH_TradeBuySell_SendOrder_Base",
							(new StringBuilder()).append("KRED = ").append(s4)
									.toString());
					activity.quantityText.setText(s4);
				} else if (activity.tradeBsType == 50) {
					s4 = queryresult2.getString(26);
					activity.quantityText.setText(s4);
				} else if (activity.tradeBsType == 51) {
					if (activity.functionId != 2003) {
						s4 = activity.codeEdit.getText().toString();
						if (s4 == null || s4.length() <= 0) {
							s4 = queryresult2.getString(27);
							activity.quantityText.setText(s4);
						}
					}
				} else {
					s4 = queryresult2.getString(31);
					Logger.debug("SH_TradeBuySell_SendOrder_Base",
							(new StringBuilder()).append("GML = ").append(s4)
									.toString());
					if (s4 == null || s4.length() <= 0)
						s4 = "0";
					activity.quantityText.setText(s4);
				}
				// These functions fill the preset only when row and col are both non-negative, and
				// they skip endRequest here only when they do.
				if (activity.functionId == 101 || activity.functionId == 102
						|| activity.functionId == 104 || activity.functionId == 105) {
					if (activity.tradeItem != null && activity.tradeItem.funcId >= 0 && activity.tradeItem.subId >= 0)
						activity.resetAndQuery();
					else {
						activity.endRequest(false);
						activity.onSetup();
					}
				} else {
					activity.endRequest(false);
					activity.onSetup();
				}
				// The spinner is rebuilt only when tradeType is 2 and a spinner is already
				// assigned; it is then looked up again by id.
				if (activity.tradeType != 2 || activity.tradeTypeSpinner == null)
					break;
				activity.tradeTypeSpinner = (Spinner) activity.findViewById(R.id.spinner_trade_type);
				// Markets 2 and 4 get the shenzhen style list; every other market gets the
				// shanghai list.
				ArrayAdapter arrayadapter11 = ArrayAdapter
						.createFromResource(
								activity.context,
								(activity.market != 2 && activity.market != 4) ? R.array.sh_trade_style_shanghai
										: R.array.sh_trade_style_shenzhen,

								android.R.layout.simple_spinner_item);
				arrayadapter11
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.tradeTypeSpinner.setAdapter(arrayadapter11);
				activity.tradeTypeSpinner.setOnItemSelectedListener(activity.tradeTypeListener);
				activity.tradeTypeSpinner.setSelection(0);
			} else if (message.arg1 == 124) {
				// Result 124 ends the request and sets the screen up before any rows are read.
				activity.endRequest(false);
				activity.onSetup();
				QueryResult queryresult2 = (QueryResult) message.obj;
				int r = queryresult2.getRowCount();
				Logger.info("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
						.append("\u878d\u8d44\u660e\u7ec6\u67e5\u8be2--->num:").append(r)
						.toString());
				double zjz = 0;
				DecimalFormat df = new DecimalFormat("0.00");
				String code = activity.codeEdit.getText().toString();
				// The stored map_count picks which row's column 62 fills the quantity; the default
				// of 0 means the first row.
				int selectId = activity.prefStore.getInt("map_count", 0);
				Logger.info("SH_TradeBuySell_SendOrder_Base", (new StringBuilder())
						.append("\u9009\u62e9\u7b2c\u51e0\u9879\uff1a").append(selectId)
						.toString());
				// The loop stops at the first row whose column 10 equals the code text, so zjz
				// sums only the rows up to and including that match; for example, a match at row 2
				// sums rows 0 to 2.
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
								.append(" isZmx:").append(activity.autoQuery)
								.toString());
						// With autoQuery off, a non-empty value on the selected row fills the
						// quantity; with tradeType 2 it is then written again, as empty text when
						// the value is empty.
						if (!TextUtils.isEmpty(d) && !activity.autoQuery) {
							activity.quantityText.setText(d + "");
						}
						if (activity.tradeType == 2) {
							activity.quantityText.setText(TextUtils.isEmpty(d) ? "" : d);
						}
					}
					// 累计各项待还款
					if (activity.autoQuery && !TextUtils.isEmpty(d)) {
						// Empty values are skipped; any other d must be numeric here.
						zjz= zjz+Double.parseDouble(d);
						Logger.info("zjfz:", zjz+" i ="+j);
					}

					// Column 10 must be non-null for every row the loop reaches, since equals is
					// called on it.
					if(gml.equals(code)) {
						String buyNum = queryresult2.getString(26);
						activity.quantityText.setText(buyNum);

						try {
							Double.parseDouble(buyNum);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The code field is filled from column 8 only while it is empty, so a
						// typed code is kept.
						if (activity.codeEdit.getText().toString().length() <= 0) {
							String count = queryresult2.getString(8);
							activity.codeEdit.setText(count);
						}

						break;
					}


				}

				// With autoQuery on and no code typed, the summed total replaces the quantity in
				// two-decimal form; for example, 100.5 and 20 give 120.50.
				if (activity.autoQuery && TextUtils.isEmpty(code)) {
					activity.quantityText.setText("" + df.format(zjz));
				}

				break;
			} else if (message.arg1 == 134) {
				// Result 134: column 22 of the first row becomes the quantity.
				activity.endRequest(false);
				activity.onSetup();
				QueryResult queryresult2 = (QueryResult) message.obj;
				queryresult2.moveToFirst();
				String s2 = queryresult2.getString(22);
				activity.quantityText.setText(s2);
				break;
			} else if (message.arg1 == 20) {
				// Result 20: zero rows stop here without calling onSubmit, and one row is taken
				// directly. Several rows open a single-choice list built from columns 9, 8 and 17,
				// with the first entry preselected.
				activity.endRequest(false);
				activity.onSetup();
				QueryResult queryresult3 = (QueryResult) message.obj;
				int j = queryresult3.getRowCount();
				queryresult3.moveToFirst();
				if (j == 0) {
					break;
				} else if (j == 1) {
					activity.onSelectStock(queryresult3, 0);
				} else {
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
				// onSubmit runs right after the list dialog is shown, before the user has chosen
				// an entry, because show does not block.
				activity.onSubmit();
				break;
			} else if (message.arg1 == 19) {
				// Result 19 fills tsRecord from the first row without calling onSetup;
				// SendOrderStatusDialogListener later reads its status.
				activity.endRequest(false);
				QueryResult queryresult1 = (QueryResult) message.obj;
				queryresult1.moveToFirst();
				activity.tsRecord.symbol = queryresult1.getString(8);
				activity.tsRecord.priceType = queryresult1.getInt(20);
				activity.tsRecord.direction = queryresult1.getInt(7);
				activity.tsRecord.note = queryresult1.getString(19);
				activity.tsRecord.orderType = queryresult1.getInt(21);
				activity.tsRecord.status = queryresult1.getInt(22);
				break;
			} else if (message.arg1 == 27) {
				// Result 27: column 10 of the first row is appended to the success text. After the
				// dialog opens, the inputs are cleared, the code is emptied and the quantity is
				// reset to 0.
				activity.endRequest(false);
				QueryResult queryresult = (QueryResult) message.obj;
				queryresult.moveToFirst();
				String s1 = queryresult.getString(10);
				s1 = (new StringBuilder()).append("\u59D4\u6258\u6210\u529F\uff0c\u5408\u540C\u53F7\u4E3A:")
						.append(s1).toString();
				// Functions 601 and 602 close the dialog with their own listener; all others use
				// SendOrderResultDialogListener.
				if (activity.functionId == 601 || activity.functionId == 602) {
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
							activity.app.mainTabHost))
							.setTitle("\u59D4\u6258\u5DF2\u53D1\u9001")
							.setMessage(s1)
							.setPositiveButton("\u786E\u5B9A",
									new SendOrderResultDialogListener(
											this)).create();
					activity.confirmDialog.show();
				}
				activity.clearInput();
				activity.codeEdit.setText("");

                activity.quantityText.setText("0");
				break;
			} else if (message.arg1 == 204 || message.arg1 == 208) {
				// Results 204 and 208 skip endRequest and onSetup; after the same success dialog
				// they empty midQuantityEdit instead of the code field.
				QueryResult queryresult = (QueryResult) message.obj;
				queryresult.moveToFirst();
				String s = queryresult.getString(10);
				s = (new StringBuilder())
						.append("\u59D4\u6258\u6210\u529F\uff0c\u5408\u540C\u53F7\u4E3A:").append(s)
						.toString();
				activity.confirmDialog = (new android.app.AlertDialog.Builder(
						activity.app.mainTabHost)).setTitle("\u59D4\u6258\u5DF2\u53D1\u9001")
						.setMessage(s)
						.setPositiveButton("\u786E\u5B9A",
								new SendOrderNoticeDialogListener(
										this)).create();
				activity.confirmDialog.show();
				activity.clearInput();
				activity.midQuantityEdit.setText("");
				break;
				
			}
			// Any other arg1 under what 200 takes no action.
			break;
		case 201:
			activity.onErrorMessage(message);
			// message.obj must be a String for code 201. An exact match on this one error text
			// sets passwordFirstPopup, which CancelOrderConfirmDialogListener clears again.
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
		super.handleMessage(message);
	}
}
