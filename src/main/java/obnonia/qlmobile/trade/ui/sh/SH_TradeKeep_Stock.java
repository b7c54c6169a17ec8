/*
 * A scrolling list of stock positions built on TradeKeep_HVList_Base and paged through
 * ShTradeAdapter.requestPositionList. onDataCount sends a request for requestOffset and pageSize.
 * A reply with arg1 10 stores its QueryResult in dataPacket, and loadListData turns each row into
 * a detail map, an extra map and a colored display row, each kept at the same position in mapList,
 * extraList and rowList. After each such reply, the fund panel on app.shTradeKeepActivity is asked
 * to reload, so the two requests run one after the other. procMessage opens TradeDetailActivity on
 * the detail map at msg.arg1.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeKeep_HVList_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.tools.TextUtil;

public class SH_TradeKeep_Stock extends TradeKeep_HVList_Base {
    /**
     * The app-wide app.tradeAdapter cast to ShTradeAdapter; the fund panel holds the same object.
     */
    private ShTradeAdapter tradeRequester;

    /**
     * Paired by index with columnIds: title i becomes the key for the string read from column
     * columnIds[i], e.g. "股东账号" from column 5.
     */
    private static final CharSequence[] columnTitles = {"股东账号", "市场代码"};
    private static final int[] columnIds = {5, 7};

    public SH_TradeKeep_Stock(final Context context) {
        super(context);
        // Both constructors set the same base-class requestType and adapter.
        this.requestType = 10006;
        this.tradeRequester = (ShTradeAdapter)app.tradeAdapter;
    }

    public SH_TradeKeep_Stock(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.requestType = 10006;
        this.tradeRequester = (ShTradeAdapter)app.tradeAdapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug("SH_TradeKeep_Stock", "onFinishInflate");
    }

    @Override
    protected void initAdapter() {
        // Because of the null check, the lists and the adapter are created once, and later calls
        // keep the loaded rows; TradeListAdapter is given rowList and messageHandler.
        if (hvListView == null) {
            hvListView = (HVListView)findViewById(R.id.listview);
            rowList = new ArrayList<TradeItemList>();
            mapList = new ArrayList<Map>();
            extraList = new ArrayList<Map>();
            adapter = new TradeListAdapter(app, context, messageHandler, hvListView, rowList, 32);
            hvListView.setAdapter(adapter);
        }
    }

    @Override
    protected void initScrollListener() {
        super.initScrollListener();
        // Runs after the base setup; the row click listener is built with this view.
        itemClickListener = new TradeKeepStockItemClickListener(this);
        hvListView.setOnItemClickListener(itemClickListener);
    }

    protected void loadListData() {
        // The total row count comes from app.replyTotalCount, not from the packet.
        totalNum = app.replyTotalCount;

        Logger.debug("SH_TradeKeep_Stock", "mTotalNum = " + totalNum);

        // Lists are emptied when the total is 0.
        if (0 == totalNum) {
            mapList.clear();
            extraList.clear();
            rowList.clear();
        }

        Logger.debug("SH_TradeKeep_Stock", "loadListData total = " + totalNum
                + " : mStartPos = " + requestOffset + " : RecNum = " + dataPacket.getRowCount());

        int columnWidth = app.displayMetrics.widthPixels / 5;

        // Positions are absolute: row i of this page lands at requestOffset + i. Example:
        // requestOffset 20, totalNum 25 and 10 rows store i = 0..4, then break at i = 5 because 26
        // > 25.
        for (int i = 0; i < dataPacket.getRowCount(); i++) {
            if ((requestOffset + i + 1) > totalNum)
                break;

            // app.tradeRegistry.stockList is indexed by the page-relative i, while the three lists
            // use requestOffset + i.
            if (i >= app.tradeRegistry.stockList.size()) {
                Logger.error("SH_TradeKeep_Stock", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
                return;
            }

            Map detail = buildDetailMap(i);
            if (detail == null) {
                Logger.error("SH_TradeKeep_Stock", "loadDetailInfo = null");
                return;
            }

            // An existing slot is overwritten, otherwise the map is appended; the same rule keeps
            // extraList and rowList in step with mapList.
            if (requestOffset + i < mapList.size()) {
                mapList.set(requestOffset + i, detail);
            }
            else {
                mapList.add(detail);
            }

            Map extendInfo = buildExtendMap(i);
            if (extendInfo == null) {
                Logger.error("SH_TradeKeep_Stock", "loadExtendInfo = null");
                return;
            }

            if (requestOffset + i < extraList.size()) {
                extraList.set(requestOffset + i, extendInfo);
            }
            else {
                extraList.add(extendInfo);
            }

            // The row's color comes from the stockList entry at the same page index.
            TradeItemList rowItems = createRow(detail, (StockHolding) app.tradeRegistry.stockList.get(i));

            if (requestOffset + i < rowList.size()) {
                rowList.set(requestOffset + i, rowItems);
            }
            else {
                rowList.add(rowItems);
            }
        }

        // Reached when the loop finishes or stops at the total count. The other early returns skip this notify.
        adapter.notifyDataSetChanged();
    }

    /**
     * Color rule: a current price below the cost price gives green, above it gives red, and equal
     * gives black; e.g. now "10.5" and cost "9.8" give red. Cells follow app.moreIdList order,
     * with each id mapped through app.moreIdMap to a detail-map key; a key missing from the map
     * yields a null cell. Every cell gets width 100.
     */
    @Override
    protected TradeItemList createRow(Map map, StockHolding stockInfo) {
        TradeItemList items = new TradeItemList();

        float fNow = TextUtil.parseFloat(stockInfo.nowPrice);
        float fBuy = TextUtil.parseFloat(stockInfo.costPrice);

        int color = 0;
        if (fNow < fBuy) {
            color = TradeColors.COLOR_GREEN;
        }
        else if (fNow > fBuy) {
            color = TradeColors.COLOR_RED;
        }
        else {
            color = Color.BLACK;
        }

        for (int i = 0; i < app.moreIdList.size(); i++) {
            String s = (String)map.get((String) app.moreIdMap.get(app.moreIdList.get(i)));
            items.addItem(s, 100, color);
        }

        return items;
    }

    /**
     * Moves the packet cursor to index and reads one value per subHeadTexts entry, using
     * columnWidths[i] as the column id. Columns 21 and 22 are read as ints and fall back to the
     * string on NumberFormatException. Returns null when dataPacket is null or index is negative,
     * which makes loadListData stop without notifying.
     */
    private Map buildDetailMap(int index) {
        Map detail = null;

        if ((dataPacket != null) && (index >= 0)) {
            dataPacket.moveTo(index);

            detail = new HashMap();
            String name = null;
            String value = null;

            for (int i = 0; i < subHeadTexts.length; i++) {
                name = subHeadTexts[i].toString();
                value = new String();

                if ((columnWidths[i] == 21) || (columnWidths[i] == 22)) {
                    try {
                        value = String.valueOf(dataPacket.getInt(columnWidths[i]));
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        value = dataPacket.getString(columnWidths[i]);
                    }
                }
                else {
                    value = dataPacket.getString(columnWidths[i]);
                }

                detail.put(name, value);
            }
        }

        return detail;
    }

    /**
     * Same cursor rule as buildDetailMap. Columns 20 and 60 would be read as ints; with columnIds
     * {5, 7}, both values are read as strings.
     */
    protected Map buildExtendMap(int index) {
        Map detail = null;

        if ((dataPacket != null) && (index >= 0)) {
            dataPacket.moveTo(index);

            detail = new HashMap();
            String name = null;
            String value = null;

            for (int i = 0; i < columnTitles.length; i++) {
                name = columnTitles[i].toString();
                value = new String();

                if ((columnIds[i] != 20) && (columnIds[i] != 60))
                {
                    value = dataPacket.getString(columnIds[i]);
                }
                else {
                    value = String.valueOf(dataPacket.getInt(columnIds[i]));
                }

                detail.put(name, value);
            }
        }

        return detail;
    }

    /**
     * A set app.skipNextQuery is cleared and skips just this call. A nonzero i restarts from
     * offset 0 and empties mapList and rowList; extraList keeps its entries, which loadListData
     * then overwrites slot by slot.
     */
    @Override
    public void onDataCount(int i) {
        if (app.tradeLoggedIn) {
            if (app.skipNextQuery) {
                app.skipNextQuery = false;
                return;
            }

            Logger.debug("SH_TradeKeep_Stock", "SendRequest--->i = " + i);

            // requesting and the list footer stay on until the arg1 10 reply reaches
            // procUnknownMsg.
            requesting = true;
            adapter.setFooterVisible(true);

            if (i != 0) {
                mapList.clear();
                rowList.clear();
                requestOffset = 0;
            }

            // The handler is attached before the request, and the first argument is always 0 here.
            tradeRequester.setHandler(messageHandler);
            tradeRequester.requestPositionList(0, requestOffset, pageSize);
        }
    }

    /**
     * Puts each row back into its own slot and calls notifyDataSetChanged, so the list redraws
     * without new data.
     */
    protected void refreshRows() {
        int rowWidth = app.displayMetrics.widthPixels / 5;
        for (int pos = 0; pos < rowList.size(); pos++) {
            TradeItemList item = (TradeItemList) rowList.get(pos);

            rowList.set(pos, item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void procMessage(Message msg) {
        Logger.info("SH_TradeKeep_Stock", "pos: " + msg.arg1);

        // arg1 is the row position in mapList. The detail screen reads app.detailRecord and
        // app.detailFieldNames, so both are set before it starts.
        app.detailRecord = (Map) mapList.get(msg.arg1);
        app.detailFieldNames = subHeadTexts;

        // The detail screen gets its title through the "Title" extra and is started from
        // app.shTradeKeepActivity.
        intent = new Intent(app.shTradeKeepActivity, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "股票详细");
        intent.putExtras(bundle);
        app.shTradeKeepActivity.startActivity(intent);
    }

    @Override
    protected void procUnknownMsg(Message msg) {
        // Only arg1 10 is handled, and msg.obj must then be a QueryResult; other values are
        // ignored.
        if (10 == msg.arg1) {
            if (requesting) {
                requesting = false;
            }
            if (adapter != null) {
                adapter.setFooterVisible(false);
            }

            dataPacket = (QueryResult)msg.obj;

            loadListData();

            Logger.verbose("SH_TradeKeep_Stock", "fund SendRequest");

            // The fund request follows the position data being loaded, even when loadListData
            // returned early.
            app.shTradeKeepActivity.fundPage.requestData(1);
        }
    }
}
