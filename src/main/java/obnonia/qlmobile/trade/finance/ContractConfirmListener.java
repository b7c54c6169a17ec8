package obnonia.qlmobile.trade.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import obnonia.qlmobile.trade.ui.TradeFinanceContractActivity;

/**
 * Confirm button of TradeTabHost_Finance.startContract: opens the contract signing screen for the
 * contract the dialog was built for.
 */
class ContractConfirmListener implements DialogInterface.OnClickListener {

	final TradeTabHost_Finance tabHost;
	final String zqdm;
	final String htbh;
	final String protocal;

	ContractConfirmListener(TradeTabHost_Finance tabHost, String zqdm, String htbh, String protocal) {
		this.tabHost = tabHost;
		this.zqdm = zqdm;
		this.htbh = htbh;
		this.protocal = protocal;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The keys are the ones TradeFinanceContractActivity reads in onCreate.
		Bundle b = new Bundle();
		b.putString("zqdm", zqdm);
		b.putString("htbh", htbh);
		b.putString("protocal", protocal);
		Intent intent = new Intent(tabHost, TradeFinanceContractActivity.class);
		intent.putExtras(b);
		tabHost.startActivity(intent);
	}
}
