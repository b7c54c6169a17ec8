package obnonia.qlmobile.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;

/**
 * On touch listener anonymous inner class for Ctrl_HK10_Table.
 */
class HK10TableTouchListener implements View.OnTouchListener
{
    final Ctrl_HK10_Table owner;

    HK10TableTouchListener( Ctrl_HK10_Table owner_ref )
    {
        owner = owner_ref;
    }

    /**
     * Any move dismisses the popup. Only the down of a tap runs the text handling, so it runs once
     * per tap. Returns false so the touch is never consumed.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {//监听用户滑动
            if (owner.popupWindow != null && owner.popupWindow.isShowing()) {//窗口可用时
                owner.popupWindow.dismiss();//销毁pop窗口
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) { //非监听用户滑动时，获取当前点击的按钮对象
            owner.currentButton = (TextView) v; //获得被出发的按钮对象
            String txt = ((TextView) v).getText().toString(); //被触发对象的文字内容

            if (txt == null || txt.length() <= 0) {
                Logger.warn(Ctrl_HK10_Table.TAG, "mClickListener--->txt==null!");
                return false;
            }

            Logger.debug(Ctrl_HK10_Table.TAG, "onTouch--->txt = " + txt);

            // A positive integer requests detail, and zero or a negative does nothing. Non-integer
            // text is parsed as a price and shown in a popup.
            try {
                if (Integer.parseInt(txt) <= 0) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String str = owner.parsePrice(txt);
                Logger.debug(Ctrl_HK10_Table.TAG, "price = " + str);
                owner.showPopup(v, str, null, null, true);
                return false;
            }
            owner.requestDetail(txt);
        }
        return false;
    }
}
