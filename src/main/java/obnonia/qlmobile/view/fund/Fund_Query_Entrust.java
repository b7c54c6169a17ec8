/*
 * Shows the fund order query page by page. onCreate loads the column layout for request 10063,
 * builds the list and header and sends a refresh. requestData passes startPos and pageSize with
 * the order query, so a call with msg 0 keeps the rows already shown. The base handleUpdateData
 * stores the reply in recordSet and calls loadListData. loadListData maps each record to text with
 * readRecord, builds its colored row and writes both from startPos onward at the same position.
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
 * 委托查询
 */
public class Fund_Query_Entrust extends Fund_Query_Base {
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate assigns app and context, which every following step uses.
        super.onCreate(savedInstanceState);
        functionId = 51;
        requestId = 10063;
        // loadConfig needs requestId already set. initViews needs titles from loadConfig, and
        // bindListeners and requestData need the views and adapter from initViews.
        loadConfig();
        initViews();
        bindListeners();
        // Cleared so the initial refresh below is not swallowed.
        app.skipNextQuery = false;
        
        startPos = 0;                    
        requestData(1);    
                
    }

    @Override
    protected void initViews() {
        super.initViews();
        
        // The adapter displays rowModels, the list created by super.initViews.
        listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        listAdapter.setFooterVisible(true);
        
        int w = titles.length;
        // Each header cell gets an equal share of the screen width: 720 pixels and 4 titles give
        // 180 each.
        int width = app.screenWidth/w;
        TextView headerTxt = null;
        for (int i = 0; i < w; i++) {
            headerTxt = (TextView)findViewById(listHeaderIds[i]);
            headerTxt.setText(titles[i]);
            ViewGroup.LayoutParams headerTxtLp = headerTxt.getLayoutParams();
            headerTxtLp.width = width;
            headerTxt.setLayoutParams(headerTxtLp);
        }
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
        // A set skipNextQuery suppresses this one request and is reset, so the next call goes
        // through.
        if(app.skipNextQuery){
            app.skipNextQuery = false;
            return ;
        }
        
        Logger.info("Fund_Query_Entrust", "SendRequest");
        // Nonzero msg: start over from position 0 with empty lists. msg 0: keep the rows, and the
        // reply is placed from the current startPos.
        if (msg != 0)  // 执行清单刷新
        {
            rowDataList.clear();
            rowModels.clear();
            startPos = 0;
        }
        // The in-flight flag and footer stay until setLoading(false) runs on the reply.
        requesting = true;
        listAdapter.setFooterVisible(true);
        // The handler is registered before sending. The request carries startPos and pageSize, and
        // loadListData later writes the reply from that same startPos.
        app.setTradeHandler(responseListener);
        // 发送查询委托资料请求
        TradeRequests.queryFundOrders(app.tradeAdapter, app.tradeRegistry, startPos, pageSize);
        
    }
    
    @Override
    protected void loadListData() 
    {
        // app.replyTotalCount, not the size of recordSet, caps the positions that may be filled.
        totalNum = app.replyTotalCount;
        // No rows reported, so the lists are emptied and the adapter is told.
        if (totalNum == 0) {
            rowDataList.clear();
            rowModels.clear();
            listAdapter.notifyDataSetChanged();
            return;
        }
        
        int iRecNum = recordSet.getRowCount();        
        // Record j lands at position startPos + j, replacing or appending. Example: startPos 20,
        // totalNum 25 and 10 records fill positions 20 to 24 and stop at j = 5.
        for (int j = 0; j < iRecNum; j++) {
            if (startPos + j + 1 > totalNum) {
                break;
            }
            Map map = readRecord(j);
            if (map == null) {
                break;
            }
            // Existing positions are overwritten and new ones appended. rowModels follows the same
            // rule, so both lists stay index-aligned.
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
        // Cell width is screenWidth / titles.length, the same as the header. Cells follow
        // app.tradeIdList order, and id 8 is gray while all other ids are dark gray.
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
        // Returning null ends the loading loop early.
        if (recordSet == null || index < 0) {
            return null;
        }
        recordSet.moveTo(index);
        Map map = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            String tmp = new String();
            // Field codes 49 and 25 are read with getInt and converted to text. Every other code
            // is read with getString and stored under the matching keys[i].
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
