/*
 * Forwards a quick-button press from an exchange layout to the exchange activity, passing both the
 * page and the pressed button unchanged to handleQuickButton.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.ExchangeLayout;
import obnonia.qlmobile.view.fund.ExchangeQuickButtonAction;

class ExchangeLayoutListener implements ExchangeQuickButtonAction
{
	final ExchangeActivity activity;
	
	ExchangeLayoutListener(ExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void applyExchangeQuickButton(ExchangeLayout page, Button button) 
	{
		activity.handleQuickButton(page, button);
	}
}
