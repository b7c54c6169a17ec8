/*
 * Adds amountStep to the whole number in the owner's amount field and writes the sum back. An
 * empty field is left as it is.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class VolumeAddClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    VolumeAddClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        String str = this.owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            this.owner.amountEdit.setText(String.valueOf(Long.parseLong(str) + this.owner.amountStep));
        }
    }
}
