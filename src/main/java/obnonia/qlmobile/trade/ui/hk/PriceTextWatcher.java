/*
 * Watches price input. It limits the text to three decimal places, refreshes the price-step label
 * from the owner's getStepForAmount, and calls submitOrder once a five-character code is present.
 * Each change also triggers showTurnoverTip from onTextChanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class PriceTextWatcher implements TextWatcher {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    PriceTextWatcher(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();

        int posDot = temp.indexOf(".");

        // With four or more decimals, the character after the third decimal is deleted, so
        // "1.2345" becomes "1.234". That edit fires afterTextChanged again, and the second pass
        // takes the else branch. A dot at index 0 skips the limit.
        if (posDot > 0 && temp.length() - posDot - 1 > 3) {
            s.delete(posDot + 4, posDot + 5);
        } else {
            final String tmp = s.toString();

            if (tmp.length() > 0) {
                // A lone "-" shows a step of "0" and skips submitOrder.
                if (tmp.compareTo("-") == 0) {
                    sendOrderBase.priceDiffView.setText("0");
                } else {
                    double value = -1;
                    try {
                        // The price is scaled to ten-thousandths and incremented by one before the
                        // lookup, so "1.5" becomes 15001. The step that comes back is divided by
                        // 10000 for display. On a parse failure the label is left unchanged.
                        value = (int) (Double.parseDouble(tmp) * 10000) + 1;
                        String priceStr = String.valueOf(sendOrderBase.getStepForAmount((int) value) / 10000.0);
                        sendOrderBase.priceDiffView.setText(priceStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("trade", "connect... " + e.getMessage());
                    }

                    // The code check runs even when parsing failed above, so submitOrder runs on
                    // each accepted edit while the code field holds exactly five characters.
                    String code = sendOrderBase.codeEdit.getText().toString();
                    if (!TextUtils.isEmpty(code) && code.length() == 5) {
                        sendOrderBase.submitOrder(code);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("price", "[TextWatcher][onTextChanged]" + s);
        sendOrderBase.showTurnoverTip();
    }
}
