package obnonia.qlmobile.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;

/**
 * Opens the detail screen for a tapped Fund_Query_Base row. Only the title travels in the bundle;
 * the row data goes through app.
 */
class FundQueryBaseItemClickListener implements AdapterView.OnItemClickListener {
    final Fund_Query_Base queryBase;

    FundQueryBaseItemClickListener(Fund_Query_Base base) {
        queryBase = base;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long j) {
        // With no rows loaded, or a position at or past rowModels' size, the tap does nothing.
        if (queryBase.rowDataList.size() < 1 || position >= queryBase.rowModels.size()) {
            return;
        }
        // detailMap and detailKeys must be set before startActivity so the detail screen finds
        // them.
        queryBase.app.detailRecord = (Map) queryBase.rowDataList.get(position);
        queryBase.app.detailFieldNames = queryBase.keys;
        Intent intent = new Intent(queryBase, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细信息");
        intent.putExtras(bundle);
        queryBase.startActivity(intent);
    }
}
