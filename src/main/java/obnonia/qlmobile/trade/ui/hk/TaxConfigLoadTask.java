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
		// Reloads tax config only if taxQueried is still false.
		if (!owner.taxQueried)
		{
			owner.loadTaxConfig();
		}
	}
	
}
