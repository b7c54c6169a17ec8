/*
 * Routes the replies of trade requests back into the buy/sell screen. message.what picks the
 * branch: 200 carries a QueryResult in message.obj, 201 an error string, and 202 to 204 are passed
 * on to the activity. For 200, arg1 picks the kind of reply. Arg1 10, 138 and 26 fill the min/max
 * amount views and size amountSeekBar in steps of 100. Arg1 20 selects a stock and then requests
 * holdings, 135 shows an order dialog and clears the form, and 145 fills the account view. Except
 * for the two early returns after a matching holding row, every message ends at
 * super.handleMessage.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * Holds only the activity reference; every view and field it changes belongs to that activity.
 */
class BuySellHandler extends Handler
{

    BuySellHandler(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void handleMessage(Message message)
    {
        // i is used only by the arg1 145 account search below.
        int i = 0;
        Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("what:")).append(message.what).append("  arg1:").append(message.arg1).toString());
        switch(message.what)
        {
        // Each arg1 branch ends in break or return, so at most one runs per message; an arg1 that
        // matches none falls through to the break after the 145 block.
        case 200:
            if(message.arg1 == 10)
            {
                // endRequest and onReset run before the result is read, so the form is reset even
                // when no row matches the code.
                activity.endRequest(false);
                activity.onReset();
                QueryResult result = (QueryResult)message.obj;
                int count = result.getRowCount();
                // The code is read from the edit box when the reply arrives, not when the request
                // was sent, so rows are compared with whatever the box holds now.
                String code = activity.codeEdit.getText().toString();
                Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("[146,10]--->zqdm_temp:")).append(code).toString());
                for(int row = 0; row < count; row++)
                {
                    result.moveTo(row);
                    // Rows are scanned in order and the first row whose column 8 equals the typed
                    // code supplies the amount.
                    String retCode = result.getString(8);
                    Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("[146,10]--->ret_code:")).append(retCode).toString());
                    if(retCode.equals(code))
                    {
                        // Column 22 is read as an int here, whereas the arg1 138 branch reads the
                        // same column as a string and parses it.
                        int maxAmount = result.getInt(22);
                        activity.minAmountView.setText("0");
                        Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("\u53EF\u8FC7\u6237\u6570\u91CFFunc_HoldStock=")).append(maxAmount).toString());
                        activity.maxAmountView.setText(String.valueOf(maxAmount));
                        // The seek bar counts lots of 100: a maximum of 1250 gives setMax(12),
                        // dropping the remainder of 50. The log prints lotSize, but the divisor
                        // here is the literal 100.
                        activity.amountSeekBar.setMax(maxAmount / 100);
                        activity.amountSeekBar.setProgress(0);
                        Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("seek max = ")).append(maxAmount).append(", internal = ").append(activity.lotSize).toString());
                        // Returning here skips super.handleMessage for this message.
                        return;
                    }
                }
                // No row matched the code, so both limits and the bar are set to 0.
                activity.minAmountView.setText("0");
                activity.maxAmountView.setText("0");
                activity.amountSeekBar.setMax(0);
                activity.amountSeekBar.setProgress(0);
                break;
            }
            if(message.arg1 == 138)
            {
                activity.endRequest(false);
                activity.onReset();
                QueryResult result = (QueryResult)message.obj;
                int count = result.getRowCount();
                String code = activity.codeEdit.getText().toString();
                Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("zqdm_temp:")).append(code).toString());
                for(int row = 0; row < count; row++)
                {
                    result.moveTo(row);
                    String retCode = result.getString(8);
                    Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("ret_code:")).append(retCode).toString());
                    if(retCode.equals(code))
                    {
                        String amount = result.getString(22);
                        activity.minAmountView.setText("0");
                        // An empty or null amount is shown as "0", while the raw string is still
                        // what gets logged.
                        activity.maxAmountView.setText(TextUtils.isEmpty(amount) ? "0" : amount);
                        Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("[146\u3001138]\u4FE1\u7528\u6301\u4ED3\u67E5\u8BE2  \u53EF\u8FC7\u6237\u6570\u91CF:")).append(amount).toString());
                        int maxAmount;
                        try
                        {
                            // Example: "300.00" fails parseInt and falls back to parseDouble,
                            // truncated to 300. An empty or null amount also fails parseInt and
                            // becomes 0 in the fallback without being parsed.
                            maxAmount = Integer.parseInt(amount);
                        }
                        catch(Exception ex)
                        {
                            maxAmount = TextUtils.isEmpty(amount) ? 0 : (int)Double.parseDouble(amount);
                        }
                        activity.amountSeekBar.setMax(maxAmount / 100);
                        activity.amountSeekBar.setProgress(0);
                        Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("seek max = ")).append(maxAmount).append(", internal = ").append(activity.lotSize).toString());
                        return;
                    }
                }
                Logger.info("RR_TradeBuySell_DBPHZ", "[146\u3001138]\u4FE1\u7528\u6301\u4ED3\u67E5\u8BE2  \u53EF\u8FC7\u6237\u6570\u91CF 0");
                activity.minAmountView.setText("0");
                activity.maxAmountView.setText("0");
                activity.amountSeekBar.setMax(0);
                activity.amountSeekBar.setProgress(0);
                break;
            }
            // Unlike the two branches above, this one reads only the first row, without matching
            // the code, and takes column 23.
            if(message.arg1 == 26)
            {
                activity.endRequest(false);
                activity.onReset();
                QueryResult result = (QueryResult)message.obj;
                result.moveToFirst();
                int maxAmount = result.getInt(23);
                activity.minAmountView.setText("0");
                Logger.info("RR_TradeBuySell_DBPHZ", (new StringBuilder("\u53EF\u8FC7\u6237\u6570\u91CFFunc_QueryMaxNum=")).append(maxAmount).toString());
                activity.maxAmountView.setText(String.valueOf(maxAmount));
                activity.amountSeekBar.setMax(maxAmount / 100);
                activity.amountSeekBar.setProgress(0);
                Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("seek max = ")).append(maxAmount).append(", internal = ").append(activity.lotSize).toString());
                break;
            }
            if(message.arg1 == 20)
            {
                activity.endRequest(false);
                activity.onReset();
                QueryResult result = (QueryResult)message.obj;
                int count = result.getRowCount();
                result.moveToFirst();
                // One row is selected at once. With several rows, each dialog item joins columns
                // 9, 8 and 17, and ItemSelectListener gets the same result to act on the user's
                // choice.
                if(count == 1)
                {
                    activity.selectStock(result, 0);
                } else
                {
                    String items[] = new String[count];
                    for(int row = 0; row < count; row++)
                    {
                        result.moveTo(row);
                        items[row] = (new StringBuilder(String.valueOf(result.getString(9)))).append("  ").append(result.getString(8)).append(" ").append(result.getString(17)).toString();
                    }

                    // Without a context no dialog appears, but holdings are still requested below.
                    if(activity.context != null)
                    {
                        ItemSelectListener listener = new ItemSelectListener(activity, result);
                        (new AlertDialog.Builder(activity.context)).setTitle("\u8BF7\u9009\u62E9").setSingleChoiceItems(items, 0, listener).setPositiveButton("\u786E\u5B9A", listener).show();
                    }
                }
                // Holdings are requested as soon as the lookup returns, whichever row the dialog
                // later yields: credit holdings in mode 1, normal holdings in any other mode.
                // switchMarket gets activity.market as it stands when this line runs.
                if(activity.mode == 1)
                    activity.requestCreditHoldings();
                else
                    activity.requestNormalHoldings();
                activity.switchMarket(activity.market);
                break;
            }
            if(message.arg1 == 135)
            {
                activity.endRequest(false);
                // Unlike the holding branches, onReset is not called here; resetForm and clearing
                // codePwdEdit happen after the dialog is shown.
                QueryResult result = (QueryResult)message.obj;
                result.moveToFirst();
                String text = (new StringBuilder("\u4E0B\u5355\u6210\u529F\uFF01\u59D4\u6258\u7F16\u53F7\uFF1A")).append(result.getString(10)).toString();
                // The dialog is built on app.mainTabHost rather than activity.context. The message
                // shows column 10 of the first row, and the button's listener has an empty body,
                // so a click does no more than close the dialog.
                activity.resultDialog = (new AlertDialog.Builder(activity.app.mainTabHost)).setTitle("\u5212\u8F6C\u6210\u529F").setMessage(text).setPositiveButton("\u786E\u5B9A", new DismissClickListener(this)).create();
                activity.resultDialog.show();
                activity.resetForm();
                activity.codePwdEdit.setText("");
                break;
            }
            if(message.arg1 == 145)
            {
                activity.endRequest(false);
                QueryResult result = (QueryResult)message.obj;
                int count = result.getRowCount();
                Logger.verbose("m_MarketType:", "" + activity.market);
                String account = "";
                // The first row whose column 7 equals the market, as a string, supplies column 5;
                // with no match the view shows an empty string.
                for(; i < count; i++)
                {
                    result.moveTo(i);
                    // pick the account whose market type matches the current market
                    if(TextUtils.equals(result.getString(7), "" + activity.market))
                    {
                        account = result.getString(5);
                        break;
                    }
                }
                // accountView is looked up once and cached on the activity for later replies.
                if(activity.accountView == null)
                    activity.accountView = (TextView)activity.findViewById(R.id.txt_account2);
                activity.accountView.setText("" + account);
            }
            break;
        case 201:
            activity.hideProgress();
            activity.closeAllDialogs();
            activity.onErrorMessage(message);
            // message.obj is cast to String, so a 201 message must carry a string; only when it
            // equals one specific error text is app.passwordFirstPopup set.
            if(((String)message.obj).compareTo("\u59D4\u6258\u5BC6\u7801\u6709\u8BEF") == 0)
            {
                Logger.debug("RR_TradeBuySell_DBPHZ", " PasswordFirstPopup = true");
                activity.app.passwordFirstPopup = true;
            }
            break;
        // Lock, timeout and disconnect messages are handed to the activity unchanged.
        case 202:
            activity.onLock(message);
            break;
        case 203:
            activity.onTimeout(message);
            break;
        case 204:
            activity.onDisconnect(message);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }

    final RR_TradeBuySell_DBPHZ activity;
}
