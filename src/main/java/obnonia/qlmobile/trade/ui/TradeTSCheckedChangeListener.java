/*
 * Ties the commit and reset buttons of TradeTSActivity to a checkbox: both are enabled while it is
 * checked and disabled when it is cleared.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

class TradeTSCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final TradeTSActivity activity;
	
	TradeTSCheckedChangeListener(TradeTSActivity p)
	{
		activity = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.commitButton.setEnabled(isChecked);
		activity.resetButton.setEnabled(isChecked);
	}	
}
