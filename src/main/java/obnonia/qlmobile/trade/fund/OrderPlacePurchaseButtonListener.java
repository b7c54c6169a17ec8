/*
 * Adapts OrderPlaceQuickButtonAction to OrderPlaceActivity. A quick-button press passes the order
 * page and the button straight to confirmOrder, along with this class's own constant. The three
 * sibling listeners differ only in that constant.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import obnonia.qlmobile.view.fund.OrderPlaceQuickButtonAction;

class OrderPlacePurchaseButtonListener implements OrderPlaceQuickButtonAction
{
	final OrderPlaceActivity activity;
	
	OrderPlacePurchaseButtonListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void applyQuickButton(OrderPlaceLayout page, Button button) 
	{
		// Calls confirmOrder with the fixed value 10. The sibling listeners pass 11 and 12.
		activity.confirmOrder(page, button, 10);
	}
}
