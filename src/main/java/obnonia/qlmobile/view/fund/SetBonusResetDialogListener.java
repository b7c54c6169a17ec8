/*
 * Dialog button that closes its dialog and then clears the bonus form's inputs through
 * clearInputs.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class SetBonusResetDialogListener implements DialogInterface.OnClickListener {
	final SetBonusLayout setBonusLayout;

	SetBonusResetDialogListener(SetBonusLayout layout) {
		this.setBonusLayout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		setBonusLayout.clearInputs();
	}

}
