/*
 * Shows the historical deal query for a date range. onCreate loads the column layout for request
 * 10065, builds the list and header, attaches the date buttons and sends a refresh. requestData
 * refuses to send when either date text is empty. Otherwise it asks tradeAdapter for one page of
 * pageSize rows from startPos between startDateText and endDateText. The base handleUpdateData
 * stores the reply in recordSet and calls loadListData, which writes each record's text map and
 * colored row at the same position.
 */
package obnonia.qlmobile.view.fund;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/**
 * 历史成交查询
 */
public class Fund_Query_HisBargain extends Fund_Query_Base {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        functionId = 67;
        requestId = 10065;
        // requestId must be set before loadConfig, and loadConfig must precede initViews, which
        // sizes the header from titles.
        loadConfig();
        initViews();
        bindListeners();
        // Cleared so the first request below is sent.
        app.skipNextQuery = false;
        
        startPos = 0;                    
        requestData(1);  
        
    }

    @Override
    protected void initViews() {
        super.initViews();
        
        // The adapter shows rowModels, which super.initViews created just before.
        listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        // The footer starts hidden on this screen. requestData shows it once a request is actually
        // sent.
        listAdapter.setFooterVisible(false);
        
        int w = titles.length;
        // 720 pixels across 4 titles gives each header cell 180 pixels. Each title needs an entry
        // in listHeaderIds, which has five.
        int width = app.screenWidth/w;
        TextView headerTxt = null;
        for (int i = 0; i < w; i++) {
            headerTxt = (TextView)findViewById(listHeaderIds[i]);
            headerTxt.setText(titles[i]);
            ViewGroup.LayoutParams headerTxtLp = headerTxt.getLayoutParams();
            headerTxtLp.width = width;
            headerTxt.setLayoutParams(headerTxtLp);
        }        
    }
    
    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Only this screen attaches the date click listeners that the base class created, and it
        // leaves searchLayout visible so the date buttons can be used.
        startDateButton.setOnClickListener(startDateClickListener);
        endDateButton.setOnClickListener(endDateClickListener);
    }

    /**
     * 发送请求
     * @param msg : 为0时保留已有列表数据
     */
    @Override
    public void requestData(int msg) 
    {
        // A set skipNextQuery skips this one request and is cleared.
        if(app.skipNextQuery){
            app.skipNextQuery = false;
            return ;
        }
        
        // The date check runs before the lists are touched, so a refused request keeps the rows
        // already shown. initDefaultDates fills both texts during initViews.
        if(startDateText.length() == 0 || endDateText.length() == 0){
            Logger.debug("Fund_Query_HisBargain", "SendRequest: Date is null!");
            return ;
        }
        Logger.info("Fund_Query_HisBargain", "SendRequest");
        // A nonzero msg empties both lists and resets startPos. A msg of 0 keeps them, so the next
        // page lands after the existing rows.
        if (msg != 0)  // 执行清单刷新
        {
            rowDataList.clear();
            rowModels.clear();
            startPos = 0;
        }    
        
        // The in-flight flag and footer are cleared by setLoading(false) when the reply is
        // handled.
        requesting = true;
        listAdapter.setFooterVisible(true);
        app.setTradeHandler(responseListener);
        // 发送查询历史成交请求
        
        app.tradeAdapter.requestFundDealList(startPos, pageSize, startDateText, endDateText);
        
    }
    
    @Override
    protected void loadListData() 
    {
        // The reply's total from app.replyTotalCount bounds how many positions may be filled.
        totalNum = app.replyTotalCount;
        // No rows reported: the lists are cleared and the adapter refreshed.
        if (totalNum == 0) {
            rowDataList.clear();
            rowModels.clear();
            listAdapter.notifyDataSetChanged();
            return;
        }
        
        int iRecNum = recordSet.getRowCount();        
        // Record j is written at startPos + j. Example: startPos 50, totalNum 70 and 50 records
        // fill positions 50 to 69, and the loop stops at j = 20.
        for (int j = 0; j < iRecNum; j++) {
            if (startPos + j + 1 > totalNum) {
                break;
            }
            Map map = readRecord(j);
            if (map == null) {
                break;
            }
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
        // Width here comes from displayMetrics.widthPixels divided by the title count. Cells
        // follow app.tradeIdList order, and id 8 is gray while every other id is dark gray.
        int width = (app.displayMetrics).widthPixels / titles.length;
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
        // null stops the loading loop before any row is written for this index.
        if (recordSet == null || index < 0) {
            return null;
        }
        recordSet.moveTo(index);
        Map map = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            String tmp = new String();
            // Field codes 49 and 25 are read as ints and turned into text. All other codes are
            // read as strings and stored under keys[i].
            if (fieldCodes[i] == 49 || fieldCodes[i] == 25) {
                tmp = String.valueOf(recordSet.getInt(fieldCodes[i]));
            }
            else{
                tmp = recordSet.getString(fieldCodes[i]);
            }
            map.put(key, tmp);        
        }
        return map;
    }
    
}
