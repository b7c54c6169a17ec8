/*
 * Lists the result of margin query type 127 in the shared paged list screen, with the date buttons
 * hidden because the request carries no date range. The base class provides the list, adapter,
 * result set and paging fields. This class sets the codes, sends the paged request, builds a
 * key/value map per result row and opens a detail screen for the tapped row.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HVList_Base;

public class RR_TradeQuery_FZLS_Today extends SH_TradeQuery_HVList_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCode = 10127;
        queryType = 127;

        initColumnConfig();
        initViews();
        initListHeader();
        initListeners();

        // Resetting skipNextQuery and startPos here makes the first request always go out for the
        // page starting at row 0.
        app.skipNextQuery = false;
        startPos = 0;
        sendRequest(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        queryButton.setText("刷新");
        startDateButton.setVisibility(View.GONE);
        endDateButton.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        itemClickListener = new FZLSTodayItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void sendRequest(int startNum) {
        // skipNextQuery skips exactly one request and is cleared when it does.
        if (app.skipNextQuery) {
            app.skipNextQuery = false;
            return;
        }

        Logger.debug("RR_TradeQuery_FZLS_Today", "SendRequest");
        // With a non-zero startNum the records and rows are dropped and paging restarts; zero
        // continues from startPos and keeps what is loaded.
        if ( startNum != 0 ) {
            rawRecords.clear();
            rowItems.clear();
            startPos = 0;
        }

        loading = true;
        adapter.setFooterVisible(true);
        app.tradeAdapter.setHandler(messageHandler);
        // Query 127 is sent with 0, 0 and empty date texts, the same undated form as queries 111
        // and 112.
        app.tradeAdapter.requestQuery(146, 127, startPos, requestNum, 0, 0, "", "");
        Logger.debug("RR_TradeQuery_FZLS_Today", "mStartPos = " + startPos + ", mRequestNum = "
                + requestNum);
    }

    @Override
    protected void loadListData() {
        super.loadListData();
    }

    @Override
    protected TradeItemList buildRowItem(Map rec) {
        return super.buildRowItem(rec);
    }

    @Override
    protected Map buildRecordMap(int row) {
        Map holder = null;
        String str;
        if (null != resultSet && row >= 0) {
            resultSet.moveTo(row);
            holder = new HashMap();
            for (int i = 0; i < columnKeys.length; i++) {
                str = columnKeys[i].toString();
                // Columns 7 and 22 are fetched as ints and stored as their decimal text; the rest
                // are fetched as strings, keyed by the matching columnKeys entry.
                holder.put(str, (columnTypes[i] != 7) 
                	&& (columnTypes[i] != 22)
                		? resultSet.getString(columnTypes[i]) 
                		: String.valueOf(resultSet.getInt(columnTypes[i])));
            }
        }
        return holder;
    }


    @Override
    protected void openDetail(Message msg) {
        // The record at position arg1 in rawRecords and the columnKeys labels are placed on the
        // application for TradeDetailActivity to show.
        app.detailRecord = (Map<String, String>) rawRecords.get(msg.arg1);
        app.detailFieldNames = columnKeys;
        detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }
}
