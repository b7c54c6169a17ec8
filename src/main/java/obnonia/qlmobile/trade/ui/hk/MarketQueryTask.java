package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

/**
 * Runs once, a second after the price last changed, and asks for the maximum amount of the code
 * now entered.
 */
class MarketQueryTask extends TimerTask {
    final HGT_TradeBuySell_SendOrder_Base owner;

    MarketQueryTask(HGT_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void run() {
        cancel();
        String code = owner.codeEdit.getText().toString();
        if (code.length() > 0) {
            owner.autoRequestMoney(code);
        }
    }
}
