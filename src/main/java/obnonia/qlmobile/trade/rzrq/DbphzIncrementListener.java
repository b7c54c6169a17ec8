/*
 * Click handler that raises the amount field of the page it was given by one lot. It reads the
 * typed amount and the shown maximum from that page's views and writes the result back. An empty
 * amount field leaves everything unchanged, and so does a step that would pass the maximum.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DbphzIncrementListener implements View.OnClickListener {
	final RR_TradeBuySell_DBPHZ dbphzPage;
	DbphzIncrementListener(RR_TradeBuySell_DBPHZ p) {
		dbphzPage = p;
	}
	
	@Override
	public void onClick(View v) {
		String s = dbphzPage.amountEdit.getText().toString();
    	int max, amount;
    	if (s.length() > 0) {
        	try {
            	amount = Integer.parseInt(s);
            	max = Integer.parseInt(dbphzPage.maxAmountView.getText().toString());
            }
        	catch (Exception e){
	        	// Reached when either text fails integer parsing, for example "300.0". Both texts
	        	// are then parsed as doubles and truncated, so "300.0" becomes 300.
	        	amount = (int)Double.parseDouble(s);
            	max = (int)Double.parseDouble(dbphzPage.maxAmountView.getText().toString());
            }
    	    // raise the amount by one step, without passing the maximum
    	    if (amount + dbphzPage.lotSize <= max)
    	        amount += dbphzPage.lotSize;
        	dbphzPage.amountEdit.setText(String.valueOf(amount));
        }
	}
}
