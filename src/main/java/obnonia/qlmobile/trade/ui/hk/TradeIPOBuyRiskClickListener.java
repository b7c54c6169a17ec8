/*
 * On click, validates the buy form. If it passes, the handler either goes straight to the order
 * confirmation or first shows a risk disclosure dialog whose positive button leads to that
 * confirmation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.datong.R;

class TradeIPOBuyRiskClickListener implements android.view.View.OnClickListener{
    final TradeIPO_Buy buy;
    
    TradeIPOBuyRiskClickListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(View view)
    {
        if(buy.validateInput())
        {
            // The risk dialog is skipped when ipoRiskDlg is 0 or when an existing order is being
            // modified.
            if((buy.app.ipoRiskDlg == 0) || buy.isModify)
            {
                buy.showConfirmDialog();
                return;
            }
            buy.riskDialog = (new AlertDialog.Builder(buy.app.mainTabHost)).setTitle("IPO\u98CE\u9669\u63ED\u793A").setMessage(R.string.ipo_risk).setPositiveButton("\u786E\u5B9A", new TradeIPOBuyRiskConfirmListener(this)).create();
            buy.riskDialog.show();
        }
    }
}
