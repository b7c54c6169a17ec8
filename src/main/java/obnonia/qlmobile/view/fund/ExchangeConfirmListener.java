/*
 * Handles the exchange dialog's confirm button. It dismisses the dialog, then, only for a
 * six-character code, reads the two exchange values from ExchangeLayout and submits them through
 * the app's tradeRegistry.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {
    final ExchangeLayout exchangeLayout;

    ExchangeConfirmListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A code of any other length stops here: the dialog is already closed and nothing is
        // submitted.
        if (exchangeLayout.getCode().length() == 6) {
            Logger.print("基金代码zqdm=====" + exchangeLayout.getCode());
            String zhdm = exchangeLayout.getZHDM();
            Logger.print("转还代码zhdm=====" + zhdm);
            String zqdm = exchangeLayout.getZHFE();
            Logger.print("转换zqdm=====" + zqdm);
            exchangeLayout.submitExchange(exchangeLayout.app.tradeRegistry, zhdm,
                    zqdm);
        }
    }
}
