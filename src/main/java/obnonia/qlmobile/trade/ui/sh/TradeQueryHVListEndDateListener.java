/*
 * Stores the end date chosen in the HVList page's date dialog. The year, month and day fields are
 * set, endDateText is rebuilt as year/month/day text, and the end-date button label is refreshed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryHVListEndDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListEndDateListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        queryHVList.endYear = year;
        queryHVList.endMonth = month;
        queryHVList.endDay = day;

        // DatePicker gives months from 0 to 11, so month + 1 goes into the text. For example,
        // month 11 is written from 12. endMonth itself stays zero-based for setDateButtonText.
        queryHVList.endDateText = queryHVList.endYear + "/" + TextUtil.twoDigits(queryHVList.endMonth + 1) + "/"
                + TextUtil.twoDigits(queryHVList.endDay);
        queryHVList.setDateButtonText(R.id.btn_date_end, queryHVList.endYear,
                queryHVList.endMonth, queryHVList.endDay);
    }
}
