/*
 * Opens TradeDetailActivity for a tapped transfer row. The row's record map and the field names in
 * the list screen's codes are put on the shared app object, not in the Intent. Only the title
 * travels in the extras bundle.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;

class TransferHVListItemClickListener implements AdapterView.OnItemClickListener {

    final SH_TradeTransfer_HVList_Base hvListBase;

    TransferHVListItemClickListener(SH_TradeTransfer_HVList_Base hvListBase) {
        this.hvListBase = hvListBase;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position indexes records directly, so records must stay in the same order as
        // the list rows.
        hvListBase.app.detailRecord = (Map) hvListBase.records.get(i);
        hvListBase.app.detailFieldNames = hvListBase.codes;

        Intent mIntent = new Intent(hvListBase, TradeDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("Title", "转账详细");
        mIntent.putExtras(mBundle);
        hvListBase.startActivity(mIntent);
    }
}
