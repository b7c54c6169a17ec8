/*
 * Passes each message to the bonus activity's handleResult first, then to the base handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

class SetBonusHandler extends ActivityHandler 
{
	final SetBonusActivity setBonus;

	SetBonusHandler(SetBonusActivity setBonus, TradeBaseActivity activity) 
	{
		super(activity);

		this.setBonus = setBonus;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		setBonus.handleResult(msg);

		super.handleMessage(msg);
	}
}
