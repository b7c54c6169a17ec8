/*
 * Stores the picked date in the owner, builds the owner's date text as year, month and day joined
 * by slashes, and updates the end-date button.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.TextUtil;

class KxctQkDateSetListener implements DatePickerDialog.OnDateSetListener {
    final Layout_KXCT_QK owner;

    KxctQkDateSetListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        owner.year = year;
        // DatePicker delivers the month counting from 0. It is stored as received and written
        // counting from 1.
        owner.month = month;
        owner.day = day;
        // For example, month index 2 and day 5 reach twoDigits as 3 and 5.
        owner.dateText = owner.year + "/" + TextUtil.twoDigits(owner.month + 1) + "/"
                + TextUtil.twoDigits(owner.day);
        // updateDateButton receives the month still counted from 0, not the shifted value used in
        // the text.
        owner.updateDateButton(R.id.btn_date_end, owner.year, owner.month,
                owner.day);
    }
}
