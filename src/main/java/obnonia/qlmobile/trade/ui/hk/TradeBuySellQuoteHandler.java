/*
 * Handles replies for the order page. Code 100 reads the app's quote list: an empty list submits
 * the order with the current code. Otherwise the last quote fills the name, lot size and last, bid
 * and ask prices, plus the order price and step for market codes other than 1. Code 102 shows the
 * message text in a prompt dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class TradeBuySellQuoteHandler extends Handler
{
	TradeBuySellQuoteHandler(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}

	final TradeBuySell_SendOrder_Base base;
	
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 100:
		{
			// With no quotes, any pending loading state is cleared, the code change is processed
			// and the order is submitted with the code now in the field.
			if (base.app.codeQuotes.size() < 1)
			{
				if (base.isRequesting)
				{
					base.isRequesting = false;
					base.hideLoading();
				}
				
				base.onCodeChanged();
				base.submitOrder(base.codeEdit.getText().toString());
				break;
			}
			
			obnonia.qlmobile.data.StockInfo stockInfo = null;
			// The loop leaves stockInfo as the last quote. A quote whose isEmpty is true stops
			// processing only when it is the sole quote; the method then returns without the base
			// Handler call.
			for (int i = 0; i < base.app.codeQuotes.size(); i++)
			{
				stockInfo = (obnonia.qlmobile.data.StockInfo) base.app.codeQuotes.get(i);
				if (!stockInfo.isEmpty())
				{
					continue;
				}
				
				if (base.app.codeQuotes.size() == 1)
				{
					return;
				}
			}
			
			// When the static priceLoaded is set, the name already shown is left as it is.
			if (!TradeBuySell_SendOrder_Base.priceLoaded)
			{
				// update the stock name
				base.nameView.setText(stockInfo.name);
				base.nameView.setTextColor(Color.rgb(0, 73, 164));
								
				obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "Hq   stockname = " + stockInfo.name);
			}
			
			// Prices, lot size and step are filled only while autoRequestDone is false.
			if (!base.autoRequestDone)
			{	
				// orderFlag is the step the quantity buttons add or subtract.
				base.orderFlag = stockInfo.volumeUnit;
				base.amountChangeView.setText(String.valueOf(base.orderFlag));
				String modifyBuyVal = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.nowPrice, 0, stockInfo.decimals);
				// An empty formatted price is shown as "----"; the same holds for the bid and ask
				// below.
				if (modifyBuyVal.length() <= 0)
				{
					modifyBuyVal = "----";
				}
				
				base.priceNumView.setText(modifyBuyVal);
				base.priceNumView.setTextColor(obnonia.qlmobile.tools.PriceFormatter.getPriceColor(stockInfo.nowPrice, stockInfo.preClose));
				obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "Hq   stockprice = " + modifyBuyVal);
				
				String b1 = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.buyPrices[0], 0, stockInfo.decimals);
				if (b1.length() <= 0)
				{
					b1 = "----";
				}
				
				base.trade1NumView.setText(b1);
				base.trade1NumView.setTextColor(obnonia.qlmobile.tools.PriceFormatter.getPriceColor(stockInfo.buyPrices[0], stockInfo.preClose));
				obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "Hq   buy1 = " + b1);
				
				String s1 = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.sellPrices[0], 0, stockInfo.decimals);
				if (s1.length() <= 0)
				{
					s1 = "----";
				}
				
				base.trade2NumView.setText(s1);
				base.trade2NumView.setTextColor(obnonia.qlmobile.tools.PriceFormatter.getPriceColor(stockInfo.sellPrices[0], stockInfo.preClose));
				obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "Hq   sell1 = " + s1);
				
				// The market code comes from the spinner's selected position. Code 1 is the mode
				// in which TradeTypeSelectedListener locks the price field, so no price or step is
				// filled for it.
				int marketType = base.tradeConfig.marketItems.get(base.tradeTypeSpinner.getSelectedItemPosition()).code;
				if (marketType != 1)
				{
					if (!base.modifyMode)
					{
						// Here s1 holds the best bid and b1 the best ask, the reverse of their
						// display use above. They go to choosePrice with the last price and
						// previous close.
						s1 = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.buyPrices[0], 0, stockInfo.decimals);
						b1 = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.sellPrices[0], 0, stockInfo.decimals);
						modifyBuyVal = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.nowPrice, 0, stockInfo.decimals);
						String close = obnonia.qlmobile.tools.PriceFormatter.formatPrice(stockInfo.preClose, 0, stockInfo.decimals);	
						
						String bestPriceStr = base.choosePrice(s1, b1, modifyBuyVal, close);
						// priceMode 1 uses the last price. Any other mode uses
						// choosePrice's result.
						if (TradeBuySell_SendOrder_Base.priceMode == 1)
						{
							base.priceEdit.setText(modifyBuyVal);
						}
						else
						{
							base.priceEdit.setText(bestPriceStr);
						}
					}
					
					// The step is computed from what the price field now holds, which in modify
					// mode is the existing value.
					modifyBuyVal = base.priceEdit.getText().toString();
					if (modifyBuyVal.length() < 0 || modifyBuyVal.compareTo("-") == 0)
					{
						base.priceDiffView.setText("0");
					}
					else
					{
						String result;
						try
						{
							// Example: 12.5 becomes 125000, plus 1 is 125001, passed to
							// getStepForAmount; a returned 50 would show 0.005. Unparsable text
							// shows "0".
							double input = Double.parseDouble(modifyBuyVal);
							input = (int) (input * 10000);
							input++;
							int minus = base.getStepForAmount((int) input);
							result = String.valueOf(minus / 10000.0);
						} catch (NumberFormatException e)
						{
							obnonia.qlmobile.tools.Logger.error("TradeBuySell_SendOrder_Base", "486");
							result = "0";
						}
						base.priceDiffView.setText(result);
						obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "Hq   stockprice_diff = " + result);
					}
				}
				
				// autoRequestDone is false inside this block, so visibility depends only on
				// rightsAa: above 1 hides the view, otherwise it is shown.
				if (base.autoRequestDone || base.app.rightsAa > 1)
				{
					base.hkRightView.setVisibility(View.INVISIBLE);
				}
				else
				{
					base.hkRightView.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		}
		case 102:
		{
			// obj is cast to String; an empty string shows no dialog.
			String msg = (String) message.obj;
			if (msg.length() > 0)
			{
				obnonia.qlmobile.ui.DialogHelper.showMessage(base.context, "提示", msg);
			}
			
			break;
		}
		}
		
		super.handleMessage(message);
	}
}
