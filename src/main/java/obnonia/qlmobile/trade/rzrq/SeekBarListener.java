package obnonia.qlmobile.trade.rzrq;

import android.widget.SeekBar;

/**
 * Seek bar of the direct-repayment form: its progress counts lots and sets the amount field.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final RR_TradeBuySell_ZJHK owner;

	SeekBarListener(RR_TradeBuySell_ZJHK b) {
		owner = b;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		String amount = String.valueOf(progress * owner.lotSize);
		if (!amount.equals(owner.editTradeAmount.getText().toString()))
			owner.editTradeAmount.setText(amount);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
