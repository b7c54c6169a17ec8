/*
 * For the today-query list, a tap with function 3013 reads field 35 of the row's map into the
 * owner's requestHtbh and asks for confirmation before cancelling. Taps under any other function
 * id do nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KxctQueryTodayItemClickListener implements AdapterView.OnItemClickListener {
    final Layout_KXCT_Query_Today owner;

    KxctQueryTodayItemClickListener(Layout_KXCT_Query_Today owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive while the list is scrolling are dropped, so a fling does not open the
        // dialog.
        if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.info(Layout_KXCT_Query_Today.TAG, "onItemClick--->Scrolling");
            return;
        }

        // Positions at or beyond the item count are ignored. dataList must be indexed like
        // rowItems.
        if (position < owner.rowItems.size()) {
            // TFD_HK_KXCT_TODAY
            if (owner.functionId == 3013) {
                // Each dataList entry maps a field id to its text. A row without key 35 leaves
                // requestHtbh null, and the dialog then shows the text null.
                Map<Integer, String> map = (Map<Integer, String>) owner.dataList.get(position);
                owner.requestHtbh = map.get(35);
                Logger.debug(
                        Layout_KXCT_Query_Today.TAG,
                        "onItemClick TFD_HK_KXCT_TODAY--->htbh = "
                                + owner.requestHtbh);
                // 确定撤单
                StringBuilder sb = new StringBuilder();
                sb.append("流水号：" + owner.requestHtbh);
                sb.append("\n您确认要撤单吗？");
                // Only a positive button is set. CancelOrderConfirmListener reads requestHtbh when
                // it is pressed, so a later tap that replaces the value changes which entry is
                // cancelled.
                AlertDialog dlg = new AlertDialog.Builder(owner.context)
                        .setTitle("撤单确认")
                        .setMessage(sb.toString())
                        .setPositiveButton("确定",
                                new CancelOrderConfirmListener(this)).create();
                dlg.show();
            }
        }
    }
}
