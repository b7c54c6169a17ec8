/*
 * Shows the margin-account stock holdings as a paged list. onDataCount sends a position-list
 * request through the shared trade adapter, using requestOffset and pageSize. The reply reaches
 * procUnknownMsg as a QueryResult, and loadListData turns it into three lists kept at the same
 * indexes: mapList holds detail fields, extraList holds account fields and rowList holds the drawn
 * cells. Each row's color comes from comparing the holding's current price with its previous
 * close. A tap lands in procMessage, which passes the stored detail map to TradeDetailActivity
 * through fields on the application object.
 */
package obnonia.qlmobile.trade.rzrq;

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
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.trade.model.StockHolding;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeKeep_HVList_Base;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class RR_TradeKeep_Stock extends TradeKeep_HVList_Base {
    /**
     * The shared app.tradeAdapter is cast to ShTradeAdapter here, so construction throws
     * ClassCastException if the adapter is of another type.
     */
    private ShTradeAdapter tradeApi;

    /**
     * Keys and column ids of the extra map are matched by index: LABELS[i] is filled from column
     * COLUMN_IDS[i].
     */
    private final static CharSequence[] LABELS = new CharSequence[] { "股东账号", "市场代码"};
    private final static int[] COLUMN_IDS = { 5, 7 };

    public RR_TradeKeep_Stock(Context context) {
        super(context);
        requestType = 10006;
        tradeApi = (ShTradeAdapter) app.tradeAdapter;
    }

    public RR_TradeKeep_Stock(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestType = 10006;
        tradeApi = (ShTradeAdapter) app.tradeAdapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug("RR_TradeKeep_Stock", "onFinishInflate");
    }

    @Override
    protected void initAdapter() {
        // The lists and adapter are built only once; later calls keep the existing rows because
        // hvListView is then non-null.
        if (hvListView == null) {
            hvListView = (HVListView) findViewById(R.id.listview);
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
        itemClickListener = new KeepStockItemClickListener(this);
        hvListView.setOnItemClickListener(itemClickListener);
    }

    protected void loadListData() {
        int perWidth;
        Map loadDetailInfo, loadExtendInfo;
        TradeItemList lineItem;

        // The total row count is read from the application, not from dataPacket, and it bounds the
        // loop below.
        totalNum = app.replyTotalCount;
        Logger.debug("RR_TradeKeep_Stock", "mTotalNum = " + totalNum);
        // Old rows are dropped when the expected total is zero.
        if (0 == totalNum) {
            mapList.clear();
            extraList.clear();
            rowList.clear();
        }

        Logger.debug("RR_TradeKeep_Stock", "loadListData total = " + totalNum + " : mStartPos = "
                + requestOffset + " : RecNum = " + dataPacket.getRowCount());
        perWidth = app.displayMetrics.widthPixels / 5;
        int count = dataPacket.getRowCount();
        for (int i = 0; i < count; i++) {
            // Stops at the expected total. With requestOffset 20 and totalNum 25, rows i =
            // 0..4 load, and i = 5 (position 26) ends the loop.
            if (requestOffset + i + 1 > totalNum) {
                break;
            }
            // Packet row i is paired with entry i of app.tradeRegistry.stockList. If the stock
            // list is shorter than the packet, loading stops at that row and the final
            // notifyDataSetChanged is skipped.
            if (i >= app.tradeRegistry.stockList.size()) {
                Logger.error("RR_TradeKeep_Stock", "loadListData i>=mMyApp.m_AccountInfo.stockInfo.size()");
                return;
            }

            loadDetailInfo = buildDetailMap(i);
            if (loadDetailInfo == null) {
                Logger.error("RR_TradeKeep_Stock", "loadDetailInfo = null");
                return;
            } else {
                // An existing slot at requestOffset + i is overwritten, otherwise the row is
                // appended, so a refetched page replaces its rows in place; with 40 rows held and
                // requestOffset 20, rows 20..39 are replaced.
                if (requestOffset + i < mapList.size()) {
                    mapList.set(requestOffset + i, loadDetailInfo);
                } else {
                    mapList.add(loadDetailInfo);
                }
            }

            loadExtendInfo = buildExtendMap(i);
            if (loadExtendInfo == null) {
                Logger.error("RR_TradeKeep_Stock", "loadExtendInfo = null");
                return;
            } else {
                if (requestOffset + i < extraList.size()) {
                    extraList.set(requestOffset + i, loadExtendInfo);
                } else {
                    extraList.add(loadExtendInfo);
                }
            }

            // The row is built from the detail map just stored, which keeps mapList, extraList and
            // rowList index-aligned for procMessage.
            lineItem = createRow(loadDetailInfo, (StockHolding) app.tradeRegistry.stockList.get(i));
            if (requestOffset + i < rowList.size()) {
                rowList.set(requestOffset + i, lineItem);
            } else {
                rowList.add(lineItem);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected TradeItemList createRow(Map map, StockHolding holder) {
        float price, prevClose;
        TradeItemList lineItem = new TradeItemList();

        // Color follows price against previous close: nowPrice 9.80 with prevClose 10.00 gives
        // green, 10.20 gives red, and equal prices stay black.
        price = TextUtil.parseFloat(holder.nowPrice);
        prevClose = TextUtil.parseFloat(holder.prevClose);
        int color = Color.BLACK;
        if (price < prevClose) {
            color = TradeColors.COLOR_GREEN;
        } else if (price > prevClose) {
            color = TradeColors.COLOR_RED;
        }

        // There is one cell per id in app.moreIdList, in that order; moreIdMap turns the id into a
        // detail-map key, and the cell shows that key's value at width 100 in the row color.
        for ( int i=0; i < app.moreIdList.size(); ++i) {
            lineItem.addItem((String)map.get(
                    app.moreIdMap.get(app.moreIdList.get(i))), 100, color);
        }

        return lineItem;
    }
    
    private Map buildDetailMap(int row) {
        Map holder = null;
        String str;
        // Returns null when there is no packet or the row is negative, and loadListData then stops
        // loading.
        if (null != dataPacket && row >= 0) {
            dataPacket.moveTo(row);
            holder = new HashMap();
            // Here columnWidths holds column ids, indexed alongside subHeadTexts, whose texts
            // become the map keys.
            for (int i = 0; i < this.subHeadTexts.length; i++) {
                str = subHeadTexts[i].toString();
                String value;
                if ((columnWidths[i] != 21) && (columnWidths[i] != 22)) {
                    value = dataPacket.getString(columnWidths[i]);
                } else {
                    // Columns 21 and 22 are numeric; fall back to the raw text if they cannot be read as numbers
                    try {
                        value = String.valueOf(dataPacket.getInt(columnWidths[i]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        value = dataPacket.getString(columnWidths[i]);
                    }
                }
                holder.put(str, value);
            }
        }
        return holder;
    }

    protected Map buildExtendMap(int row) {
        Map holder = null;
        String str;
        if (null != dataPacket && row >= 0) {
            dataPacket.moveTo(row);
            holder = new HashMap();
            for (int i = 0; i < this.LABELS.length; i++) {
                str = LABELS[i].toString();
                // Only columns 20 and 60 would be read as ints; COLUMN_IDS are 5 and 7, so both
                // entries are read as strings.
                holder.put(str, (COLUMN_IDS[i] != 20) 
                	&& (COLUMN_IDS[i] != 60) ? dataPacket
                        .getString(COLUMN_IDS[i]) : String.valueOf(dataPacket.getInt(COLUMN_IDS[i])));
            }
        }
        return holder;
    }

    @Override
    public void onDataCount(int dataCount) {
        // No request is sent while logged out, and a pending skipNextQuery swallows just this one
        // call.
        if ( !app.tradeLoggedIn ) {
            return;
        }

        if (app.skipNextQuery) {
            app.skipNextQuery = false;
            return;
        }

        Logger.debug("RR_TradeKeep_Stock", "SendRequest--->i = " + dataCount);
        // requesting stays true and the footer stays visible until procUnknownMsg receives the
        // reply with arg1 10.
        requesting = true;
        adapter.setFooterVisible(true);

        // A non-zero count restarts from offset 0 and empties mapList and rowList; extraList is
        // kept and its slots are overwritten as rows reload. A zero count requests the page at the
        // current requestOffset.
        if ( dataCount != 0 ) {
            mapList.clear();
            rowList.clear();
            requestOffset = 0;
        }

        // The adapter is shared, so the handler is set before each request to send the reply to
        // this view.
        tradeApi.setHandler(messageHandler);
        tradeApi.requestPositionList(0, requestOffset, pageSize);
    }

    protected void refreshListItems() {
        int perWidth = app.displayMetrics.widthPixels / 5;

        // Each row is set back into its own slot unchanged; the visible effect is the redraw from
        // notifyDataSetChanged.
        for (int i = 0; i < rowList.size(); i++) {
            TradeItemList lineItem = (TradeItemList) rowList.get(i);
            rowList.set(i, lineItem);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void procMessage(Message msg) {
        Logger.warn("RR_TradeKeep_Stock", "pos: " + msg.arg1);
        // arg1 is the tapped position and indexes mapList. The map and subHeadTexts go onto the
        // application for the detail screen, which is started from rzrqKeepActivity, so that field
        // must be non-null here.
        app.detailRecord = (Map<String, String>) mapList.get(msg.arg1);
        app.detailFieldNames = subHeadTexts;
        intent = new Intent(app.rzrqKeepActivity, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "股票详细");
        intent.putExtras(bundle);
        app.rzrqKeepActivity.startActivity(intent);
    }

    @Override
    protected void procUnknownMsg(Message msg) {
        // Only arg1 == 10 carries data, with a QueryResult in obj. After the rows load, the fund view
        // is asked for money type 1.
        if ((msg.arg1 == 10)) {
            if (requesting) {
                requesting = false;
            }
            if (null != adapter) {
                adapter.setFooterVisible(false);
            }
            // dataPacket is replaced before loadListData runs because buildDetailMap and
            // buildExtendMap read rows from it.
            dataPacket = (QueryResult) msg.obj;
            loadListData();
            Logger.info("RR_TradeKeep_Stock", "fund SendRequest");
            if (app.rzrqKeepActivity != null)
                app.rzrqKeepActivity.fundView.requestData(1);
        }
    }

}
