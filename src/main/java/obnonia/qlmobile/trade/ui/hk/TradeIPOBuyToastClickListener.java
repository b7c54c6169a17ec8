package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the name field's current text in a short toast when clicked; an empty field shows nothing.
 */
class TradeIPOBuyToastClickListener implements android.view.View.OnClickListener {
    final TradeIPO_Buy buy;
    
    TradeIPOBuyToastClickListener(TradeIPO_Buy buy_)
    {
        buy = buy_;
    }
    
    public void onClick(View view)
    {
        String s = buy.nameEdit.getText().toString();
        if(s != null && s.length() > 0)
            Toast.makeText(buy.context, s, Toast.LENGTH_SHORT).show();
    }
}
