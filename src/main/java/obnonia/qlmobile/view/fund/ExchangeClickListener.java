/*
 * Routes clicks on the exchange form's buttons to ExchangeLayout actions by view id: commit,
 * reset, step the amount down or up, or copy the available amount in. Any other id is ignored.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

import obnonia.qlmobile.datong.R;

class ExchangeClickListener implements View.OnClickListener {
	final ExchangeLayout exchangeLayout;

	ExchangeClickListener(ExchangeLayout exchangeLayout) {
		this.exchangeLayout = exchangeLayout;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			this.exchangeLayout.notifyCommit();
			break;

		case R.id.btn_reset:
			this.exchangeLayout.clearInputs();
			break;

		case R.id.iv_minus:
			this.exchangeLayout.decreaseAmount();
			break;

		case R.id.iv_plus:
			this.exchangeLayout.increaseAmount();
			break;

		case R.id.btn_all:
			this.exchangeLayout.copyAvailableToAmount();
			break;
		}
	}
}
