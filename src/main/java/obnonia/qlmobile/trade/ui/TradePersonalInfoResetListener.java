package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that empties the phone and address fields. It puts the queried contact
 * phone and address back as hints, so the stored values show greyed out until the user types.
 * Other fields are left untouched.
 */
class TradePersonalInfoResetListener implements android.content.DialogInterface.OnClickListener {

	final TradePersonalInfoActivity infoActivity;

	TradePersonalInfoResetListener(TradePersonalInfoActivity activity) {
		this.infoActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.infoActivity.phoneEdit.setText("");
		this.infoActivity.addressEdit.setText("");
		this.infoActivity.phoneEdit.setHint(this.infoActivity.queryInfo.contact.phone);
		this.infoActivity.addressEdit.setHint(this.infoActivity.queryInfo.contact.address);
	}
}
