/*
 * Shows the fund company query. onCreate loads the column layout for request 10068, sets up the
 * list and header, binds the inherited listeners and sends a refresh. requestData registers the
 * base responseListener and sends the company query with two empty string arguments and no paging
 * values. The base handleUpdateData stores the reply in recordSet and calls loadListData.
 * loadListData converts each record into a key-to-text map and a row of colored cells, and writes
 * both at the same list position.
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
 * 公司信息查询
 */
public class Fund_Query_Company extends Fund_Query_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        functionId = 60;
        requestId = 10068;
        // loadConfig must come before initViews, which divides the width by titles.length.
        // initViews must come before bindListeners and requestData, which use the list view and
        // listAdapter.
        loadConfig();
        initViews();
        bindListeners();
        // Reset so that the first requestData(1) call is actually sent.
        app.skipNextQuery = false;
        
        startPos = 0;                    
        requestData(1);       
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        
        // Built on the rowModels list that super.initViews created. The loaders below edit that
        // list and then call notifyDataSetChanged.
        listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        listAdapter.setFooterVisible(true);
        
        int w = titles.length;
        // A 540-pixel screen with 5 titles makes each header cell 108 pixels wide. Each title
        // needs a matching entry in listHeaderIds, which has five.
        int width = app.screenWidth/w;
        TextView headerTxt = null;
        for (int i = 0; i < w; i++) {
            headerTxt = (TextView)findViewById(listHeaderIds[i]);
            headerTxt.setText(titles[i]);
            ViewGroup.LayoutParams headerTxtLp = headerTxt.getLayoutParams();
            headerTxtLp.width = width;
            headerTxt.setLayoutParams(headerTxtLp);
        }
        // The company query uses no dates, so the search and date bar is removed from the layout.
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
        // skipNextQuery swallows one request and resets itself.
        if(app.skipNextQuery){
            app.skipNextQuery = false;
            return ;
        }
        
        Logger.info("Fund_Query_Company", "SendRequest");
        // Any nonzero msg empties both lists and resets startPos to 0. A msg of 0 leaves them as
        // they are.
        if (msg != 0)  // 执行清单刷新
        {
            rowDataList.clear();
            rowModels.clear();
            startPos = 0;
        }
        // Marks a request in flight and shows the footer. Both are undone by setLoading(false)
        // when handleUpdateData runs.
        requesting = true;
        listAdapter.setFooterVisible(true);
        // The base handler is registered with app before the request goes out.
        app.setTradeHandler(responseListener);
        // 发送查询公司资料请求
        TradeRequests.queryFundCompanies(app.tradeAdapter, app.tradeRegistry, "", "");
    }
    
    @Override
    protected void loadListData() 
    {
        // The total comes from app.replyTotalCount, not from recordSet, and it limits how many
        // positions are written.
        totalNum = app.replyTotalCount;
        Logger.debug("Fund_Query_Company", "mTotalNum = " + totalNum);
        // No rows reported: the lists are emptied so the adapter shows an empty list.
        if (totalNum == 0) {
            rowDataList.clear();
            rowModels.clear();
            listAdapter.notifyDataSetChanged();
            return;
        }
        
        Logger.debug("Fund_Query_Company", "loadListData" + " total = " + totalNum + " : mStartPos = " + startPos +" : RecNum = " + recordSet.getRowCount());
        int iRecNum = recordSet.getRowCount();        
        // Rows are written at startPos + j, either overwriting or appending. Example: startPos 0,
        // totalNum 3 and 5 records store rows 0 to 2 and stop at j = 3.
        for (int j = 0; j < iRecNum; j++) {
            if (startPos + j + 1 > totalNum) {
                break;
            }
            Map map = readRecord(j);
            if (map == null) {
                break;
            }
            // Overwrite when the position already exists, otherwise append. rowModels is handled
            // the same way, so both lists stay index-aligned.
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
        // Every cell is screenWidth / titles.length wide. Cells follow app.tradeIdList order, and
        // each id is mapped to a record key through tradeIdMap. Id 8 is colored COLOR_GRAY and all
        // others COLOR_DARK_GRAY.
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
        // null here stops the loop in loadListData.
        if (recordSet == null || index < 0) {
            return null;
        }
        recordSet.moveTo(index);
        Map map = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            String tmp = new String();
            // keys[i] names the value read from column fieldCodes[i]. Code 6 is read as an int and
            // converted to text, and the rest are read as strings.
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
