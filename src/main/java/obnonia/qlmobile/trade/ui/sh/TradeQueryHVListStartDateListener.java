/*
 * Stores the start date chosen in the HVList page's date dialog. The year, month and day fields
 * are set, startDateText is rebuilt as year/month/day text, and the start-date button label is
 * refreshed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryHVListStartDateListener implements DatePickerDialog.OnDateSetListener {
    final SH_TradeQuery_HVList_Base queryHVList;
    TradeQueryHVListStartDateListener(SH_TradeQuery_HVList_Base parent){
        this.queryHVList = parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        queryHVList.startYear = year;
        queryHVList.startMonth = month;
        queryHVList.startDay = day;

        // DatePicker gives months from 0 to 11, so month + 1 is used in the text. For example,
        // month 0 is written from 1. startMonth stays zero-based and is what setDateButtonText
        // receives.
        queryHVList.startDateText = queryHVList.startYear + "/" + TextUtil.twoDigits(queryHVList.startMonth + 1) + "/"
                + TextUtil.twoDigits(queryHVList.startDay);

        queryHVList.setDateButtonText(R.id.btn_date_start, queryHVList.startYear,
                queryHVList.startMonth, queryHVList.startDay);
    }
}
