package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Price field of the Connect (HGT) order page: keeps at most three decimals and, for a price
 * entered with a code, starts the delayed maximum-amount query.
 */
class HgtPriceTextWatcher implements TextWatcher {
    final HGT_TradeBuySell_SendOrder_Base owner;

    HgtPriceTextWatcher(HGT_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf(".");
        // 最多保留三位小数; the deletion re-enters this method with the trimmed text.
        if (dot > 0 && text.length() - dot - 1 > 3) {
            s.delete(dot + 4, dot + 5);
            return;
        }
        if (text.length() == 0) {
            return;
        }
        if (text.contains("-")) {
            owner.priceDiffText.setText("0");
            return;
        }
        owner.priceStep = 0.001;
        owner.priceDiffText.setText("0.001");
        if (owner.codeEdit.getText().length() > 0) {
            owner.startAutoQueryMaxNum();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
