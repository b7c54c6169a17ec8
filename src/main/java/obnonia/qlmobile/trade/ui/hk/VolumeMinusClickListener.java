/*
 * Subtracts amountStep from the whole number in the owner's amount field without going below zero.
 * An empty field is left as it is.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class VolumeMinusClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    VolumeMinusClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View v) {
        String str = this.owner.amountEdit.getText().toString();
        if (str.length() > 0) {
            long vol = Long.parseLong(str);
            // A negative entry is reset to 0 without subtracting.
            if (vol < 0) {
                this.owner.amountEdit.setText("0");
                return;
            }
            // Example: 300 with a step of 100 gives 200, while 30 with a step of 100 gives -70,
            // which is raised to 0.
            vol -= this.owner.amountStep;
            if (vol < 0) {
                vol = 0;
            }
            this.owner.amountEdit.setText(String.valueOf(vol));
        }
    }
}
