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
        if (position < activity.items.size()) {
            // Only type 1 is a selection mode here; any other type just logs and keeps the screen
            // open.
            if (activity.type != 1) {
                Logger.error("RR_TradeQuery_RQFZ", "onItemClick--->mType!=TYPE_ZJHQ_SELECT_RQFZ");
            } else {
                // rows shares positions with items; the value under column id 8 is returned
                // through the selector, then the screen closes.
                String val = (String) ((Map<?, ?>) activity.rows.get(position)).get(activity.app.columnIds.get(8));
                Logger.info("RR_TradeQuery_RQFZ", "onItemClick--->val = " + val);
                activity.app.selector.setResult(activity.type, val);
                activity.finish();
            }
        }
    }
}
