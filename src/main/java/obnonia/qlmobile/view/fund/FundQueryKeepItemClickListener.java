package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * A tap on a holdings row switches the fund trade screen to page 1 and hands the row's code to the
 * order screen's redeem page.
 */
class FundQueryKeepItemClickListener implements AdapterView.OnItemClickListener {
    final Fund_Query_Keep keepQuery;

    FundQueryKeepItemClickListener(Fund_Query_Keep keep) {
        keepQuery = keep;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Acts only when the row total is non-zero and rows exist. Otherwise the tap is ignored.
        if (keepQuery.totalNum != 0 && keepQuery.mapList.size() != 0) {
            String zqdm;

            int j = keepQuery.rowList.size();
            if (position >= j) {
                return;
            }
            Logger.debug("Fund_Query_Keep", "--->Sell");
            keepQuery.app.fundTradeActivity.switchPage(1);
            // The code is read from the row map under field name index 8.
            zqdm = (String) ((Map) keepQuery.mapList.get(position)).get(keepQuery.app.tradeIdMap.get(8));
            keepQuery.app.orderPlaceActivity.initFromKeep(zqdm);
        }
    }
}
