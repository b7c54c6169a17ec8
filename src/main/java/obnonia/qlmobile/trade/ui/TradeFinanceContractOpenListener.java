package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Dialog button listener that opens TradeFinanceContractActivity for one contract. The three
 * strings captured at construction are put into the extras under "zqdm", "htbh" and "protocal".
 * The receiving activity must read those exact key spellings. A null value is stored as null
 * rather than skipped.
 */
class TradeFinanceContractOpenListener implements android.content.DialogInterface.OnClickListener {

	final TradeQueryActivity_Finance_Contract contractActivity;
	final String zqdm;
	final String htbh;
	final String protocal;
	TradeFinanceContractOpenListener(TradeQueryActivity_Finance_Contract contractActivity, 
			String zqdm, 
			String htbh, 
			String protocal) {
		this.contractActivity = contractActivity;
		this.zqdm = zqdm;
		this.htbh = htbh;
		this.protocal = protocal;
	}

	public void onClick(DialogInterface dialog, int which) {
		Bundle b = new Bundle();
		Intent intent = new Intent(this.contractActivity,
				TradeFinanceContractActivity.class);
		b.putString("zqdm", zqdm);
		b.putString("htbh", htbh);
		b.putString("protocal", protocal);

		intent.putExtras(b);
		this.contractActivity.startActivity(intent);
	}
}
