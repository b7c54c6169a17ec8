package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * A tap on a holdings row switches to page 1 and hands the row's code to the sell listener.
 */
class FundQueryKeepItemClickListener implements AdapterView.OnItemClickListener {
    final Fund_Query_Keep keepQuery;

    FundQueryKeepItemClickListener(Fund_Query_Keep keep) {
        keepQuery = keep;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Acts only when listScrollState is non-zero and rows exist. Otherwise the tap is ignored.
        if (keepQuery.listScrollState != 0 && keepQuery.rowMaps.size() != 0) {
            String zqdm;

            int j = keepQuery.rowDataList.size();
            if (position >= j) {
                return;
            }
            Logger.debug("Fund_Query_Keep", "--->Sell");
            keepQuery.owner.mainActivity.switchPage(1);
            // The code is read from the row map under field name index 8.
            zqdm = (String) ((Map) keepQuery.rowMaps.get(position)).get(keepQuery.owner.fieldNames.get(8));
            keepQuery.owner.sellListener.onSell(zqdm);
        }
    }
}
