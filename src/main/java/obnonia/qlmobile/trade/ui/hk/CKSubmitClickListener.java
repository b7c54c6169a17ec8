/*
 * Hands each click on the view it is attached to straight to the owner's submit method, without
 * checks of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class CKSubmitClickListener implements View.OnClickListener {
    final Layout_KXCT_CK owner;

    CKSubmitClickListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onClick(View v) {
        this.owner.submit();
    }
}
