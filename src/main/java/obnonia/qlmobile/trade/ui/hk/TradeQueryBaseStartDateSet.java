/*
 * Stores the date picked in the start-date dialog on TradeQuery_Base. It keeps the numeric parts
 * and a text form, then updates the start-date button label.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryBaseStartDateSet implements DatePickerDialog.OnDateSetListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseStartDateSet(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        this.queryBase.startYear = year;
        // startMonth keeps the zero-based month as the picker gives it. Only the text form below
        // is shifted by one.
        this.queryBase.startMonth = monthOfYear;
        this.queryBase.startDay = dayOfMonth;
        // The +1 turns the picker's zero-based month into a calendar month. For example, month
        // index 11 and day 3 give "YYYY/12/03", with both parts padded by twoDigits.
        this.queryBase.startDateText = this.queryBase.startYear + "/" + TextUtil.twoDigits(this.queryBase.startMonth + 1) + "/" + TextUtil.twoDigits(this.queryBase.startDay);
        this.queryBase.setDateButtonText(R.id.btn_date_start, this.queryBase.startYear, this.queryBase.startMonth, this.queryBase.startDay);
    }
}
