/*
 * Opens a date picker that starts at base.startYear, startMonth and startDay and sends the chosen
 * date to base.startDateSetListener.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.view.View;

class QueryBaseDatePickerClickListener implements View.OnClickListener {

	final Fund_Query_Base base;
	
	QueryBaseDatePickerClickListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(base.context, base.startDateSetListener, base.startYear, base.startMonth, base.startDay).show();
	}

}
