package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

/**
 * Runs once, cancelling itself on its first run.
 */
class TaxConfigLoadTask extends TimerTask
{
	final HGT_TradeBuySell_SendOrder_Base owner;

	TaxConfigLoadTask(HGT_TradeBuySell_SendOrder_Base base)
	{
		super();
		this.owner = base;
	}

	@Override
	public void run()
	{
		this.cancel();
		// Without a fee reply yet, the entrust dialog opens without fees.
		if (!owner.taxQueryDone)
		{
			owner.popupEntrustInfoDlg();
		}
	}
	
}
