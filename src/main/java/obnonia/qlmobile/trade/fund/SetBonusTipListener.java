/*
 * Forwards a code entered on the bonus view directly to the bonus activity's sendQuery, without
 * checking it.
 */
package obnonia.qlmobile.trade.fund;

import obnonia.qlmobile.view.fund.SetBonusCodeCallback;

class SetBonusTipListener implements SetBonusCodeCallback 
{
	final SetBonusActivity activity;
	
	SetBonusTipListener(SetBonusActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSetBonusCodeEntered(String code) 
	{
		activity.sendQuery(code);
	}
}
