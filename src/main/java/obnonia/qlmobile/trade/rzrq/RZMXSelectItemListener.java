package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * RR_TradeQuery_RZMX 委托类——列表项选择监听器
 */
class RZMXSelectItemListener implements AdapterView.OnItemClickListener {

    private final RR_TradeQuery_RZMX activity;

    RZMXSelectItemListener(RR_TradeQuery_RZMX activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.rowItems.size()) {
            // Only types 2 and 3 are selection modes; any other type just logs and keeps the
            // screen open.
            if (activity.pageType != 2 && activity.pageType != 3) {
                Logger.error("RR_TradeQuery_RZMX", "onItemClick--->mType is error");
            } else {
                // The value under column id 10 goes back to the screen that opened this list,
                // with the same type.
                String val = (String) ((Map<?, ?>) activity.rawRecords.get(position)).get(activity.app.moreIdMap.get(10));
                Logger.info("RR_TradeQuery_RZMX", "onItemClick--->val = " + val);
                activity.app.detailRecord = null; // this list gives the number only, no row of an earlier pick
                if (activity.app.rzrqBuySell != null)
                    activity.app.rzrqBuySell.dispatchCode(activity.pageType, val);
                else if (activity.app.tradeTabHostRzrq != null)
                    activity.app.tradeTabHostRzrq.dispatchCode(activity.pageType, val);
                activity.finish();
            }
        }
    }
}
