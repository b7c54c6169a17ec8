/*
 * Touch handler for KLineView. On each finger down it dismisses and drops any showing dialog, then
 * shows a non-cancelable alert naming the app's manager. It always returns true, so it consumes
 * every event, including moves and ups.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * OnTouch listener anonymous inner class for KLineView.
 */
class KLineTouchListener implements View.OnTouchListener
{
    final KLineView owner;

    KLineTouchListener( KLineView owner_ref )
    {
        owner = owner_ref;
    }
    
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            Logger.warn(KLineView.TAG, "showQRBZ--->data.qrbz>0.onTouch");
            
            if (owner.dialog != null && owner.dialog.isShowing()) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
            // A dialog that exists but is not showing is reused as is; otherwise a new one is
            // built whose button clears it.
            if (owner.dialog == null) {
                owner.dialog = new AlertDialog.Builder(owner.context).setMessage(
                        "您的客户经理" + owner.app.managerName + "提醒您，黄金阶梯在此点位发出买入信号")
                        .setCancelable(false).setPositiveButton("确定", 
                                new ClearDialogListener(this)).create();
            }

            owner.dialog.show();
            break;
        }
        }
        return true;
    }
}
