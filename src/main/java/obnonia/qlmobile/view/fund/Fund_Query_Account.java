/*
 * Shows the fund account query as one list. onCreate loads the column layout for request 10067,
 * sets up the list and header, binds the inherited listeners and sends a refresh. requestData
 * clears the lists on a refresh, registers the base class's responseListener and sends the account
 * query with no paging arguments. The base handleUpdateData stores each reply in recordSet and
 * calls loadListData. loadListData turns each record into a key-to-text map with readRecord and a
 * row of colored cells with buildRowModel, and keeps rowDataList and rowModels aligned by
 * position.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/**
 * 资金信息查询
 */
public class Fund_Query_Account extends Fund_Query_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionId = 58;
        requestId = 10067;
        // Order matters here. loadConfig fills titles, which initViews needs to size the header.
        // initViews creates the views and listAdapter, which bindListeners and requestData then
        // use.
        loadConfig();
        initViews();
        bindListeners();
        // Cleared so that the initial requestData(1) below is sent rather than skipped.
        app.skipNextQuery = false;
        
        startPos = 0;                    
        requestData(1);
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        
        // The adapter wraps rowModels, which super.initViews has just created, so edits to that
        // list show after notifyDataSetChanged.
        listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        listAdapter.setFooterVisible(true);
        
        int w = titles.length;
        // Header cells share the screen width evenly: a 480-pixel screen with 4 titles gives 120
        // pixels each. titles may have at most five entries, because each one indexes
        // listHeaderIds.
        int width = app.screenWidth / w;
        TextView headerTxt = null;
        for (int i = 0; i < w; i++) {
            headerTxt = (TextView)findViewById(listHeaderIds[i]);
            headerTxt.setText(titles[i]);
            ViewGroup.LayoutParams headerTxtLp = headerTxt.getLayoutParams();
            headerTxtLp.width = width;
            headerTxt.setLayoutParams(headerTxtLp);
        }
        // This query takes no date range, so the search and date bar is hidden.
        searchLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected void bindListeners() {
        super.bindListeners();
    }
    
    /**
     * 发送请求
     * @param msg : 为0时保留已有列表数据
     */
    @Override
    public void requestData(int msg) 
    {
        // A set skipNextQuery skips exactly one request and is cleared, so the next call sends normally.
        if(app.skipNextQuery){
            app.skipNextQuery = false;
            return ;
        }
        
        Logger.info("Fund_Query_Account", "SendRequest");
        // A msg of 0 keeps the current rows and startPos. Any other value empties both lists and
        // restarts at position 0.
        if (msg != 0)  // 执行清单刷新
        {
            rowDataList.clear();
            rowModels.clear();
            startPos = 0;
        }
        // requesting and the visible footer mark a request in flight. setLoading(false) in the
        // base class clears both when data arrives.
        requesting = true;
        listAdapter.setFooterVisible(true);
        app.setTradeHandler(responseListener);
        // 发送查询资金账号资料请求
        TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
        
    }
    
    @Override
    protected void loadListData() 
    {
        // totalNum comes from the count the app stored for the latest reply, not from recordSet,
        // and it caps how many positions may be filled.
        totalNum = app.replyTotalCount;
        Logger.debug("Fund_Query_Account", "mTotalNum = " + totalNum);
        // With no rows reported, the lists are cleared so the adapter shows an empty list.
        if (totalNum == 0) {
            rowDataList.clear();
            rowModels.clear();
            listAdapter.notifyDataSetChanged();
            return;
        }
        
        Logger.debug("Fund_Query_Account", "loadListData" + " total = " + totalNum + " : mStartPos = " + startPos +" : RecNum = " + recordSet.getRowCount());
        int iRecNum = recordSet.getRowCount();        
        // Record j goes to list position startPos + j and replaces a row already there or is
        // appended. Example: startPos 50, totalNum 60, 20 records fill positions 50 to 59, and the
        // loop stops at j = 10.
        for (int j = 0; j < iRecNum; j++) {
            if (startPos + j + 1 > totalNum) {
                break;
            }
            Map map = readRecord(j);
            if (map == null) {
                break;
            }
            // Position startPos + j is overwritten if the list already reaches it, otherwise the
            // map is appended. rowModels gets the same treatment below, so index i in both lists
            // refers to the same record.
            if (startPos + j < rowDataList.size()) 
            {
                rowDataList.set(startPos + j, map);
            }
            else
            {
                rowDataList.add(map);
            }
            
            TradeItemList tradeItemList = buildRowModel(map);
            if (startPos + j < rowModels.size()) 
            {
                rowModels.set(startPos + j, tradeItemList);
            }
            else
            {
                rowModels.add(tradeItemList);
            }              
        }
        listAdapter.notifyDataSetChanged();
    }
    
    protected TradeItemList buildRowModel(Map map)
    {
        TradeItemList tli = new TradeItemList();
        // Each cell gets the header's width, screenWidth divided by the number of titles. Cells
        // follow app.tradeIdList order and show the map value under the key tradeIdMap gives for
        // that id. An id of 8 is drawn in COLOR_GRAY, every other id in COLOR_DARK_GRAY.
        int width = app.screenWidth / titles.length;
        for (int k = 0; k < app.tradeIdList.size(); k++) {
            String key = (String) app.tradeIdMap.get(app.tradeIdList.get(k));
            if (((Integer) app.tradeIdList.get(k)).intValue() == 8) {
                tli.addItem((String) map.get(key), 
                            width, 
                            TradeColors.COLOR_GRAY);    
            }
            else{
                tli.addItem((String) map.get(key), 
                            width, 
                            TradeColors.COLOR_DARK_GRAY);
            }
        }
        return tli;    
    }
    
    protected Map readRecord(int index)
    {
        // A null recordSet or a negative index yields null, which ends the loading loop.
        if (recordSet == null || index < 0) {
            return null;
        }
        recordSet.moveTo(index);
        Map map = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            String tmp = new String();
            // keys and fieldCodes are parallel arrays. Field code 6 is read with getInt and turned
            // into text, every other code is read with getString, and the value is stored under
            // keys[i].
            if (fieldCodes[i] == 6) {
                tmp = String.valueOf(recordSet.getInt(fieldCodes[i]));
            }
            else{
                tmp = recordSet.getString(fieldCodes[i]);
            }
            map.put(key, tmp);        }
        return map;
    }
    
}
