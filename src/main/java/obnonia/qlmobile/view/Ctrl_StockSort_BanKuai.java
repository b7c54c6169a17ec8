/*
 * Shows a sortable board list under a sub-title tab bar and can swap that list for a
 * Ctrl_StockSort_BanKuai_ChengFen view. Construction builds the tabs, loads column config from the
 * app, builds the header row and the list adapter, then clears the data. sendRequest or
 * onMarketChanged installs the handler on the app and sends a sort request with boardId, sortField
 * and the paging window; replies come back through handleMessage, which either forwards to the
 * ChengFen view when viewType is 1 or copies the app's stock list into rows. Paging, sort and
 * first-load flags are state shared across these methods.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.LoadingListAdapter;
import obnonia.qlmobile.ui.MessageHandler;
import obnonia.qlmobile.ui.RowData;

public class Ctrl_StockSort_BanKuai extends LinearLayout {
    public static final String tag = Ctrl_StockSort_BanKuai.class.getSimpleName();

    protected QLMobile app;
    protected Context context;

    protected View rootView;

    /**
     * The order matters here. Config must be loaded before initHeader reads headers, and
     * initListViews must run before initHeader sets listView.headerLayout. initListeners and
     * setFooterVisible need the list view and adapter, and resetSortState needs headerViews
     * filled.
     */
    private void init() {
        Logger.info(tag, "initView");

        setFocusable(true);

        setFocusableInTouchMode(true);

        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.stocksort_bankuai, null);
            addView(rootView);
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(lp);
        }

        initSubTitle();

        initConfig();

        initListViews();
        initHeader();
        initListeners();

        firstLoad = true;
        // A fresh view shows the list footer until the first reply arrives, when handleMessage
        // hides it.
        adapter.setFooterVisible(true);
        resetSortState();
        clearData();
    }

    public Ctrl_StockSort_BanKuai(Context context) {
        super(context);

        // The application context must be a QLMobile or this cast throws; context is stored before
        // init because inflation and the header views use it.
        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        init();
    }

    MessageHandler handler;

    /**
     * handler is read only by requestBoardList, which passes it to the app before each request.
     */
    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public Ctrl_StockSort_BanKuai(Context context, AttributeSet attrs) {
        super(context, attrs);

        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        init();
    }

    /**
     * Tab labels and ids are parallel arrays, entry i of one matching entry i of the other;
     * sortIndex indexes SUB_TITLE_NAMES when titles are built.
     */
    private static final String[] SUB_TITLE_NAMES = new String[]{
            "全部",
            "行业",
            "地域",
            "概念",
    };
    private static final int[] SUB_TITLE_IDS = new int[]{
            0,
            1,
            2,
            3,
    };

    protected void initSubTitle() {
        Logger.warn(tag, "initSubTitle");
        {
            // Items are appended, so a second call would duplicate the tabs; init calls it once.
            for (int i = 0; i < SUB_TITLE_NAMES.length; ++i) {
                SubTitleItem item = new SubTitleItem(SUB_TITLE_IDS[i], SUB_TITLE_NAMES[i]);
                subTitleItems.add(item);
            }
        }
        {
            if (subTitle == null)
                subTitle = (Ctrl_SubTitle) findViewById(R.id.sub_title);
            int subTitleHeight = (int) getResources().getDimension(R.dimen.sub_title_height);
            // The selected tab is SUB_TITLE_IDS[0] + sortIndex, which is 0 with the defaults, and
            // the bar spans the screen width from app.displayMetrics.
            subTitle.updateView(1, app.displayMetrics.widthPixels, subTitleHeight, SUB_TITLE_IDS[0] + sortIndex, "板块", subTitleItems);
            subTitle.setOnButtonChangedListener(new SortBanKuaiTabListener(this));
        }
    }

    int sortIndex = 0;
    int visibleCount = 0;
    int firstVisible = 0;
    int itemCount = 0;

    public void resetSortState() {
        // Restores the board to the first tab and sorts by field 0 ascending; setHeaderText with
        // the first column removes any arrow and adds none, because that header matches
        // headers[0].
        setSortBanKuai(sortIndex + SUB_TITLE_IDS[0]);
        sortField = 0;
        sortAscending = true;
        // keep only the low 7 bits of the sort field
        sortField &= 0x7f;
        setHeaderText((TextView) headerViews.get(0));
        lastHeaderIndex = 0;
    }

    CharSequence[] headers;
    private CharSequence[] headerTips;
    private int[] fieldIds;
    private LinearLayout stockListLayout;

    Ctrl_StockSort_BanKuai_ChengFen chengFenView;
    private StringListener titleChangedListener;

    public void setOnTitleChangedListener(StringListener listener) {
        titleChangedListener = listener;
    }

    protected AdapterView.OnItemClickListener itemClickListener;

    protected AbsListView.OnScrollListener scrollListener;

    protected View.OnClickListener headerClickListener;

    public Ctrl_SubTitle subTitle;
    HVListView listView;
    private ArrayList listItems;
    LoadingListAdapter adapter;
    boolean firstLoad;
    int marketType;
    ArrayList stockList = new ArrayList();
    /**
     * requestStart is the first row index of the window and pageSize its row count; resetPaging
     * restores 0 and 10.
     */
    int pageSize = 10;
    int requestStart = 0;
    int sortMode = 0;
    int sortField = 0;
    int boardId = 0;
    private int reqStatus = 0;
    boolean sortAscending = true;
    public int requestCode = 0x3ec;
    /**
     * headerViews mirrors headers by index: entry 0 is the first-column title in item1, later
     * entries sit in the head layout, and setHeaderText relies on that one-to-one order.
     */
    private ArrayList headerViews = new ArrayList();
    int lastHeaderIndex = 0;
    public int viewType = 0;

    public void initConfig() {
        Logger.info(tag, "initConfig");

        // The app's name, source-name and id arrays are taken as they stand after initQuoteConfig;
        // fieldIds decides which StockInfo fields fill each row.
        app.initQuoteConfig(requestCode);

        headers = app.hqNames;
        headerTips = app.hqNamesSrc;
        fieldIds = app.hqIds;
    }

    protected void initHeader() {
        Logger.debug(tag, "initHeader");
        if (headerClickListener == null) {
            headerClickListener = new SortHeaderClickListener(this);
        }

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.listheader);
        layout.removeAllViews();
        headerViews.clear();

        LinearLayout newRow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
        LinearLayout item1Layout = (LinearLayout) newRow.findViewById(R.id.item1);
        LinearLayout headLayout = (LinearLayout) newRow.findViewById(R.id.head);
        newRow.setVerticalGravity(Gravity.CENTER);
        item1Layout.setVerticalGravity(Gravity.CENTER);
        headLayout.setVerticalGravity(Gravity.CENTER);

        // 固定第一栏数据的宽度
        ViewGroup.LayoutParams lp = item1Layout.getLayoutParams();
        lp.width = 100;
        item1Layout.removeAllViews();
        item1Layout.setLayoutParams(lp);
        item1Layout.setPadding(0, 0, 0, 0);

        // 这里是控制listview的宽度
        lp = headLayout.getLayoutParams();
        // This width matches the children added below, where columns 1 and 2 are 120 wide and the
        // rest 80: with 10 headers it is (10 - 3) * 80 + 240 = 800, the same as 2 * 120 + 7 * 80.
        lp.width = (headers.length - 3) * 80 + 240; //网格的宽度
        headLayout.setLayoutParams(lp);

        if (headers != null) {
            TextView item = new TextView(context);
            item.setLayoutParams(new LinearLayout.LayoutParams(120, LayoutParams.WRAP_CONTENT, 17));
            item.setGravity(Gravity.CENTER);
            int berTextSize = (int) getResources().getDimension(R.dimen.font_middle);
            item.setTextSize(berTextSize);
            item.setText(headers[0]);
            item.setTextColor(Color.GRAY);
            item.setOnClickListener(headerClickListener);
            item1Layout.addView(item);
            headerViews.add(item);
            for (int i = 1; i < headers.length; i++) {
                item = new TextView(context);
                item.setLayoutParams(new LinearLayout.LayoutParams(((i == 1) || (i == 2)) ? 120 : 80, LayoutParams.WRAP_CONTENT, 17));
                item.setGravity(Gravity.CENTER);
                item.setTextSize(berTextSize);
                item.setText(headers[i]);
                item.setTextColor(Color.GRAY);
                item.setOnClickListener(headerClickListener);
                headLayout.addView(item);
                headerViews.add(item);
            }
        } else    //header为null
            Logger.warn(tag, "heads==null!");

        layout.addView(newRow);
        // lp still holds headLayout's params here, so the list view gets the head layout together
        // with the same computed width.
        listView.headerLayout = headLayout;
        listView.setWidth(lp.width);
        Logger.debug(tag, "mListView.mListHead = " + listView.headerLayout);
    }

    private void initListViews() {
        if (stockListLayout == null) {
            stockListLayout = (LinearLayout) rootView.findViewById(R.id.layout_stock_list);
            stockListLayout.setVisibility(View.VISIBLE);
        }
        if (chengFenView == null) {
            chengFenView = (Ctrl_StockSort_BanKuai_ChengFen) rootView.findViewById(R.id.layout_bankuai_chengfen);
            chengFenView.setVisibility(View.GONE);
            chengFenView.setOnChengFenTitleChangedListener(new SortCallbackHolder(this));
        }

        if (listView == null) {
            listView = (HVListView) rootView.findViewById(R.id.listview);
            listItems = new ArrayList();
            // The adapter is built on listItems, so rows placed in that list appear after
            // notifyDataSetChanged.
            adapter = new LoadingListAdapter(app, context, listView, listItems, 8);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        itemClickListener = new SortItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        scrollListener = new SortScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    public void handleMessage(Message msg) {
        // While the ChengFen view is showing, every message goes to it and the board list is left
        // untouched.
        if (viewType == 1) {
            chengFenView.handleMessage(msg);
            return;
        }
        if (firstLoad) {
            firstLoad = false;
            adapter.setFooterVisible(false);
        }
        loadListData();
    }

    private void loadListData()
    {
        Logger.debug(tag, "loadListData");
        marketType = app.pushSettings.marketType;
        requestStart = app.pushSettings.startIndex;

        stockList = (ArrayList) app.getStockListE().clone();

        // Each StockInfo from the cloned list becomes one RowData with one 80-wide cell per entry
        // in fieldIds; rank takes change, and selected is true when selectFlag is positive.
        for (int i = 0; i < stockList.size(); i++)
        {
            StockInfo sd = (StockInfo)stockList.get(i);
            RowData rd = new RowData();
            for (int j = 0; j < fieldIds.length; j++){
                FieldValue fv = sd.getField(fieldIds[j]);
                rd.addCell(fv.text, 80, fv.color);
            }
            rd.rank = sd.change;
            rd.selected	= sd.selectFlag > 0;
            // Rows are placed from requestStart: an existing index is overwritten and any other
            // row is appended at the end; with requestStart 10, 10 rows held and 5 stocks, rows 10
            // to 14 are added, while with requestStart 0 the first 5 rows are replaced.
            if (requestStart + i < listItems.size())
                listItems.set(requestStart + i, rd);
            else {
                listItems.add(rd);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private ArrayList<SubTitleItem> subTitleItems = new ArrayList<SubTitleItem>();

    void onMarketChanged(int index)
    {
        Logger.debug(tag, "OnChangeMarketRequest--->index = " + index);
        // Paging and rows are reset and the footer shown again, so the next reply through
        // handleMessage rebuilds the list from index 0.
        requestStart = 0;
        pageSize = 10;
        listItems.clear();
        firstLoad = true;
        adapter.setFooterVisible(true);
        if (titleChangedListener != null)
            titleChangedListener.onStringSelected(SUB_TITLE_NAMES[sortIndex] + "板块");
        listView.setSelectionAfterHeaderView();
        // boardId is set from index before it is used in the request below.
        setSortBanKuai(index);
        requestBoardList(boardId, sortField, requestStart, pageSize);
    }

    final void requestBoardList(int boardID, int sortField, int start, int count)
    {
        Logger.debug(tag, "Request17--->boardID = " + boardID);
        // The handler is installed on the app first, then boardID, the sort field and the start
        // and count window are sent through app.quoteNetClient.
        app.setMainHandler(handler);
        RequestSender.requestStockSort(app.quoteNetClient, 9, boardID, sortField, start, count);
    }

    public void sendRequest()
    {
        Logger.debug(tag, "sendRequest");
        if (titleChangedListener != null)
            titleChangedListener.onStringSelected(SUB_TITLE_NAMES[sortIndex] + "板块");

        firstLoad = true;
        adapter.setFooterVisible(true);
        // initConfig reloads header names and field ids, and clearData resets paging, so every
        // sendRequest asks for start 0 and count 10 of boardId.
        initConfig();
        clearData();
        requestBoardList(boardId, sortField, requestStart, pageSize);
    }

    private void resetPaging() {
        requestStart = 0;
        pageSize = 10;
    }

    public void clearData() {
        resetPaging();
        listItems.clear();
        stockList.clear();
        adapter.notifyDataSetChanged();
    }

    final void setHeaderText(TextView header) {
        // Only the first header found with a trailing arrow is stripped and turned gray, since the
        // loop stops there; headerViews must hold at least headers.length views.
        for (int i = 0; i < headers.length; i++) {
            TextView title = (TextView) headerViews.get(i);
            if (title.getText().toString().endsWith("↓") || title.getText().toString().endsWith("↑")) {
                title.setText(title.getText().toString().substring(0, title.getText().length() - 1));
                title.setTextColor(Color.GRAY);
                break;
            }
        }
        // 点击名称 无变化 默认文字
        if (header.getText().toString().compareToIgnoreCase(headers[0].toString()) != 0) {
            // Reached only for headers other than the first column, after any old arrow is
            // stripped: "Price↓" clicked with sortAscending false becomes "Price" and then
            // "Price↑"; ascending shows ↓.
            if (sortAscending) {
                header.setText(header.getText() + "↓");
                header.setTextColor(Color.YELLOW);
            } else {
                header.setText(header.getText() + "↑");
                header.setTextColor(Color.YELLOW);
            }
        }
    }

    private void setSortBanKuai(int boardID) {
        this.boardId = boardID;
        Logger.debug(tag, "getSortMarket_StockType--->mBoardID = " + this.boardId);
    }

    public void switchToView(int id, boolean sendRequest) {
        Logger.debug(tag, "switchToView--->id = " + id);
        // Returns before changing viewType if either child view was not found.
        if (stockListLayout == null || chengFenView == null){
            Logger.warn(tag, "switchToView--->null");
            return;
        }
        // viewType is set for any id but only 0 and 1 change visibility; id 0 also clears the
        // ChengFen data and hides the back button in app.stockSortList, while id 1 shows it and
        // gives it a ChengFenButtonClickListener.
        viewType = id;
        chengFenView.setViewType(viewType);
        if (id == 0) {
            stockListLayout.setVisibility(View.VISIBLE);
            chengFenView.setVisibility(View.GONE);
            chengFenView.clearData();
            app.stockSortList.backButton.setVisibility(View.GONE);
            if (sendRequest)
                sendRequest();
        } else if (id == 1) {
            stockListLayout.setVisibility(View.GONE);
            chengFenView.setVisibility(View.VISIBLE);
            app.stockSortList.backButton.setVisibility(View.VISIBLE);
            app.stockSortList.backButton.setOnClickListener(new ChengFenButtonClickListener(this));
            if (sendRequest)
                chengFenView.sendRequest();
        }
    }

    public int getCurrentViewType() {
        return viewType;
    }
}
