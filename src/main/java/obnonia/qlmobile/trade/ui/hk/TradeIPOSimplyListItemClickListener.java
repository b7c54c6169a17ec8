/*
 * Handles a tap on a simply-list row. Unless pos is past listDatas or listType is 2, it sends the
 * row's first item value to the buy screen through setValue_SGSL. When qsdm is 106, it also copies
 * two values from the stored query result. It then closes the popup window.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class TradeIPOSimplyListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TradeIPO_SimplyList list;

    TradeIPOSimplyListItemClickListener(TradeIPO_SimplyList tradeipoSimplyList) {
        list = tradeipoSimplyList;
    }

    public void onItemClick(AdapterView adapterView, View view, int pos,
            long id) {
        String val;
        String val1;
        if (pos >= list.listDatas.size() || list.listType == 2) {
            return;
        }
        Logger.debug(TradeIPO_SimplyList.CLASS_TAG, (new StringBuilder(
                "onItemClick--->pos = ")).append(pos)
                .append(", mListType = ").append(list.listType).toString());
        list.view = view;
        list.selectedIndex = pos;
        list.itemTemplate = (TradeItemList) list.listDatas.get(pos);
        val = list.itemTemplate.getItem(0).value;
        Logger.debug(TradeIPO_SimplyList.CLASS_TAG, (new StringBuilder("val = ")).append(val).toString());
        list.host.window.buy.setValue_SGSL(val);
        // Only when qsdm is 106, a null queryResult returns before dismiss, so the popup stays
        // open with just setValue_SGSL applied.
        if (list.app.qsdm == 106) {
            if (list.queryResult == null) {
                Logger.error(TradeIPO_SimplyList.CLASS_TAG, "onItemClick--->mdbf==null!");
                return;
            }
            // Every record is read: with 5 records, rows 0 to 4 copy fields.
            if (pos < list.queryResult.getRowCount()) {
                list.queryResult.moveTo(pos);
                val1 = new String();
                String val2;
                // parentBuyType 0 reads column 61 and 1 reads column 62 for setValue_YJKE; other
                // types skip both reads.
                if (list.parentBuyType == 0)
                    val1 = list.queryResult.getString(61);
                else if (list.parentBuyType == 1)
                    val1 = list.queryResult.getString(62);
                list.host.window.buy.setValue_YJKE(val1);
                val2 = new String();
                // Column 56 is read for every buy type and sent to setValue_SGJE.
                val1 = list.queryResult.getString(56);
                list.host.window.buy.setValue_SGJE(val1);
            }
        }
        // This is also reached when pos is past queryResult's row count, so the popup closes with
        // only setValue_SGSL applied.
        list.host.window.dismiss();
    }
}
