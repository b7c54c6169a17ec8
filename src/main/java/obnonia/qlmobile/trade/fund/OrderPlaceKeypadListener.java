/*
 * Maps buttons btn_0 to btn_3 to page positions 0 to 3. It refreshes the page only when the new
 * position differs from initialPosition, which then records the new value.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;

class OrderPlaceKeypadListener implements View.OnClickListener
{
	final OrderPlaceActivity activity;
	
	OrderPlaceKeypadListener(OrderPlaceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_1:
			activity.selectedPosition = 1;
			break;
			
		case R.id.btn_2:
			activity.selectedPosition = 2;
			break;
			
		case R.id.btn_3:
			activity.selectedPosition = 3;
			break;
			
		case R.id.btn_0:
			activity.selectedPosition = 0;
			break;
		}
		
		// Clicking the button already shown, or any other id, leaves the position unchanged and
		// triggers no refresh.
		if (activity.initialPosition != activity.selectedPosition) 
		{
			activity.refreshPage();
			activity.initialPosition = activity.selectedPosition;
		}
	}
}
