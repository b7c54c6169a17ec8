/*
 * Row-click handler for an SH_TradeQuery_ZhongQian screen that compares the clicked position with
 * the size of that screen's rowItems list.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class ZhongQianItemClickListener implements AdapterView.OnItemClickListener {

    final SH_TradeQuery_ZhongQian zhongQian;

    ZhongQianItemClickListener(SH_TradeQuery_ZhongQian zq) {
        this.zhongQian = zq;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past rowItems.size() lie outside the loaded rows; for example, position
        // 4 with 4 rows fails this test.
        if (i < zhongQian.rowItems.size()) {
        }
    }
}
