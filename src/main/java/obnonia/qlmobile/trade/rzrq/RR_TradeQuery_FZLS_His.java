/*
 * Lists the result of margin query type 128 over a chosen date range in the shared paged list
 * screen. Unlike the other query screens, it shows the start and end date buttons, which open the
 * base class's date dialogs. Their texts are sent with every request. Each result row becomes a
 * key/value map, and a tapped row opens TradeDetailActivity with that map.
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

public class RR_TradeQuery_FZLS_His extends SH_TradeQuery_HVList_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCode = 10128;
        queryType = 128;

        initColumnConfig();
        initViews();
        initListHeader();
        initListeners();

        // skipNextQuery is cleared first so the initial request from row 0 is not skipped.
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
        startDateButton.setVisibility(View.VISIBLE);
        endDateButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each date button opens its own dialog listener from the base class; the chosen dates end
        // up in startDateText and endDateText, which sendRequest reads.
        startDateButton.setOnClickListener(dialogOneListener);
        endDateButton.setOnClickListener(dialogTwoListener);
        itemClickListener = new FZLSHisItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void sendRequest(int startNum) {
        // skipNextQuery skips exactly one request and is cleared when it does.
        if (app.skipNextQuery) {
            app.skipNextQuery = false;
            return;
        }

        Logger.debug("RR_TradeQuery_FZLS_His", "SendRequest");
        // A non-zero startNum empties both lists and restarts at row 0, so a refresh with new
        // dates never mixes in rows from the old range.
        if ( startNum != 0 ) {
            rawRecords.clear();
            rowItems.clear();
            startPos = 0;
        }

        loading = true;
        adapter.setFooterVisible(true);
        app.tradeAdapter.setHandler(messageHandler);
        // Unlike the undated queries, 13 and 14 are passed together with the start and end date
        // texts in place of 0, 0 and empty strings.
        app.tradeAdapter.requestQuery(146, 128, startPos, requestNum, 13, 14, startDateText, endDateText);
        Logger.debug("RR_TradeQuery_FZLS_His", "mStartPos = " + startPos + ", mRequestNum = "
                + requestNum + ", mDate_Start = " + startDateText + ", mDate_End = " + endDateText);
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
                // Here columns 7 and 22, not 23, are read with getInt and stored as decimal text;
                // all other columns are read as strings.
                holder.put(str, (columnTypes[i] != 7) 
                	&& (columnTypes[i] != 22) ? resultSet
                        .getString(columnTypes[i]) : String.valueOf(resultSet.getInt(columnTypes[i])));
            }
        }
        return holder;
    }


    @Override
    protected void openDetail(Message msg) {
        // arg1 indexes rawRecords, and the chosen record and columnKeys reach TradeDetailActivity
        // through application fields.
        app.detailRecord = (Map<String, String>) rawRecords.get(msg.arg1);
        app.detailFieldNames = columnKeys;
        detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }
}
