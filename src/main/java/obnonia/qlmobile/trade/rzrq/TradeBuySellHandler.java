/*
 * Receives trade replies for the repay screen and writes them into the owner's views. For what
 * 200, arg1 picks the reply kind: 26 sets the maximum amount and seek bar range, 134 and 2 fill
 * the shares and funds labels, 20 resolves a code lookup and then asks for the maximum amount, and
 * 132 shows a dialog with the reply's column 10 and refreshes the asset summary. What 201 to 204
 * are passed to the owner's error, lock, timeout and disconnect methods.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;

class TradeBuySellHandler extends Handler {
	
	final RR_TradeBuySell_ZJHQ owner;

	TradeBuySellHandler(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	public void handleMessage(Message msg) {
		QueryResult result;
		int i;
		int num;
		int count;
		String str;
		switch (msg.what) {
		case 200:
			// Each reply kind reads fixed column numbers after moveToFirst, so only the first row
			// is used except in the code lookup.
			if (msg.arg1 == 26) {
				owner.endRequest(false);
				owner.reset();
				result = (QueryResult) msg.obj;
				result.moveToFirst();
				num = result.getInt(23);
				owner.minAmountView.setText("0");
				owner.maxAmountView.setText(String.valueOf(num));
				// The seek bar counts in hundreds: a maximum of 1250 gives a bar maximum of 12,
				// dropping the last 50 shares.
				owner.amountSeekBar.setMax(num / 100);
				owner.amountSeekBar.setProgress(0);

				Logger.info("RR_TradeBuySell_ZJHQ",
						"seek max = " + num + ", internal = " + owner.lotSize);

				str = result.getString(31);
				// The fund and share labels are only overwritten when the reply has a non-empty
				// value there.
				if (!TextUtils.isEmpty(str))
					owner.availableFundView.setText(str);
				str = result.getString(26);
				if (!TextUtils.isEmpty(str))
					owner.availableSharesView.setText(str);
			} else if (msg.arg1 == 134) {
				owner.endRequest(false);
				owner.reset();
				result = (QueryResult) msg.obj;
				result.moveToFirst();
				str = result.getString(22);
				owner.availableSharesView.setText(str);
			} else if (msg.arg1 == 2) { // 查钱
				// Unlike the other kinds, this one calls neither endRequest nor reset.
				result = (QueryResult) msg.obj;
				result.moveToFirst();
				str = result.getString(21);
				owner.availableFundView.setText(str);
			} else if (msg.arg1 == 20) {
				owner.endRequest(false);
				owner.reset();
				result = (QueryResult) msg.obj;
				count = result.getRowCount();
				result.moveToFirst();
				// A single match is applied at once. Several matches are listed as columns 9, 8
				// and 17 joined by spaces, and StockChoiceListener applies the picked row when the
				// positive button is pressed; without a context no dialog appears.
				if (count == 1)
					owner.applyStockSelection(result, 0);
				else {
					String[] array = new String[count];
					for (i = 0; i < count; i++) {
						result.moveTo(i);
						array[i] = result.getString(9) + "  "
								+ result.getString(8) + " "
								+ result.getString(17);
					}
					if (owner.context != null) {
						DialogInterface.OnClickListener listener = new StockChoiceListener(
								owner, result);
						new AlertDialog.Builder(
								owner.context)
								.setTitle("\u8bf7\u9009\u62e9")
								.setSingleChoiceItems(array, 0, listener)
								.setPositiveButton("\u786e\u5b9a", listener)
								.show();
					}
				}
				// The maximum-amount query is sent right away, even while the choice dialog is
				// still open.
				owner.sendQueryMaxNumRequest();
			} else if (msg.arg1 == 132) {
				owner.endRequest(false);
				result = (QueryResult) msg.obj;
				result.moveToFirst();
				str = result.getString(10);
				String str1 = "\u59d4\u6258\u7f16\u53f7\uff1a\n" + str;

				owner.confirmDialog = new AlertDialog.Builder(owner.app.mainTabHost)
						.setTitle("\u59d4\u6258\u6210\u529f").setMessage(str1)
						.setPositiveButton("\u786e\u5b9a",new PopupOkListener(this))
						.create();
				owner.confirmDialog.show();
				// After the dialog is shown, the inputs are cleared and an asset summary is
				// requested with the query handler as receiver.
				owner.clearInputs();
				owner.app.tradeAdapter.setHandler(owner.queryHandler);
				owner.app.tradeAdapter.requestAssetSummary(0);
			}
			break;
		case 201:
			owner.onErrorMessage(msg);
			// msg.obj is cast to String, so error messages must carry their text there.
			String txtMessage = (String) msg.obj;
			if (txtMessage.compareTo("委托密码有误") == 0) {
				Logger.info("RR_TradeBuySell_ZJHQ", " PasswordFirstPopup = true");
				owner.app.passwordFirstPopup=true;
			}
			break;
		case 202:
			owner.onLock(msg);
			break;
		case 203:
			owner.onTimeout(msg);
			break;
		case 204:
			owner.onDisconnect(msg);
			break;
		}
		super.handleMessage(msg);
	}

}
