/*
 * Raises the price in the owner's price field by priceStep and writes the result back with three
 * decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceAddClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    PriceAddClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        String str = this.owner.priceEdit.getText().toString();
        // Nothing happens for an empty field or for a step under 0.001, so a zero step never
        // rewrites the text.
        if (str.length() > 0 && this.owner.priceStep >= 0.001d) {
            double price = 0.0d;
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "str=" + str);
            try {
                // Text that is not a number leaves price at 0, and the result is then just the
                // step: with a step of 0.01 the field becomes 0.010.
                price = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                Logger.debug("HGT_TradeBuySell_SendOrder_Base", "897");
            }
            double jw = price + this.owner.priceStep;
            str = String.valueOf(jw);
            // The format replaces the valueOf text and rounds to three places, which hides double
            // error: 0.1 plus 0.2 is 0.30000000000000004 and is shown as 0.300.
            str = new DecimalFormat("0.000").format(jw);
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "price=" + price + ", jw=" + jw + ", str=" + str);
            this.owner.priceEdit.setText(str);
        }
    }
}
