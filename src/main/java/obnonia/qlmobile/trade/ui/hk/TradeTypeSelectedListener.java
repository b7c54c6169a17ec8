/*
 * Reacts to the trade-type spinner and stores the selected market code. Code 1 blanks and locks
 * the price field and its step buttons. Other codes unlock them and reset a "-" price to 0. Once
 * the code field has at least five characters, they also request the maximum amount for direction
 * 2 and refill the cleared price.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TradeTypeSelectedListener implements AdapterView.OnItemSelectedListener
{
	TradeTypeSelectedListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index, long id)
	{
		// index is a spinner position, so marketItems must list items in spinner order.
		base.marketPriceMode = base.tradeConfig.marketItems.get(index).code;
		obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "m_spinner_trade_type_Listener--->index = " + index + ", m_iSel_TradeType = " + base.marketPriceMode);
		if (base.marketPriceMode == 1)
		{
			// "-" is the marker that the other branch here and the quote handler test for.
			base.usableNumView.setText("-");
			base.priceEdit.setText("-");
			base.priceEdit.setEnabled(false);
			base.priceEdit.setFocusable(false);
			base.priceEdit.setFocusableInTouchMode(false);
			base.priceEdit.clearFocus();
			base.priceMinusButton.setEnabled(false);
			base.pricePlusButton.setEnabled(false);
		}
		else
		{
			base.priceEdit.setEnabled(true);
			base.priceEdit.setFocusable(true);
			base.priceEdit.setFocusableInTouchMode(true);
			base.priceMinusButton.setEnabled(true);
			base.pricePlusButton.setEnabled(true);
			
			// modifyBuyVal keeps the text read before any reset, so the refill further down still
			// sees the "-" even after the field is set to 0.
			String modifyBuyVal = base.priceEdit.getText().toString();
			if (modifyBuyVal.startsWith("-"))
			{
				base.priceEdit.setText("0");
				base.priceDiffView.setText("0");
			}
			
			String stockNum = base.codeEdit.getText().toString();
			// Requests and refills happen only once the code has at least five characters.
			if (stockNum != null && stockNum.length() >= 5)
			{
				if (base.tradeDirection == 2)
				{
					// Account name for type 9 is fetched for the maximum-amount request.
					String gdzh = base.app.tradeRegistry.getAccountName(9);
					
					obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "zqdm = " + stockNum + ", gdzh = " + gdzh
							+ ", moneytype = " + base.moneyType);
					
					// The handler is set before the request, so the reply reaches this page's
					// resultHandler.
					base.app.tradeAdapter.setHandler(base.resultHandler);
					base.app.tradeAdapter.requestMaxAmount(gdzh, 9, stockNum, "0", 2, base.moneyType,
							base.accountFlag, base.tradeConfig.marketItems.get(base.tradeTypeSpinner.getSelectedItemPosition()).code, "");
				}
				
				if (!base.modifyMode && modifyBuyVal.startsWith("-"))
				{
					// priceMode 1 copies the last price shown. Otherwise direction 2 takes the
					// displayed bid from trade1NumView and direction 1 the ask from trade2NumView.
					if (TradeBuySell_SendOrder_Base.priceMode == 1)
					{
						base.priceEdit.setText(base.priceNumView.getText().toString());
					}
					else
					{
						String price = stockNum;
						if (base.tradeDirection == 2)
						{
							price = base.trade1NumView.getText().toString();
						}
						else if (base.tradeDirection == 1)
						{
							price = base.trade2NumView.getText().toString();
						}
						
						base.priceEdit.setText(price);
					}
				}
			}
		}
	}

	/**
	 * A cleared selection changes nothing.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
