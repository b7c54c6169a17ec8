/*
 * Refresh button: clears app.skipNextQuery, rewinds startPos to 0, reloads the configuration, then
 * requests data again through requestData(1).
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class QueryBaseRefreshClickListener implements View.OnClickListener {

	final Fund_Query_Base base;
	
	QueryBaseRefreshClickListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(View view) {
		base.app.skipNextQuery = false;
        base.startPos = 0;
        base.loadConfig();
        base.requestData(1);
	}

}
