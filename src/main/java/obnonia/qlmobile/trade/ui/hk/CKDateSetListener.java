/*
 * Takes the date chosen in the picker dialog, stores the year, month and day on the owner, builds
 * dateText from them and passes the same values to setDate for the date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class CKDateSetListener implements DatePickerDialog.OnDateSetListener {
    final Layout_KXCT_CK owner;

    CKDateSetListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.owner.year = year;
        this.owner.month = monthOfYear;
        this.owner.day = dayOfMonth;
        // The picker's month counts from zero, so it is raised by one only for the text: month 0
        // is written as month 1. The stored month stays zero-based for the next dialog.
        this.owner.dateText = this.owner.year + "/" + TextUtil.twoDigits(this.owner.month + 1) + "/" + TextUtil.twoDigits(this.owner.day);
        this.owner.setDate(R.id.button_date, this.owner.year, this.owner.month, this.owner.day);
    }
}
