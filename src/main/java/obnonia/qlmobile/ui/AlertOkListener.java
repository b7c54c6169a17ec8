package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * OK button of BaseActivity.showAlert. The button press alone closes the dialog.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	AlertOkListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
