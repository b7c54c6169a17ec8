/*
 * Stores the date picked in the end-date dialog on TradeQuery_Base. It keeps the numeric parts and
 * a text form, then updates the end-date button label.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class TradeQueryBaseEndDateSet implements DatePickerDialog.OnDateSetListener {
    final TradeQuery_Base queryBase;

    TradeQueryBaseEndDateSet(final TradeQuery_Base tradeQuery_Base) {
        this.queryBase = tradeQuery_Base;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        this.queryBase.endYear = year;
        // endMonth keeps the zero-based month exactly as the picker reports it. Only the text form
        // is shifted by one.
        this.queryBase.endMonth = monthOfYear;
        this.queryBase.endDay = dayOfMonth;
        // The month is shifted because the picker's months start at 0. For example, month index 0
        // and day 5 give "YYYY/01/05" for the chosen year, with twoDigits padding both parts.
        this.queryBase.endDateText = this.queryBase.endYear + "/" + TextUtil.twoDigits(this.queryBase.endMonth + 1) + "/" + TextUtil.twoDigits(this.queryBase.endDay);
        this.queryBase.setDateButtonText(R.id.btn_date_end, this.queryBase.endYear, this.queryBase.endMonth, this.queryBase.endDay);
    }
}
