/*
 * Passes a value from a tapped RR_TradeQuery_RQFZ row back to the screen that opened the list.
 * Taps act only within rowItems and only when pageType is 1, and other page types are logged as
 * errors. The value goes to rzrqBuySell if it is set, otherwise to tradeTabHostRzrq, and the list
 * screen then finishes.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * RR_TradeQuery_RQFZ 委托类——列表项选择监听器
 */
class RQFZSelectItemListener implements AdapterView.OnItemClickListener {

    private final RR_TradeQuery_RQFZ activity;

    RQFZSelectItemListener(RR_TradeQuery_RQFZ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.rowItems.size()) {
            if (activity.pageType != 1) {
                Logger.error("RR_TradeQuery_RQFZ", "onItemClick--->mType!=TYPE_ZJHQ_SELECT_RQFZ");
            } else {
                // rawRecords shares positions with rowItems; the value under column id 8 goes back
                // to the screen that opened this list, then the screen closes.
                String val = (String) ((Map<?, ?>) activity.rawRecords.get(position)).get(activity.app.moreIdMap.get(8));
                Logger.info("RR_TradeQuery_RQFZ", "onItemClick--->val = " + val);
                // If neither receiver is set, the value is not delivered, but the screen still
                // finishes.
                if (activity.app.rzrqBuySell != null)
                    activity.app.rzrqBuySell.dispatchCode(activity.pageType, val);
                else if (activity.app.tradeTabHostRzrq != null)
                    activity.app.tradeTabHostRzrq.dispatchCode(activity.pageType, val);
                activity.finish();
            }
        }
    }
}
