package obnonia.qlmobile.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types: every change of a non-empty search text schedules a request, which
 * DelayRequestThread sends on its next pass.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchWindow searchWindow;

	SearchTextWatcher(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			searchWindow.scheduleRequest();
		}
	}
}
