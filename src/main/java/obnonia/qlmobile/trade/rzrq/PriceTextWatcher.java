/*
 * Limits the decimal places typed into the owner's price field to priceDotLen. Any extra digit
 * after the decimal point is removed as soon as the text changes. The other two callbacks are
 * empty.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class PriceTextWatcher implements TextWatcher{
	final RR_TradeBuySell_ZJHK owner;
		
	PriceTextWatcher( RR_TradeBuySell_ZJHK b )
	{
		owner = b;
	}
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int posDot = str.indexOf(".");
	    // A dot at position 0 is not checked, so ".123" is left as typed.
	    if (posDot > 0) {
			Logger.debug("dot", "afterTextChanged:posDot=" + posDot + ", m_price_dotLen = " + owner.priceDotLen);
	    	int len = str.length() - posDot - 1;
	    	if (len > owner.priceDotLen) {
				Logger.debug("dot", "afterTextChanged:delete");
	    		// One character just past the allowed decimals is removed. With priceDotLen 2,
	    		// "12.345" has its dot at 2 and three decimals, so the range 5–6 is deleted,
	    		// leaving "12.34". Changing the Editable here calls this watcher again, which
	    		// repeats until the text fits.
	    		s.delete(posDot + owner.priceDotLen + 1, posDot + owner.priceDotLen + 2);
	    		return;
	    	}
	    }
		Logger.debug("price", "[TextWatcher][afterTextChanged]" + s);
	
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
}
