/*
 * Holds one shared popup that shows the IPO buy list full-screen over an anchor view. getInstance
 * creates it once, then re-points the same instance at new screen references and rebuilds the
 * popup through init. init inflates the layout, wires the cancel button, gives the list this
 * window and the buy type, and loads it for the keyword. The screen references are cleared when
 * the anchor detaches.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

public class TradeIPOBuyListWindow {

    public static final String TAG = TradeIPOBuyListWindow.class.getSimpleName();
    QLMobile mobile;
    Context context;
    Handler handler;
    PopupWindow popupWindow;
    TradeIPO_Buy buy;
    View anchorView;
    View view;
    TradeIPO_Buy_List list;
    int buyType;
    String keyword;
    /**
     * This is never reset to null here, so later getInstance calls reuse the instance even after
     * releaseScreenRefs has run.
     */
    static TradeIPOBuyListWindow instance = null;

    public static TradeIPOBuyListWindow getInstance(QLMobile mobile_, Context context_, Handler handler_, View anchorView_, String keyword_) {
        if (null == instance)
            instance = new TradeIPOBuyListWindow(mobile_, context_, handler_, anchorView_, keyword_);
        else {
            instance.refresh(mobile_, context_, handler_, anchorView_, keyword_);
        }
        return instance;
    }

    private TradeIPOBuyListWindow(QLMobile mobile_, Context context_, Handler handler_, View anchorView_, String keyword_) {
        mobile = mobile_;
        context = context_;
        handler = handler_;
        anchorView = anchorView_;
        keyword = keyword_;
        init();
    }

    /**
     * Replaces every screen reference and reruns init. buy and buyType keep their old values until
     * setBuy or setBuyType is called again.
     */
    private void refresh(QLMobile mobile_, Context context_, Handler handler_, View anchorView_, String keyword_) {
        mobile = mobile_;
        context = context_;
        handler = handler_;
        anchorView = anchorView_;
        keyword = keyword_;
        init();
    }

    public void show() {
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.trade_ipo_listwindow, null);
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(mobile.getResources().getDrawable(R.drawable.searchwindow_bg));
        if (anchorView != null) {
            anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself first. It releases references only if v is still
                    // the current anchor, so an older anchor that detaches after a refresh leaves
                    // the current references in place.
                    v.removeOnAttachStateChangeListener(this);
                    if (anchorView == v) {
                        releaseScreenRefs();
                    }
                }
            });
        }

        // 设置PopupWindow的View点击事件

        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new TradeIPOBuyListWindowCancelListener(this));

        list = (TradeIPO_Buy_List) view.findViewById(R.id.group_list);
        list.setWnd(this);
        // On the constructor path buyType is still 0 here, because setBuyType can only run after
        // getInstance returns.
        list.setParentBuyType(buyType);
        list.refreshLists(keyword);

    }

    private void releaseScreenRefs() {
        popupWindow = null;
        view = null;
        list = null;
        anchorView = null;
        context = null;
        handler = null;
        buy = null;
    }

    public void setBuy(TradeIPO_Buy buy) {
        this.buy = buy;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
        // Before init has built the list, or after release, list is null; only the field is
        // updated, and the next init passes it on.
        if (list != null) {
            list.setParentBuyType(buyType);
        }
    }
}
