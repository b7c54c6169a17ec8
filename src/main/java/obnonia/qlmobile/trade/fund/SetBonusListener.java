/*
 * Links the bonus view's confirm action to the activity, which submits the bonus setting through
 * submitBonus.
 */
package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.SetBonusConfirmAction;

class SetBonusListener implements SetBonusConfirmAction 
{
	final SetBonusActivity activity;
	
	SetBonusListener(SetBonusActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void confirmSetBonus() 
	{
		activity.submitBonus();
	}
}
