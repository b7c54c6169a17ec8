/*
 * Lowers the price in the owner's price field by priceStep, stopping at zero, and writes the
 * result back with three decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceMinusClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    PriceMinusClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        String str = this.owner.priceEdit.getText().toString();
        if (str.length() > 0 && this.owner.priceStep >= 0.001d) {
            double price;
            double jw;
            try {
                price = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                Logger.debug("HGT_TradeBuySell_SendOrder_Base", "857");
                // Text that is not a number counts as 0, and with the floor below it then becomes
                // 0.000.
                price = 0.0d;
            }
            jw = price - this.owner.priceStep;
            // Example: a price of 0.005 with a step of 0.01 gives -0.005, which is raised to 0 so
            // the field reads 0.000.
            if (jw < 0.0d) {
                jw = 0.0d;
            }
            str = String.valueOf(jw);
            str = new DecimalFormat("0.000").format(jw);
            this.owner.priceEdit.setText(str);
        }
    }
}
