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
        if (position < activity.items.size()) {
            // Only types 2 and 3 are selection modes; any other type just logs and keeps the
            // screen open.
            if (activity.type != 2 && activity.type != 3) {
                Logger.error("RR_TradeQuery_RZMX", "onItemClick--->mType is error");
            } else {
                // The value under column id 10 is returned through the selector with the same
                // type.
                String val = (String) ((Map<?, ?>) activity.rows.get(position)).get(activity.app.columnIds.get(10));
                Logger.info("RR_TradeQuery_RZMX", "onItemClick--->val = " + val);
                activity.app.selector.setResult(activity.type, val);
                activity.finish();
            }
        }
    }
}
