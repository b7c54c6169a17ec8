/*
 * Handles the OK button of the bonus confirmation dialog. It submits the bonus mode captured at
 * construction through the app's tradeRegistry.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class SetBonusPositiveListener implements DialogInterface.OnClickListener {
    final SetBonusConfirmListener confirmListener;
    final int shareMode;

    SetBonusPositiveListener(SetBonusConfirmListener confirmListener, int shareMode) {
        this.confirmListener = confirmListener;
        this.shareMode = shareMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Registers the layout's handler with the app before the submit, so the handler is already
        // set when submitBonus runs.
        this.confirmListener.setBonusLayout.app.setTradeHandler(this.confirmListener.setBonusLayout.handler);
        this.confirmListener.setBonusLayout.submitBonus(this.confirmListener.setBonusLayout.app.tradeRegistry, this.shareMode);
    }
}
