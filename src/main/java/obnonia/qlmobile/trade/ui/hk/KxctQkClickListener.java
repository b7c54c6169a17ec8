/*
 * Forwards each click on its view to the owner's onQueryClick and does nothing else.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class KxctQkClickListener implements View.OnClickListener {
    final Layout_KXCT_QK owner;

    KxctQkClickListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onQueryClick();
    }
}
