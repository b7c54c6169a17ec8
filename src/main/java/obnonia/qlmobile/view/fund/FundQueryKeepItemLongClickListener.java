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
 * owner.
 */
class FundQueryKeepItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Fund_Query_Keep keepQuery;

    FundQueryKeepItemLongClickListener(Fund_Query_Keep keep) {
        keepQuery = keep;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Uses the same guard as the tap listener: a non-zero scroll state and at least one row.
        if (keepQuery.listScrollState != 0 && keepQuery.rowMaps.size() != 0) {
            int k = keepQuery.rowDataList.size();
            if (position >= k) {
                return true;
            }
            Logger.info("Fund_Query_Keep", "pos: " + position);
            keepQuery.owner.detailMap = (Map) keepQuery.rowMaps.get(position);
            keepQuery.owner.detailKeys = keepQuery.fieldKeys;
            keepQuery.detailIntent = new Intent(keepQuery.owner.mainActivity, TradeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Title", "持仓详细");
            keepQuery.detailIntent.putExtras(bundle);
            keepQuery.owner.mainActivity.startActivity(keepQuery.detailIntent);
        }
        // Always returns true, so the long press is consumed even when nothing is opened.
        return true;
    }
}
