/*
 * Screen titled 券商->银行 that sends a bank transfer request and lists the records returned. onCreate
 * picks the function id, loads the column config for it, builds the views and sends the first
 * query. onRefreshed sends the transfer with the selected bank and three typed fields.
 * onTransferDone merges each reply page into records and rowItems at pageOffset for the list
 * adapter. Each row is built twice: buildRowMap reads responseData into a map keyed by codes, and
 * buildRowCells turns that map into display cells.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class  SH_TradeTransfer_StocktoBank extends SH_TradeTransfer_HVList_Base {


    /**
     * Replaced in onCreate by 10032 or 10024, depending on app.sfcgEnabled.
     */
    public int functionId = 10024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is chosen before onBeforeRequest, so app.initTradeConfig gets the protocol-specific
        // value and the arrays loaded next match it.
        functionId = app.sfcgEnabled?10032:10024;

        // The config must load before bindViews and the first query, which use headers, codes and
        // columnWidths.
        onBeforeRequest();
        createListeners();
        bindViews();
        buildHeader();

        sendQueryRequest(1);
        createSelectListeners();

        initSpinners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onBeforeRequest() {
        // headers, codes and columnWidths are parallel arrays from the config just loaded;
        // buildRowMap indexes codes and columnWidths together.
        app.initTradeConfig(functionId);
        headers = app.moreNames;
        codes = app.moreNamesSrc;
        columnWidths = app.moreIds;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // The adapter shares rowItems with onTransferDone, so changes to that list show after
        // notifyDataSetChanged.
        listAdapter = new TradeListAdapter(app, context, messageHandler, listView, rowItems, 32);
        listView.setAdapter(listAdapter);
        listAdapter.setFooterVisible(true);

        titleView.setText("券商->银行");
        queryButton.setText("刷新");

    }

    @Override
    protected void createListeners() {
        super.createListeners();

    }

    @Override
    public void onRefreshed(int how)
    {
        Logger.debug("SH_TradeTransfer_QueryBank", "SendRequest");
        showProgress();

        // The handler is set before the request, so the reply reaches this screen's
        // messageHandler.
        app.tradeAdapter.setHandler(messageHandler);

        // The how argument is not used; the request always passes 0 here.
        int which = 0;
        app.tradeAdapter.requestBankTransfer(selectedBankInfo.bankCode, selectedBankInfo.bankAccount, selectedBankInfo.currencyName, moneyEdit.getText().toString(), which, moneyPasswordEdit.getText().toString(), bankPasswordEdit.getText().toString());
    }

    @Override
    protected void onTransferDone()
    {
        // A total of 0 empties both lists, so stale rows from an earlier reply disappear.
        totalNum = app.replyTotalCount;
        if(totalNum == 0)
        {
            records.clear();
            rowItems.clear();
        }

        int rowCount = responseData.getRowCount();

        for(int i=0; i<rowCount; i++)
        {
            // Stops at the last row of the whole result. With totalNum 25, pageOffset 20 and ten
            // rows, rows 0 to 4 go to positions 20 to 24, and row 5 breaks.
            if(i+pageOffset+1 > totalNum)  break;

            Map recordMap = buildRowMap(i);
            if(recordMap == null) break;
            // Existing positions are overwritten. New rows are appended at the end, so pages must
            // arrive in order for positions to line up.
            if(i+pageOffset < records.size())
            {
                records.set(i+pageOffset, recordMap);
            }
            else
            {
                records.add(recordMap);
            }

            TradeItemList rowItem = this.buildRowCells(recordMap);
            if(i+pageOffset<rowItems.size())
            {
                rowItems.set(i+pageOffset, rowItem);
            }
            else
            {
                rowItems.add(rowItem);
            }
        }

        listAdapter.notifyDataSetChanged();
    }



    // 加载行数据
    protected TradeItemList buildRowCells(Map record)
    {
        TradeItemList rowItem = new TradeItemList();

        for(int i=0; i<app.moreIdList.size(); i++)
        {
            // The key from app.moreIdMap must match a codes key used in buildRowMap, otherwise the
            // cell text is null.
            String header = (String) app.moreIdMap.get(app.moreIdList.get(i));

            // Column id 1 holds the account number; a value equal to app.tradeRegistry.accountNo
            // is shown with a leading "*".
            if((Integer) app.moreIdList.get(i) == 1)
            {
                String accountNo_tmp = (String)record.get(header);
                if(accountNo_tmp.equals(app.tradeRegistry.accountNo))
                {
                    accountNo_tmp = "*" + accountNo_tmp;
                }

                rowItem.addItem(accountNo_tmp, 100, TradeColors.COLOR_DARK_GRAY);
            }
            else
            {
                rowItem.addItem((String)record.get(header), 100, TradeColors.COLOR_DARK_GRAY);
            }
        }

        return rowItem;
    }

    /**
     * Returns null without responseData or for a negative index, which ends the loop in
     * onTransferDone.
     */
    private Map buildRowMap(int rowIndex)
    {
        Map result = null;
        if(null != responseData)
        {
            if(rowIndex < 0) return null;
            responseData.moveTo(rowIndex);

            result = new HashMap();

            String value;
            for(int i=0; i<codes.length; i++)
            {
                String key = codes[i].toString();
                value = new String();
                // columnWidths entries serve as field ids for responseData here, not as widths.
                // Field 6 is read as an int and turned into text.
                if(columnWidths[i] == 6)
                    value = String.valueOf(responseData.getInt(columnWidths[i]));
                else
                    value = responseData.getString(columnWidths[i]);

                // Field 1 matching app.tradeRegistry.accountNo is stored with a leading "*".
                if((columnWidths[i] == 1) && (value.equals(app.tradeRegistry.accountNo)))
                    value = "*" + responseData.getString(columnWidths[i]);

                result.put(key, value);
            }
        }
        return result;
    }
}
