/*
 * Copies the date picked for the query's start onto Fund_Query_Base fields and startDateText, then
 * refreshes the start-date button.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class FundQueryBaseStartDateListener implements DatePickerDialog.OnDateSetListener {
    final Fund_Query_Base queryBase;

    FundQueryBaseStartDateListener(Fund_Query_Base base) {
        queryBase = base;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        queryBase.startYear = year;
        queryBase.startMonth = monthOfYear;
        queryBase.startDay = dayOfMonth;
        // DatePicker months start at 0, so 1 is added for the text only. For example, monthOfYear
        // 0 becomes twoDigits(1) here, while setDateText below still receives 0.
        queryBase.startDateText = queryBase.startYear + "/" + TextUtil.twoDigits(queryBase.startMonth + 1) + "/" + TextUtil.twoDigits(queryBase.startDay);
        queryBase.setDateText(R.id.btn_date_start, queryBase.startYear, queryBase.startMonth, queryBase.startDay);
    }
}
