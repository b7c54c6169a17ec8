package obnonia.qlmobile.trade.rzrq;

import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Seek bar of the collateral-transfer and direct stock-repayment forms: its progress counts lots
 * and sets the amount field of the form it was built with.
 */
class CollateralStockRepaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final RR_TradeBuySell_DBPHZ dbphzPage;
	final RR_TradeBuySell_ZJHQ zjhqPage;

	CollateralStockRepaySeekBarListener(RR_TradeBuySell_DBPHZ p) {
		dbphzPage = p;
		zjhqPage = null;
	}

	CollateralStockRepaySeekBarListener(RR_TradeBuySell_ZJHQ p) {
		dbphzPage = null;
		zjhqPage = p;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EditText amountEdit = dbphzPage != null ? dbphzPage.amountEdit : zjhqPage.amountEdit;
		int lotSize = dbphzPage != null ? dbphzPage.lotSize : zjhqPage.lotSize;
		String amount = String.valueOf(progress * lotSize);
		if (!amount.equals(amountEdit.getText().toString()))
			amountEdit.setText(amount);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
