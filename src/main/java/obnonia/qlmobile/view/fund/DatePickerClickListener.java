/*
 * Opens a date picker preset to the base's endYear, endMonth and endDay, and hands the picked date
 * to its endDateSetListener.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final Fund_Query_Base layout;

	
	  DatePickerClickListener(Fund_Query_Base base)    {
	      layout = base;
	  }
	  
	  public void onClick(View view)    {
	      (new DatePickerDialog(layout.context, layout.endDateSetListener, layout.endYear, layout.endMonth, layout.endDay)).show();
	  }

}
