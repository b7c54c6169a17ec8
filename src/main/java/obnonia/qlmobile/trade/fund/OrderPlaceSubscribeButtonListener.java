/*
 * Bridges OrderPlaceQuickButtonAction to OrderPlaceActivity. Each press hands the page and the
 * button to confirmOrder together with this class's fixed constant. Nothing else sets it apart
 * from the purchase and redeem listeners.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import obnonia.qlmobile.view.fund.OrderPlaceQuickButtonAction;

class OrderPlaceSubscribeButtonListener implements OrderPlaceQuickButtonAction
{
	final OrderPlaceActivity activity;
	
	OrderPlaceSubscribeButtonListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void applyQuickButton(OrderPlaceLayout page, Button button) 
	{
		// Calls confirmOrder with the fixed value 12. The sibling listeners pass 10 and 11.
		activity.confirmOrder(page, button, 12);
	}
}
