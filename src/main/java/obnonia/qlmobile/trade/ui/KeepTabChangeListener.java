/*
 * Handles a currency tab selection on the keep layout by refilling its fund view, and does nothing
 * when the selected id equals the stored index.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class KeepTabChangeListener implements ViewActionListener
{
	final Layout_Trade_Keep keepLayout;
	
	KeepTabChangeListener(Layout_Trade_Keep usedView)
	{
		this.keepLayout = usedView;
	}
	
	@Override
	public void onViewAction(View view, int action, int sItemId, String sItemName)
	{
		if(keepLayout.index != sItemId)
		{
			keepLayout.index = sItemId;
			// The arguments 1, 2 and 4 pair with currencyIds[0], [1] and [2] by position; any
			// other id only updates index and leaves the fund view as it was.
			if(sItemId == Layout_Trade_Keep.currencyIds[0])
			{
				keepLayout.fundView.fillValues(1);
			}
			else if(sItemId == Layout_Trade_Keep.currencyIds[1])
			{
				keepLayout.fundView.fillValues(2);
			}
			else if(sItemId == Layout_Trade_Keep.currencyIds[2])
			{
				keepLayout.fundView.fillValues(4);
			}
		}
	}
}
