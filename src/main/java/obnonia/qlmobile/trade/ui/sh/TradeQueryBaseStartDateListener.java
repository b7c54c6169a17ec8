/*
 * Stores the start date picked in the query page's date dialog and shows it. The year, month and
 * day fields are set, startDate is rebuilt as year/month/day text, and the start-date button label
 * is refreshed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryBaseStartDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_Base queryBase;
    TradeQueryBaseStartDateListener(SH_TradeQuery_Base parent){
        this.queryBase = parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        queryBase.startYear = year;
        queryBase.startMonth = month;
        queryBase.startDay = day;
        // DatePicker months run from 0 to 11, so 1 is added for the text. For example, month 0 is
        // formatted from 1. startMonth keeps the zero-based value that setDateButtonText receives.
        queryBase.startDate = queryBase.startYear + "/" + TextUtil.twoDigits(queryBase.startMonth + 1) + "/"
                + TextUtil.twoDigits(queryBase.startDay);

        queryBase.setDateButtonText(R.id.btn_date_start, queryBase.startYear, queryBase.startMonth, queryBase.startDay);
    }
}
