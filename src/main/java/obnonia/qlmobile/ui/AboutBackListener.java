/*
 * Closes the about screen by finishing its activity whenever the listened-to button is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Back button of the about screen.
 */
class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
