/*
 * Lists cancellable entrusts for the transfer function configured under funcId 2020 and cancels a
 * chosen one. onFinishInflate loads the column configuration, then creates the list view, the
 * header and the listeners, in that order. sendQueryRequest asks tradeAdapter for one page of
 * entrusts; replies come back through handler into handleMessage, which fills three parallel lists
 * (detail maps, extra market fields, display rows) that share the index startRow plus offset.
 * Cancelling reads orderData and extendData, which must be set before showCancelConfirm or
 * sendCancelRequest runs.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;

// 融资融券-->担保品划转撤单
public class RR_TradeBuySell_CancelOrder_DBPHZ extends SH_TradeBuySell_Base {
    private static final String LOG_TAG = "RR_TradeBuySell_CancelOrder_DBPHZ";

    private CharSequence[] headerTitles;
    private CharSequence[] columnKeys;
    private int[] columnIndexes;

    Map orderData;
    Map extendData;
    ColumnConfig tradeConfig;
    TradeItemList currentRow;

    public HVListView listView;

    public ArrayList rowList;

    public ArrayList detailList;
    public ArrayList extendList;

    /**
     * Key passed to rightsManager.getTradeConfig; it selects the headers, field names and field
     * ids used by every later step.
     */
    public int funcId = 2020;

    protected boolean dataLoaded = false;
    /**
     * When set, the next query reply (arg1 139) first removes currentRow and its matching detail
     * and extend entries before loading the new records.
     */
    boolean pendingRemove = false;

    protected int visibleCount = 0;
    protected int firstVisible = 0;
    protected int itemCount = 0;
    /**
     * Rows asked for per query; startRow is the list index the first record of a reply is stored
     * at, and totalCount is the server-reported total that limits how far loadListData writes.
     */
    protected int pageSize = 50;
    protected int startRow = 0;
    protected int totalCount;
    
    private static final CharSequence[] marketHeaders = { "市场代码", "买卖类别" };

    private static final int[] headerIds = { 7, 20 };

    /**
     * Holds the latest reply; handleMessage replaces it with each query result, and the map
     * builders read it by row index.
     */
    protected QueryResult recordSet = new QueryResult();

    protected AbsListView.OnScrollListener scrollListener;
    protected AdapterView.OnItemClickListener itemClickListener;
    /**
     * Routes tradeAdapter replies and adapter events for this view; sendQueryRequest and
     * sendCancelRequest both point tradeAdapter at it before sending.
     */
    Handler handler = new CancelOrderHandler(this);

    public RR_TradeBuySell_CancelOrder_DBPHZ(Context context) {
        super(context);
    }

    public RR_TradeBuySell_CancelOrder_DBPHZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        Logger.info(LOG_TAG, "onFinishInflate");
        super.onFinishInflate();

        // loadColumns must come first, because buildHeader reads headerTitles and initListView
        // must create listView before buildHeader and initListeners use it.
        loadColumns();
        initListView();
        buildHeader();
        initListeners();
    }

    // 动态获取列配置
    public void loadColumns() {
        // headerTitles, columnKeys and columnIndexes are taken from one config; getDetailMap
        // assumes columnKeys and columnIndexes have the same length.
        tradeConfig = app.rightsManager.getTradeConfig(funcId);
        headerTitles = tradeConfig.headers;
        columnKeys = tradeConfig.detailNames;
        columnIndexes = tradeConfig.fieldIds;
        
        // Publishes the same column setup on the application object for code outside this view.
        app.moreNames = headerTitles;
        app.moreNamesSrc = columnKeys;
        app.moreIds = columnIndexes;
        app.moreGroups = tradeConfig.groups;
    }

    protected void buildHeader() {
        LinearLayout header = (LinearLayout) findViewById(R.id.listHeader);
        header.removeAllViews();

        LayoutInflater mInflater = LayoutInflater.from(context);

        LinearLayout rowLayout = (LinearLayout) mInflater.inflate(R.layout.tradehv_list_item, null);
        LinearLayout item1 = (LinearLayout) rowLayout.findViewById(R.id.item1);
        LinearLayout item2 = (LinearLayout) rowLayout.findViewById(R.id.head);

        rowLayout.setVerticalGravity(Gravity.CENTER);
        item1.setVerticalGravity(Gravity.CENTER);
        item2.setVerticalGravity(Gravity.CENTER);

        ViewGroup.LayoutParams item1Params = item1.getLayoutParams();
        // The first title sits in a fixed 100-pixel column; the rest go into the item2 section.
        item1Params.width = 100;

        item1.removeAllViews();
        item1.setLayoutParams(item1Params);
        item1.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams item2Params = item2.getLayoutParams();
        if (headerTitles != null) {
            // Every later title takes 100 pixels. With 6 titles item2 is 5 × 100 = 500 pixels
            // wide; if headerTitles is null, the layout's own width stays.
            item2Params.width = (headerTitles.length - 1) * 100;
        }
        item2.setLayoutParams(item2Params);

        if (headerTitles != null) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT,
                    17);
            view.setGravity(Gravity.CENTER);
            // 标题达到8个字符时使用小号字体
            if (headerTitles[0].length() >= 8) {
                view.setTextSize((int) getResources().getDimension(R.dimen.font_small));
            } 
            else {
                view.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
            }
            view.setText(headerTitles[0]);
            item1.addView(view, params);

            // Starts at 1 because headerTitles[0] has already gone into item1.
            for (int i = 1; i < headerTitles.length; i++) {
                TextView view2 = new TextView(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(100,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 17);
                view2.setGravity(Gravity.CENTER);
                // 标题达到8个字符时使用小号字体
                if (headerTitles[i].length() >= 8) {
                    view2.setTextSize((int) getResources().getDimension(R.dimen.font_small));
                } 
                else {
                    view2.setTextSize((int) getResources().getDimension(R.dimen.font_xmid));
                }
                view2.setText(headerTitles[i]);
                item2.addView(view2, params2);
            }
        } 
        else {
            Logger.warn(LOG_TAG, "heads==null!");
        }
        header.addView(rowLayout);
        // 初始化头
        listView.headerLayout = item2;
        // The list view gets the header's scrolling section and its width, so row cells stay
        // aligned with the titles.
        listView.setWidth(item2Params.width);
    }

    protected void initListView() {
        // Runs only once, so the list and its adapter, which share rowList, are created a single
        // time.
        if (listView == null) {
            listView = (HVListView) findViewById(R.id.listview);
            rowList = new ArrayList();

            detailList = new ArrayList();
            extendList = new ArrayList();

            listAdapter = new TradeListAdapter(app, context, handler, listView, rowList, 32);
            listView.setAdapter(listAdapter);
            listAdapter.setFooterVisible(false);
        }
    }

    protected void initListeners() {
        scrollListener = new CancelOrderScrollListener(this);
        listView.setOnScrollListener(scrollListener);
        itemClickListener = new CancelOrderItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Writes each record of recordSet at list index startRow + i: an index inside a list
     * overwrites that slot, and the first index past the end appends. All three lists are written
     * together, so they stay parallel.
     */
    protected void loadListData() {
        Map detailInfo;
        Map extendInfo;
        TradeItemList row;
        int i;

        // A total of zero empties all three lists, so stale rows disappear when the server reports
        // no entrusts.
        totalCount = app.replyTotalCount;
        if (totalCount == 0) {
            detailList.clear();
            extendList.clear();
            rowList.clear();
        }
        Logger.info(LOG_TAG, "loadListData total = " + totalCount + " : RecNum = " + recordSet.getRowCount());

        recordSet.getRowCount();
        for (i = 0; i < recordSet.getRowCount(); i++) {
            // Stops at the server total. Example: totalCount 55, startRow 50 and a 10-row reply
            // store i = 0 to 4; at i = 5, 50 + 5 + 1 = 56 > 55, so it returns. Returning here
            // skips notifyDataSetChanged, but handleMessage calls it after loadListData anyway.
            if (startRow + i + 1 > totalCount) {
                return;
            }

            // 填充DetailList, 保证序列与查询结果对应
            detailInfo = getDetailMap(i);
            if (detailInfo == null) {
                Logger.warn(LOG_TAG, "loadDetailInfo = null");
                return;
            }
            if (startRow + i < detailList.size()) {
                detailList.set(startRow + i, detailInfo);
            } 
            else {
                detailList.add(detailInfo);
            }

            // 填充ExtendList
            extendInfo = getExtendMap(i);
            if (extendInfo == null) {
                Logger.warn(LOG_TAG, "loadExtendInfo = null");
                return;
            }
            if (startRow + i < extendList.size()) {
                extendList.set(startRow + i, extendInfo);
            } 
            else {
                extendList.add(extendInfo);
            }

            // 填充列表数据
            row = buildRowData(detailInfo);

            // Example: startRow 50 with rowList.size() 50 appends; a re-query of startRow 0
            // overwrites slots 0, 1, and so on.
            if (startRow + i < rowList.size()) {
                rowList.set(startRow + i, row);
            } 
            else {
                rowList.add(row);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * One cell per id in tradeConfig.listIds: the id is turned into a field name through fieldMap,
     * and the text comes from that name in detailInfo, 100 pixels wide in black.
     */
    protected TradeItemList buildRowData(Map detailInfo) {
        TradeItemList row = new TradeItemList();
        int i = 0;
        for (i = 0; i < tradeConfig.listIds.size(); i++) { 
            Object id = tradeConfig.listIds.get(i);
            String key = (String) tradeConfig.fieldMap.get(id);
            row.addItem((String) detailInfo.get(key), 100, Color.BLACK);
        }
        return row;
    }

    /**
     * Returns null only when recordSet is null or index is negative; otherwise each column name
     * maps to that column's value for the record at index.
     */
    protected Map getDetailMap(int index) {
        Map row = null;
        if (recordSet != null && index >= 0) {
            recordSet.moveTo(index);
            row = new HashMap();
            for (int j = 0; j < columnKeys.length; j++) {
                String name = columnKeys[j].toString();
                String value = new String();
                try {
                    value = recordSet.getString(columnIndexes[j]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // If reading the column as a string throws NumberFormatException, the value is
                    // read as an int and converted to text instead.
                    value = String.valueOf(recordSet.getInt(columnIndexes[j]));
                }
                row.put(name, value);
            }
        }
        return row;
    }

    // 获取市场代码等扩展信息Map
    protected Map getExtendMap(int index) {
        // Holds the fields under marketHeaders' keys; sendCancelRequest later parses the "市场代码"
        // entry as an integer.
        Map row = null;
        if (recordSet != null && index >= 0) {
            recordSet.moveTo(index);
            row = new HashMap();
            for (int j = 0; j < marketHeaders.length; j++) {
                String name = marketHeaders[j].toString();
                String value = new String();
                // Ids 7 and 38 are read as ints and stored as decimal text; id 20 is read as a
                // string.
                if (headerIds[j] == 7 || headerIds[j] == 38) {
                    value = String.valueOf(recordSet.getInt(headerIds[j]));
                } 
                else {
                    value = recordSet.getString(headerIds[j]);
                }
                row.put(name, value);
            }
        }
        return row;
    }

    // --- 功能实现 ---

    protected void showCancelConfirm() {
        // Every value comes from orderData through fieldMap, so orderData must hold the row the
        // user picked.
        String message = new String();
        message = "资金账号：  " + app.tradeRegistry.accountNo + "\n" 
                + "委托编号：  " + orderData.get(this.tradeConfig.fieldMap.get(10)).toString() + "\n" 
                + "过户类别：  " + orderData.get(this.tradeConfig.fieldMap.get(41)).toString() + "\n" 
                + "证券代码：  " + orderData.get(this.tradeConfig.fieldMap.get(8)).toString() + "\n" 
                + "证券名称：  " + orderData.get(this.tradeConfig.fieldMap.get(9)).toString() + "\n" 
                + "委托数量：  " + orderData.get(this.tradeConfig.fieldMap.get(29)).toString() + "\n" 
                + "实际日期：  " + orderData.get(this.tradeConfig.fieldMap.get(21)).toString() + "\n" 
                + "发生时间：  " + orderData.get(this.tradeConfig.fieldMap.get(22)).toString() + "\n";

        message += "\n您确认要撤单吗？";

        // The dialog is built on app.mainTabHost rather than this view's context; the positive
        // button's listener handles confirmation and the negative one handles cancellation.
        confirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("撤单确认").setMessage(message)
                .setPositiveButton("确定", new CancelOrderDialogListener(this))
                .setNegativeButton("取消", new CancelOrderCancelListener(this)).create();
        confirmDialog.show();
    }
    
    /**
     * A set app.skipNextQuery swallows exactly this call and resets the flag, so the following
     * call queries normally.
     */
    public void sendQueryRequest() {
        String rights;
        // While app.skipNextQuery is set, exactly one query is skipped and the flag is cleared.
        if (app.skipNextQuery) {
            app.skipNextQuery = false;
            return;
        }

        Logger.info(LOG_TAG, "SendRequest");

        rights = app.tradeRegistry.getAccountName(1);

        // requesting and the footer stay on until the query reply (arg1 139) clears them.
        requesting = true;
        listAdapter.setFooterVisible(true);

        // The request asks for pageSize records beginning at startRow, and its reply goes to this
        // view's handler.
        app.tradeAdapter.setHandler(handler);
        // 获取
        app.tradeAdapter.requestCreditEntrustList(rights, "", 0, 0, startRow, pageSize);
    }

    protected void sendCancelRequest() {
        String rights;
        String stockCode;
        int exchId;
        String reserved;
        String cancelId;

        Logger.info(LOG_TAG, "sendCancelRequest");

        stockCode = orderData.get(this.tradeConfig.fieldMap.get(8)).toString();
        rights = orderData.get(tradeConfig.fieldMap.get(5)).toString();
        reserved = new String();
        cancelId = orderData.get(tradeConfig.fieldMap.get(10)).toString();
        // extendData must be set; this throws if its "市场代码" value is missing or not numeric.
        // getExtendMap stores that field as int text, so its values parse.
        exchId = Integer.valueOf(extendData.get("市场代码").toString());

        // The progress indicator stays up until the cancel reply (arg1 136) calls hideProgress.
        showProgress();

        app.tradeAdapter.setHandler(handler);
        app.tradeAdapter.requestCreditCancel(rights, stockCode, exchId, reserved, cancelId);
    }

    protected void openDetail(Message msg) {
        // msg.arg1 is the row index into detailList; openDetail passes that record and the field
        // names to the detail screen through the application object.
        app.detailRecord = (Map) detailList.get(msg.arg1);
        app.detailFieldNames = columnKeys;

        Intent intent = new Intent(app.mainTabHost, TradeDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("Title", "详细");
        intent.putExtras(bundle);

        app.mainTabHost.startActivity(intent);
    }

    protected void handleMessage(Message msg) {
        String name;

        // arg1 selects the reply type: 139 is a query result, 136 is a cancel reply, and any other
        // value is ignored.
        if (msg.arg1 == 139) {
            // 重置刷新页面
            if (requesting) {
                requesting = false;
                listAdapter.setFooterVisible(false);
            }

            // 撤单请求发送完毕后, 清除该行ListView
            if (pendingRemove) {
                // The entries are removed before loadListData runs, so the reloaded page is
                // written into lists that no longer hold the cancelled order.
                pendingRemove = false;
                detailList.remove(orderData);
                extendList.remove(extendData);
                rowList.remove(currentRow);
            }

            // 接受应答消息
            recordSet = (QueryResult) msg.obj;
            // 刷新列表数据
            loadListData();

            // Runs even when loadListData returned early, so the list always redraws after a query
            // reply.
            listAdapter.notifyDataSetChanged();
        } 
        else if (msg.arg1 == 136) { 
            Logger.info(LOG_TAG, "proc_MSG_UPDATE_DATA " + " Func_RZRQ_DBPHZDisEntrust");
            // 撤单请求应答消息
            hideProgress();

            name = "提示";
            // Confirming this dialog is handled by CancelOrderResetListener, which receives this
            // view.
            resultDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(name)
                    .setMessage("撤单请求已发送！").setPositiveButton("确定", new CancelOrderResetListener(this))
                    .create();
            resultDialog.show();
        }
    }

    @Override
    public void onErrorMessage(Message msg) {
        super.onErrorMessage(msg);
    }

    /**
     * Empties all three parallel lists together so their indexes stay aligned, then redraws the
     * list.
     */
    public void clearRows() {
        rowList.clear();
        detailList.clear();
        extendList.clear();
        listAdapter.notifyDataSetChanged();
    }
}
