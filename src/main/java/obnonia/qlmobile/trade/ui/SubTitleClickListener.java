/*
 * Forwards each click to the subtitle control's handleButtonClick, casting the view to Button, so
 * it must only be attached to Button views.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.Button;

class SubTitleClickListener implements View.OnClickListener {
    final Ctrl_Trade_SubTitle subTitle;

    SubTitleClickListener(Ctrl_Trade_SubTitle subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void onClick(View v) {
        subTitle.handleButtonClick((Button) v);
    }
}
