package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * On click, opens the shared list popup only when the code field has text and balanceQuery exists.
 * It first gives the popup the buy screen's view and current mode so that its list uses them.
 */
class TradeIPOBuySubmitClickListener implements android.view.View.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuySubmitClickListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(View view)
    {
        String s = buy.codeEdit.getText().toString();
        if(s != null && s.length() > 0 && buy.balanceQuery != null)
        {
            buy.balanceQuery.setBuy(buy.thisView);
            buy.balanceQuery.setBuyType(buy.mode);
            buy.balanceQuery.show();
        }
    }
}
