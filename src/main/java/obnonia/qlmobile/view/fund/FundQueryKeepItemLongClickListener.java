package obnonia.qlmobile.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.tools.Logger;

/**
 * A long press on a holdings row opens the detail screen, with the row map and fieldKeys placed on
 * the app.
 */
class FundQueryKeepItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Fund_Query_Keep keepQuery;

    FundQueryKeepItemLongClickListener(Fund_Query_Keep keep) {
        keepQuery = keep;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Uses the same guard as the tap listener: a non-zero row total and at least one row.
        if (keepQuery.totalNum != 0 && keepQuery.mapList.size() != 0) {
            int k = keepQuery.rowList.size();
            if (position >= k) {
                return true;
            }
            Logger.info("Fund_Query_Keep", "pos: " + position);
            keepQuery.app.detailRecord = (Map) keepQuery.mapList.get(position);
            keepQuery.app.detailFieldNames = keepQuery.fieldKeys;
            keepQuery.intent = new Intent(keepQuery.app.fundTradeActivity, TradeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Title", "持仓详细");
            keepQuery.intent.putExtras(bundle);
            keepQuery.app.fundTradeActivity.startActivity(keepQuery.intent);
        }
        // Always returns true, so the long press is consumed even when nothing is opened.
        return true;
    }
}
