package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Submit button listener that gathers seven edit and text fields plus the account code and type
 * from clientInfo, and passes them to submitInfo. The positional arguments must match submitInfo's
 * parameter order. The ninth argument is always an empty string.
 */
class TradePersonalInfoSubmitListener implements View.OnClickListener {

	final TradePersonalInfoActivity infoActivity;

	TradePersonalInfoSubmitListener(TradePersonalInfoActivity activity) {
		this.infoActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.infoActivity.submitInfo(this.infoActivity.phoneEdit.getText().toString(), 
				this.infoActivity.addressEdit.getText().toString(), 
				this.infoActivity.postcodeEdit.getText().toString(), 
				this.infoActivity.emailEdit.getText().toString(),
				this.infoActivity.mobileEdit.getText().toString(), 
				this.infoActivity.nameText.getText().toString(),
				this.infoActivity.idText.getText().toString(), 
				this.infoActivity.clientInfo.accountCode, 
				"", 
				this.infoActivity.clientInfo.accountType);		
	}
}
