/*
 * Touch handler that, on a finger-down, shows a non-cancelable alert naming the app's manager with
 * a sell-signal message. The dialog lives in the KLineView's dialog field, which
 * ConfirmDialogListener sets back to null when the confirm button is pressed.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * Inner class separated from KLineView.
 * Function: Show the customer manager's sell signal reminder dialog.
 *
 */
class ShowDialogTouchListener implements View.OnTouchListener {

    final KLineView kLineView;   // From inner class to KLineView instance.

    ShowDialogTouchListener(KLineView outerInstance) {
        this.kLineView = outerInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Logger.warn(KLineView.TAG, "showQRBZ--->data.qrbz<0.onTouch");
                // A dialog still on screen is dismissed and dropped first, so a repeat touch
                // replaces it rather than stacking a second one.
                if (kLineView.dialog != null && kLineView.dialog.isShowing()){
                    kLineView.dialog.dismiss();
                    kLineView.dialog = null;
                }
                if (kLineView.dialog == null) {
                    kLineView.dialog = new AlertDialog.Builder(kLineView.context).
                            setMessage("您的客户经理" + kLineView.app.managerName +
                                    "提醒您，黄金阶梯在此点位发出卖出信号").
                            setCancelable(false).
                            setPositiveButton("确定",
                                    new ConfirmDialogListener(this)).
                            create();
                }
                kLineView.dialog.show();
                break;
            }
            default:
                break;
        }
        // Returning true consumes every event, including moves and ups.
        return true;
    }
}
