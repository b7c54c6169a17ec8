/*
 * Connects the order page's quick-button callback to OrderPlaceActivity. It forwards the page and
 * the pressed button to confirmOrder unchanged, with this class's own constant. The constant is
 * the only thing that differs from its two siblings.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.Button;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import obnonia.qlmobile.view.fund.OrderPlaceQuickButtonAction;

class OrderPlaceRedeemButtonListener implements OrderPlaceQuickButtonAction
{
	final OrderPlaceActivity activity;
	
	OrderPlaceRedeemButtonListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void applyQuickButton(OrderPlaceLayout page, Button button) 
	{
		// Calls confirmOrder with the fixed value 11. The sibling listeners pass 10 and 12.
		activity.confirmOrder(page, button, 11);
	}
}
