/*
 * Maps clicks on the order form's buttons, by view id, to OrderPlaceLayout actions: commit, reset,
 * decrease or increase the amount, or fill in the available amount. Unknown ids do nothing.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;

class OrderPlaceClickListener implements View.OnClickListener {
    final OrderPlaceLayout layout;

    OrderPlaceClickListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                layout.notifyCommit();
                break;

            case R.id.btn_reset:
                layout.clearInputs();
                break;

            case R.id.iv_minus:
                layout.decreaseAmount();
                break;

            case R.id.iv_plus:
                layout.increaseAmount();
                break;

            case R.id.btn_all:
                layout.copyAvailableToAmount();
                break;
        }
    }
}
