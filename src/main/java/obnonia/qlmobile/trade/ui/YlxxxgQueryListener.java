/*
 * Click handler that passes the current text of newText, as a string, to the activity's doModify.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class YlxxxgQueryListener implements View.OnClickListener {
    final TradeYLXXXGActivity activity;

    YlxxxgQueryListener(TradeYLXXXGActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.doModify(this.activity.newText.getText().toString());
    }
}
