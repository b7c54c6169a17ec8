/*
 * Stores the position picked in a type spinner as the owner's typeIndex and nothing else. Unlike
 * CKBankTypeSelectedListener, it never looks up or sets depositType.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class CKTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_CK owner;

    CKTypeSelectedListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.typeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.info(Layout_KXCT_CK.TAG, "type->onNothingSelected");
    }
}
