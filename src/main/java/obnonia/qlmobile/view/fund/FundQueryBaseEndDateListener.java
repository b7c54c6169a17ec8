/*
 * Copies the date picked for the query's end onto Fund_Query_Base fields and endDateText, then
 * refreshes the end-date button.
 */
package obnonia.qlmobile.view.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class FundQueryBaseEndDateListener implements DatePickerDialog.OnDateSetListener {
    final Fund_Query_Base queryBase;

    FundQueryBaseEndDateListener(Fund_Query_Base base) {
        queryBase = base;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        queryBase.endYear = year;
        queryBase.endMonth = monthOfYear;
        queryBase.endDay = dayOfMonth;
        // DatePicker months start at 0, so 1 is added for the text only. For example, monthOfYear
        // 0 becomes twoDigits(1) here, while setDateText still receives 0.
        queryBase.endDateText = queryBase.endYear + "/" + TextUtil.twoDigits(queryBase.endMonth + 1) + "/" + TextUtil.twoDigits(queryBase.endDay);
        queryBase.setDateText(R.id.btn_date_end, queryBase.endYear, queryBase.endMonth, queryBase.endDay);
    }
}
