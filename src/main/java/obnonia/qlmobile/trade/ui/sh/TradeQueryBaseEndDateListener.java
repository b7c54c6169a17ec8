/*
 * Stores the end date picked in the query page's date dialog and shows it. The year, month and day
 * fields are set, endDate is rebuilt as year/month/day text, and the end-date button label is
 * refreshed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryBaseEndDateListener implements DatePickerDialog.OnDateSetListener{
    final SH_TradeQuery_Base queryBase;
    TradeQueryBaseEndDateListener(SH_TradeQuery_Base parent){
        this.queryBase = parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        queryBase.endYear = year;
        queryBase.endMonth = month;
        queryBase.endDay = day;

        // DatePicker reports months from 0 to 11, so 1 is added for the text. The raw zero-based
        // month stays in endMonth and is what setDateButtonText receives.
        queryBase.endDate = queryBase.endYear + "/" + TextUtil.twoDigits(queryBase.endMonth + 1) + "/"
                + TextUtil.twoDigits(queryBase.endDay);
        queryBase.setDateButtonText(R.id.btn_date_end, queryBase.endYear, queryBase.endMonth, queryBase.endDay);
    }
}
