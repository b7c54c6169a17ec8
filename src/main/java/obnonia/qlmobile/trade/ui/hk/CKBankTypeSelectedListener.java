/*
 * Records the deposit type picked in a spinner. The position is stored as the owner's typeIndex
 * and is used to fetch the matching entry from the owner's depositTypes list, so the spinner's
 * items must be in that list's order.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.config.DepositTypeItem;
import obnonia.qlmobile.tools.Logger;

class CKBankTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_CK owner;

    CKBankTypeSelectedListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.typeIndex = position;
        this.owner.depositType = this.owner.accountData.depositTypes.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.info(Layout_KXCT_CK.TAG, "type->onNothingSelected");
    }
}
