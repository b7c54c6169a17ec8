/*
 * Sends clicks on the bonus form's commit and reset buttons to notifyCommit and clearInputs on
 * SetBonusLayout. Any other view id is ignored.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;

class SetBonusClickListener implements View.OnClickListener {
	final SetBonusLayout setBonusLayout;

	SetBonusClickListener(SetBonusLayout layout) {
		this.setBonusLayout = layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			setBonusLayout.notifyCommit();
			break;

		case R.id.btn_reset:
			setBonusLayout.clearInputs();
			break;
		}
	}

}
