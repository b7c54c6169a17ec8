package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

/**
 * Reacts to the buy type selector. It stores the position as mode, passes it to the list popup,
 * and resets fields for that mode. It also clears the quantity and advance amount, and when
 * ipoEditRzEnabled is on, it enables financing only for mode 1.
 */
class TradeIPOBuyTypeSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyTypeSelectedListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onItemSelected(AdapterView adapterView, View view, int pos, long id)
    {
        Logger.info(TradeIPO_Buy.logTag, (new StringBuilder("m_iSel_TradeType = ")).append(pos).toString());
        buy.mode = pos;
        if(buy.balanceQuery != null)
            buy.balanceQuery.setBuyType(buy.mode);
        else
            Logger.error(TradeIPO_Buy.logTag, "onItemSelected--->mListWnd==null");
        // Mode 1 sets the fee to priceForType1 and, unless modifying, the ratio to ratioText. Mode
        // 0 blanks both financing fields and sets the fee to priceForType0. Any other position
        // changes neither.
        if(buy.mode == 1)
        {
            if(!buy.isModify)
                buy.financingRatioEdit.setText(buy.ratioText);
            buy.feeEdit.setText(buy.priceForType1);
        } else
        if(buy.mode == 0)
        {
            buy.financingAmountEdit.setText("");
            buy.financingRatioEdit.setText("");
            buy.feeEdit.setText(buy.priceForType0);
        }
        buy.quantityEdit.setText("");
        buy.advanceAmountEdit.setText("");
        if(buy.app.ipoEditRzEnabled)
            buy.setFinancingEnabled(buy.mode == 1);
    }
    
    public void onNothingSelected(AdapterView adapterView)
    {
    }
}
