/*
 * Opens a date picker dialog on the main tab host. It starts at the owner's stored year, month and
 * day and reports the choice to the owner's dateSetListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.DatePickerDialog;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final Layout_KXCT_CK owner;

    DatePickerClickListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(this.owner.app.mainTabHost, this.owner.dateSetListener, this.owner.year, this.owner.month, this.owner.day).show();
    }
}
