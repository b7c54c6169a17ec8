/*
 * Shows trade query 118 in a list built on SH_TradeQuery_HVList_Base. onCreate sets functionId and
 * queryType, runs the base setup and calls sendRequest(1); sendRequest asks app.tradeAdapter for
 * up to requestNum rows from startPos, with messageHandler set as its handler. buildRecordMap
 * makes a String map from one resultSet row, and openDetail places a tapped record on app before
 * opening TradeDetailActivity.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HVList_Base;
import obnonia.qlmobile.tools.Logger;

public class RR_TradeQuery_YPC extends SH_TradeQuery_HVList_Base {

    /**
     * Starts at 10118, and onCreate assigns 10118 again.
     */
    public int functionId = 10118;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        functionId = 10118;
        queryType = 118;

        initColumnConfig(); //列配置
        initViews();
        initListHeader();
        initListeners(); //绑定事件
        // Cleared so the opening request cannot be skipped by a flag left on app.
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

        //隐藏控制栏
        startDateButton.setVisibility(View.GONE);
        endDateButton.setVisibility(View.GONE);
    }


    @Override
    protected void initListeners() {
        super.initListeners();

        itemClickListener = new YPCItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void sendRequest(int isReplace) {
        // A set flag drops one call and is reset.
        if (app.skipNextQuery) {
            app.skipNextQuery = false;
            return;
        }

        Logger.debug("RR_TradeQuery_YPC", "SendRequest");

        // Non-zero clears rawRecords and rowItems and restarts at 0; zero keeps them.
        if (isReplace != 0) {
            rawRecords.clear();
            rowItems.clear();
            startPos = 0;
        }

        loading = true;
        adapter.setFooterVisible(true);

        app.tradeAdapter.setHandler(messageHandler);
        // 118 matches queryType; only startPos and requestNum change between calls.
        app.tradeAdapter.requestQuery(146, 118, startPos, requestNum, 0, 0, "", "");

        Logger.debug("RR_TradeQuery_YPC", "mStartPos = " + startPos + ", mRequestNum = " + requestNum);
    }


    @Override
    protected void loadListData() {
        super.loadListData();
    }


    @Override
    protected TradeItemList buildRowItem(Map rawRecord) {
        return super.buildRowItem(rawRecord);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected Map buildRecordMap(int row) {
        Map record = null;

        // Gives null for a null resultSet or a negative row.
        if (resultSet != null && row >= 0) {
            resultSet.moveTo(row);
            record = new HashMap();

            for (int col = 0; col < columnKeys.length; col++) {
                String mapKey = columnKeys[col].toString();
                String mapValue = new String();
                // Only entry 7 is read with getInt, so 30 is stored as "30"; all other entries use
                // getString.
                if (columnTypes[col] == 7) {
                    mapValue = String.valueOf(resultSet.getInt(columnTypes[col]));
                } else {
                    mapValue = resultSet.getString(columnTypes[col]);
                }
                record.put(mapKey, mapValue);
            }
        }

        return record;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void openDetail(Message msg) {
        // msg.arg1 indexes rawRecords; the detail data rides on app and the intent holds only the
        // title.
        app.detailRecord = (Map) rawRecords.get(msg.arg1);
        app.detailFieldNames = columnKeys;
        detailIntent = new Intent(this, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }
}
