package obnonia.qlmobile.trade.ui.sh;

import android.widget.SeekBar;

/**
 * Seek bar of the order ticket: its progress is a number of lots and sets the amount field.
 */
class AmountSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	AmountSeekBarListener(SH_TradeBuySell_SendOrder_Base activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		String amount = String.valueOf(progress * activity.lotSize);
		if (!amount.equals(activity.amountEdit.getText().toString()))
			activity.amountEdit.setText(amount);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
