/*
 * Shows a paged, sortable quote list for one market, chosen from two parallel tables of market
 * titles and sub-title ids. onCreate builds the views in a fixed order, uses setSortParams to turn
 * the market's sub-title id into sortKey and sortRank, and marks column 1 as the sorted header.
 * The first request goes out from refreshCtrls in onResume. reloadForTab, resetSortAndRequest and
 * toggleOrderAndRequest each restart at row 0 with a page of 10 before sending. loadListData
 * copies the stocks the app holds into rows, one cell per configured column id. The sort direction
 * travels as bit 0x80 of sortField and is shown as a marker on the header text.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;
import obnonia.qlmobile.view.Ctrl_SubTitle;
import analytics.AnalyticsAgent;

public class ZhuliSortList extends BaseActivity
{
    /**
     * Market selector bar, looked up lazily in initSubTitle and filled with one SubTitleItem per
     * market.
     */
    public Ctrl_SubTitle subTitle;
    private Button switchButton;
    private CharSequence[] columnLabels;
    /**
     * Column ids from the app's quote config, parallel to columnHeads; loadListData reads one
     * StockInfo field per id to build each row's cells.
     */
    private int[] columnIds;
    /**
     * List sent by requestIndexQuotes; initIndex rebuilds it on every call.
     */
    private ArrayList indexList;
    private ArrayList selectedItems = new ArrayList();
    private Intent launchIntent = null;
    private int initialTab;
    static final String TAG = ZhuliSortList.class.getSimpleName();
    /**
     * Index into MARKET_NAMES and SUB_TITLE_IDS; it stays 0 unless onCreate finds the incoming
     * sub_title_id.
     */
    int marketIndex;
    /**
     * Index into SORT_CATEGORY_NAMES and SORT_CATEGORY_FIELDS; it preselects the category dialog,
     * and resetSortAndRequest turns it into sortField.
     */
    int sortCategoryIndex;
    /**
     * Index into ORDER_NAMES; resetSortAndRequest sets it back to 0.
     */
    int orderIndex;
    int visibleCount;
    int tabIndex;
    int firstVisibleIndex;
    /**
     * Market titles, where position i pairs with SUB_TITLE_IDS[i], so both arrays must keep the
     * same length and order.
     */
    static final String[] MARKET_NAMES = new String[] {
            "\u6caa\u6df1A\u80a1", "\u9999\u6e2f\u4e3b\u677f", "\u4e2d\u5c0f\u677f",
            "\u521b\u4e1a\u677f", "\u4e0a\u8bc1A\u80a1", "\u6df1\u8bc1A\u80a1",
            "\u4e0a\u8bc1B\u80a1", "\u6df1\u8bc1B\u80a1", "\u4e0a\u8bc1\u57fa\u91d1",
            "\u6df1\u8bc1\u57fa\u91d1", "\u9999\u6e2f\u521b\u4e1a"
        };
    private static final CharSequence SORT_CATEGORY_NAMES[] = {
            "\u4e3b\u529b\u589e\u51cf", "\u4e70\u5356\u6c14", "5\u65e5\u589e\u51cf", "10\u65e5\u589e\u51cf",
            "20\u65e5\u589e\u51cf", "10\u65e5\u5185\u7ea2", "\u4e3b\u529b\u8fde\u7ea2"
        };
    /**
     * Sort field for the SORT_CATEGORY_NAMES entry at the same position; for example, category 2
     * gives field 10.
     */
    private static final int SORT_CATEGORY_FIELDS[] = {
            9, 8, 10, 11, 12, 13, 14
        };
    private static final CharSequence ORDER_NAMES[] = {
            "\u6b63\u5e8f", "\u9006\u5e8f"
        };
    /**
     * This is the same array object as MARKET_NAMES, so initSubTitle and the screen title read
     * identical entries.
     */
    private static final String MARKET_NAME_LIST[] = MARKET_NAMES;
    /**
     * Sub-title ids in the same order as MARKET_NAMES, so SUB_TITLE_IDS[marketIndex] is the
     * sub-title id of the current market.
     */
    static final int SUB_TITLE_IDS[] = {
            1, 15, 11, 12, 3, 7, 4, 8, 5, 
            9, 16
        };
    /**
     * Header texts from the app's quote config; initHeader makes one TextView per entry and needs
     * at least two, because column 1 is the default sorted header.
     */
    CharSequence columnHeads[];
    HVListView listView;
    /**
     * Row list handed to the adapter when it is created; loadListData writes rows into it by
     * absolute position, and the reset paths clear it.
     */
    private ArrayList listItems;
    LoadingListAdapter adapter;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected android.widget.AbsListView.OnScrollListener scrollListener;
    protected android.view.View.OnClickListener headClickListener;
    /**
     * Total count copied from app.pushSettings by loadListData.
     */
    int totalCount;
    public int pageType;
    int resultCount;
    /**
     * Rows per request; every reset path sets it back to 10.
     */
    int pageSize;
    /**
     * First row of the next request; loadListData overwrites it with the start of the page just
     * received.
     */
    int startIndex;
    /**
     * Set true each time a fresh request starts, together with showing the adapter footer.
     */
    boolean pendingRefresh;
    /**
     * Field to sort by, with bit 0x80 set for descending; for example, field 9 is 9 when ascending
     * and 137 when descending.
     */
    int sortField;
    /**
     * sortKey and sortRank are chosen per sub-title id by setSortParams and sent unchanged with
     * each sorted request.
     */
    int sortKey;
    int sortRank;
    /**
     * Direction flag kept in step with bit 0x80 of sortField and with the header marker.
     */
    boolean ascending;
    /**
     * Header TextViews in column order: index 0 sits in the first column layout and the others sit
     * in the head layout.
     */
    private ArrayList headerViews;
    /**
     * Index in headerViews of the header that carries the sort marker.
     */
    int activeHeaderIndex;
    private ArrayList subTitleItems;

    /**
     * Sets the defaults used before onCreate runs; pageType 1003 is the value passed to
     * app.initQuoteConfig.
     */
    public ZhuliSortList()
    {
        marketIndex = 0;
        sortCategoryIndex = 0;
        orderIndex = 0;
        visibleCount = 0;
        tabIndex = 0;
        resultCount = 0;
        pageSize = 10;
        startIndex = 0;
        sortField = 0;
        sortKey = 0;
        sortRank = 0;
        ascending = true;
        initialTab = 1;
        pageType = 1003;
        headerViews = new ArrayList();
        activeHeaderIndex = 0;
        subTitleItems = new ArrayList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystock);
        // Extras are optional; without them, or with a sub_title_id of 0 or less, the first market
        // is used.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            int sub_title_id = b.getInt("sub_title_id");
            if(sub_title_id > 0)
            {
                // The incoming id is turned into an index by finding its position in
                // SUB_TITLE_IDS; for example, id 4 gives marketIndex 6.
                for(int i = 0; i < SUB_TITLE_IDS.length; i++)
                    if(SUB_TITLE_IDS[i] == sub_title_id)
                        marketIndex = i;
                Logger.debug(TAG, "onCreate--->sub_title_id = " + sub_title_id);
            }
        }
        ((TextView)findViewById(R.id.title)).setText(MARKET_NAMES[marketIndex]);
        // app must be set before the init calls below, because initIndex, initSubTitle and
        // initConfig all read it.
        app = (QLMobile)getApplication();
        context = this;
        app.zhuliSortList = this;
        initHandler();
        initIndex();
        initSubTitle();
        // initConfig must run before initHeader, which sizes and labels the headers from
        // columnHeads.
        initConfig();
        // initViews must run before initHeader and the adapter call below, because both use
        // listView and adapter.
        initViews();
        initHeader();
        initListeners();
        pendingRefresh = true;
        adapter.setFooterVisible(true);
        startIndex = 0;
        pageSize = 10;
        // Example: marketIndex 0 gives id 1, so sortKey becomes 100 and sortRank becomes 2.
        setSortParams(SUB_TITLE_IDS[marketIndex]);
        // The default sort is SortTypes.getSortType(23), ascending; masking with 0x7f clears the
        // descending bit.
        sortField = SortTypes.getSortType(23);
        ascending = true;
        sortField &= 0x7f;
        // No request is sent here; Android calls onResume after onCreate, and its refreshCtrls
        // sends the first one.
        updateHeaderArrow((TextView)headerViews.get(1));
        activeHeaderIndex = 1;
    }

    protected void initHandler()
    {
        // requestQuote and requestIndexQuotes install this handler on the app before each request.
        helper = new ZhuliSortHandler(this, this);
    }

    protected void initSubTitle()
    {
        // Pairs each market title with the sub-title id at the same position.
        for(int i = 0; i < MARKET_NAME_LIST.length; i++)
        {
            SubTitleItem sbItem = new SubTitleItem(SUB_TITLE_IDS[i], MARKET_NAME_LIST[i]);
            subTitleItems.add(sbItem);
        }

        if(subTitle == null)
            subTitle = (Ctrl_SubTitle)findViewById(R.id.sub_title);
        int height = (int)getResources().getDimension(R.dimen.sub_title_height);
        // The bar receives the full screen width and the current market's id.
        subTitle.updateView(0, app.displayMetrics.widthPixels, height, SUB_TITLE_IDS[marketIndex], "\u4E3B\u529B", subTitleItems);
        subTitle.setOnButtonChangedListener(new ZhuliSortSelectionListener(this));
    }

    protected void initConfig()
    {
        Logger.info(TAG, "initConfig");
        // Loads the column set for pageType, then keeps the app's header, label and id arrays;
        // refreshCtrls calls this again, replacing them.
        app.initQuoteConfig(pageType);
        columnHeads = app.hqNames;
        columnLabels = app.hqNamesSrc;
        columnIds = app.hqIds;
    }

    protected void initHeader()
    {
        // The header click listener is created once and shared by every header TextView.
        if(headClickListener == null)
            headClickListener = new ZhuliSortHeaderClickListener(this);
        // Clearing keeps headerViews indexed like columnHeads when the header is built again.
        headerViews.clear();
        LinearLayout hScroll = (LinearLayout)findViewById(R.id.listheader);
        LinearLayout item = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
        LinearLayout column1 = (LinearLayout)item.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout)item.findViewById(R.id.head);
        item.setVerticalGravity(Gravity.CENTER);
        column1.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);
        android.view.ViewGroup.LayoutParams layparam = column1.getLayoutParams();
        // Column 0 goes into the column1 layout, and the other columns go into head.
        layparam.width = 100;
        column1.removeAllViews();
        column1.setLayoutParams(layparam);
        column1.setPadding(0, 0, 0, 0);
        android.view.ViewGroup.LayoutParams layparam2 = head.getLayoutParams();
        // Head width is 120 for column 1 plus 80 for each later column; with 6 headers that is 120
        // + 4 * 80 = 440.
        layparam2.width = 120 + (columnHeads.length - 2) * 80;
        head.setLayoutParams(layparam2);
        if(columnHeads != null)
        {
            TextView tvItem = new TextView(context);
            android.widget.LinearLayout.LayoutParams layparamItem = new android.widget.LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT, 17F);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
            tvItem.setText(columnHeads[0]);
            // Gray is the colour of a header that is not sorted.
            tvItem.setTextColor(Color.GRAY);
            tvItem.setOnClickListener(headClickListener);
            column1.addView(tvItem, layparamItem);
            headerViews.add(tvItem);
            for(int i = 1; i < columnHeads.length; i++)
            {
                TextView tvItem2 = new TextView(context);
                // Column 1 is 120 wide and the others 80, which matches the head width computed
                // above.
                android.widget.LinearLayout.LayoutParams layparamItem2 = new android.widget.LinearLayout.LayoutParams(i != 1 ? 80 : 120, LinearLayout.LayoutParams.WRAP_CONTENT, 17F);
                tvItem2.setGravity(Gravity.CENTER);
                tvItem2.setTextSize((int)getResources().getDimension(R.dimen.font_middle));
                tvItem2.setText(columnHeads[i]);
                tvItem2.setTextColor(Color.GRAY);
                tvItem2.setOnClickListener(headClickListener);
                head.addView(tvItem2, layparamItem2);
                headerViews.add(tvItem2);
            }

        } else
        {
            Logger.error(TAG, "heads==null!");
        }
        hScroll.addView(item);
        listView.headerLayout = head;
        // The list view is given the head layout and the same width computed for it.
        listView.setWidth(layparam2.width);
    }

    protected void initViews()
    {
        // The list view and adapter are created only on the first call, and the adapter is given
        // listItems as its rows.
        if(listView == null)
        {
            listView = (HVListView)findViewById(R.id.listview);
            listItems = new ArrayList();
            adapter = new LoadingListAdapter(app, this, listView, listItems, 1);
            listView.setAdapter(adapter);
        }
        switchButton = (Button)findViewById(R.id.btn_switch);
        // INVISIBLE, so the button still takes up layout space.
        switchButton.setVisibility(View.INVISIBLE);
        Button search_btn = (Button)findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new ZhuliSortRefreshListener(this));
        ImageButton settingButton = (ImageButton)findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(new ZhuliMarketDialogOpener(this));
        // The settings button gets its listener but is then set to GONE, so it takes no space.
        settingButton.setVisibility(View.GONE);
    }

    protected void initListeners()
    {
        // Item clicks and scrolling go to separate listener objects that hold this activity.
        itemClickListener = new ZhuliSortItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        scrollListener = new ZhuliSortScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Ids 1, 2 and 3 each open a single-choice dialog preselected at the current market,
        // category or order index. The cancel button has no listener and only closes the dialog.
        // Any other id returns false.
        switch(item.getItemId())
        {
        case 1:
            (new android.app.AlertDialog.Builder(this)).setTitle("\u9009\u62e9\u5e02\u573a").setSingleChoiceItems(MARKET_NAMES, marketIndex, new ZhuliMarketDialogListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
            return true;

        case 2:
            (new android.app.AlertDialog.Builder(this)).setTitle("\u6392\u5e8f\u7c7b\u522b").setSingleChoiceItems(SORT_CATEGORY_NAMES, sortCategoryIndex, new ZhuliSortModeListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
            return true;

        case 3:
            (new android.app.AlertDialog.Builder(this)).setTitle("\u6392\u5e8f\u6b21\u5e8f").setSingleChoiceItems(ORDER_NAMES, orderIndex, new ZhuliSortDialogListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false for every key without calling the superclass, so this activity consumes no
        // key presses itself.
        return false;
    }

    final void requestQuote(int key, int sortRank, int sortField, int startIndex,
                            int size)
    {
        // Sets this screen's handler as the app's main handler before sending. The direction comes
        // from the ascending field, and the parameters shadow the fields of the same names.
        app.setMainHandler(helper);
        RequestSender.requestSortList(app.quoteNetClient, key, sortRank, sortField, startIndex,
            size, ascending);
    }

    private void requestIndexQuotes()
    {
        // indexList is rebuilt on each call, so the request carries the thirteen fixed indexes
        // after whatever app.getAlertItems returns.
        initIndex();
        app.setMainHandler(helper);
        RequestSender.requestIndexQuotes(app.quoteNetClient, indexList);
    }

    void reloadForTab(int tab)
    {
        // Restarts at row 0 with a page of 10 and no rows, then sets the title again for
        // marketIndex.
        startIndex = 0;
        pageSize = 10;
        listItems.clear();
        pendingRefresh = true;
        adapter.setFooterVisible(true);
        ((TextView)findViewById(R.id.title)).setText(MARKET_NAMES[marketIndex]);
        listView.setSelectionAfterHeaderView();
        // tab is a sub-title id; id 0 requests index quotes, and any other id requests a sorted
        // page, for example id 15 gives sortKey 3 and sortRank 10.
        setSortParams(tab);
        if(tab == 0)
            requestIndexQuotes();
        else
            requestQuote(sortKey, sortRank, sortField, startIndex, pageSize);
    }

    /**
     * Maps a sub-title id to sortKey and sortRank; ids outside 0 to 16 leave both unchanged. For
     * example, id 7 gives sortKey 2 and sortRank 2.
     */
    private void setSortParams(int tab)
    {
        switch(tab)
        {
        case 0:
            sortKey = 100;
            sortRank = 1;
            break;

        case 1:
            sortKey = 100;
            sortRank = 2;
            break;

        case 2:
            sortKey = 100;
            sortRank = 3;
            break;

        case 3:
            sortKey = 1;
            sortRank = 2;
            break;

        case 4:
            sortKey = 1;
            sortRank = 3;
            break;

        case 5:
            sortKey = 1;
            sortRank = 5;
            break;

        case 6:
            sortKey = 1;
            sortRank = 6;
            break;

        case 7:
            sortKey = 2;
            sortRank = 2;
            break;

        case 8:
            sortKey = 2;
            sortRank = 3;
            break;

        case 9:
            sortKey = 2;
            sortRank = 5;
            break;

        case 10:
            sortKey = 2;
            sortRank = 6;
            break;

        case 11:
            sortKey = 2;
            sortRank = 4;
            break;

        case 12:
            sortKey = 2;
            sortRank = 8;
            break;

        case 13:
            sortKey = 2;
            sortRank = 9;
            break;

        case 14:
            sortKey = 3;
            sortRank = 1;
            break;

        case 15:
            sortKey = 3;
            sortRank = 10;
            break;

        case 16:
            sortKey = 3;
            sortRank = 11;
            break;
        }
    }

    final void resetSortAndRequest()
    {
        startIndex = 0;
        pageSize = 10;
        listItems.clear();
        pendingRefresh = true;
        adapter.setFooterVisible(true);
        listView.setSelectionAfterHeaderView();
        // Changing category resets the order to the first entry and to ascending, so sortField is
        // the plain category field without bit 0x80; category 2 gives 10.
        orderIndex = 0;
        ascending = true;
        sortField = SORT_CATEGORY_FIELDS[sortCategoryIndex];
        requestQuote(sortKey, sortRank, sortField, startIndex, pageSize);
    }

    final void toggleOrderAndRequest()
    {
        // Reloads from row 0 with the direction flipped and sortKey and sortRank unchanged.
        startIndex = 0;
        pageSize = 10;
        listItems.clear();
        pendingRefresh = true;
        adapter.setFooterVisible(true);
        listView.setSelectionAfterHeaderView();
        // bit 0x80 of the sort field carries the sort direction
        if(ascending)
        {
            // Example: ascending field 9 becomes 9 | 0x80 = 137, and going back, 137 & 0x7f gives
            // 9.
            ascending = false;
            sortField = sortField | 0x80;
        } else
        {
            ascending = true;
            sortField = sortField & 0x7f;
        }
        requestQuote(sortKey, sortRank, sortField, startIndex, pageSize);
    }

    /**
     * Copies the page of stocks the app received into rows. The page's start comes from
     * app.pushSettings, not from the request.
     */
    final void loadListData()
    {
        Logger.debug(TAG, "loadListData");
        // Count and page start are taken from app.pushSettings, so rows land where that page
        // begins and not where the request asked.
        totalCount = app.pushSettings.count;
        startIndex = app.pushSettings.startIndex;
        ArrayList itemsSrc;
        if(marketIndex + SUB_TITLE_IDS[0] == 0)
            itemsSrc = app.getAlertItems();
        else
            itemsSrc = app.getStockListE();
        for(int i = 0; i < itemsSrc.size(); i++)
        {
            StockInfo item = (StockInfo)itemsSrc.get(i);
            RowData row = new RowData();
            // One cell per column id, each 80 wide and drawn in the field's own colour.
            for(int j = 0; j < columnIds.length; j++)
            {
                FieldValue fv = item.getField(columnIds[j]);
                row.addCell(fv.text, 80, fv.color);
            }

            // rank takes the stock's change value, and selected is true only when selectFlag is
            // above 0.
            row.rank = item.change;
            row.selected = item.selectFlag > 0;
            // A row already present at startIndex + i is replaced; otherwise the row is appended
            // at the end. For example, with 10 rows and startIndex 10, a page of 10 becomes rows
            // 10 to 19, while a page at 0 replaces rows 0 to 9.
            if(startIndex + i < listItems.size())
                listItems.set(startIndex + i, row);
            else
                listItems.add(row);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The analytics calls run only when talkingDataEnabled is set on the app.
        if(((QLMobile)getApplication()).talkingDataEnabled)
            AnalyticsAgent.onResume(this);
        // backFromStockInfo is cleared here and is not otherwise acted on in this method.
        if(app.backFromStockInfo)
            app.backFromStockInfo = false;
        // When the tab host reports isHandlingCheck, sorting goes back to its default before
        // reloading; either way refreshCtrls sends a new request.
        if(app.mainTabHost.isHandlingCheck)
        {
            resetSortHeaders();
            refreshCtrls();
        } else
        {
            Logger.info(TAG, "onResume--->mTabChanged!");
            refreshCtrls();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(((QLMobile)getApplication()).talkingDataEnabled)
            AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void resetSortHeaders()
    {
        // Restores the onCreate default: row 0, a page of 10, no rows or selection,
        // getSortType(23) ascending, and column 1 marked.
        startIndex = 0;
        pageSize = 10;
        listItems.clear();
        selectedItems.clear();
        sortField = SortTypes.getSortType(23);
        ascending = true;
        sortField &= 0x7f;
        updateHeaderArrow((TextView)headerViews.get(1));
        activeHeaderIndex = 1;
    }

    void updateHeaderArrow(TextView selectedHeader)
    {
        // Removes the marker from the first header whose text ends with either marker, and turns
        // that header gray again.
        for(int i = 0; i < columnHeads.length; i++)
        {
            TextView item = (TextView)headerViews.get(i);
            if(item.getText().toString().endsWith("\u2193") || item.getText().toString().endsWith("\u2191"))
            {
                item.setText(item.getText().toString().substring(0, item.getText().length() - 1));
                item.setTextColor(Color.GRAY);
                break;
            }
        }

        if(ascending)
        {
            selectedHeader.setText(selectedHeader.getText() + "\u2193");
            // Yellow marks the sorted column.
            selectedHeader.setTextColor(Color.YELLOW);
        } else
        {
            selectedHeader.setText(selectedHeader.getText() + "\u2191");
            selectedHeader.setTextColor(Color.YELLOW);
        }
    }

    public void refreshCtrls()
    {
        Logger.debug(TAG, "refreshCtrls");
        // Reloads the column config and requests data again without resetting startIndex, pageSize
        // or the rows.
        initConfig();
        pendingRefresh = true;
        adapter.setFooterVisible(true);
        if(marketIndex + SUB_TITLE_IDS[0] == 0)
            requestIndexQuotes();
        else
            requestQuote(sortKey, sortRank, sortField, startIndex, pageSize);
    }

    private void initIndex()
    {
        Logger.debug(TAG, "initIndex");
        // The old list is cleared before it is replaced. The new list is whatever
        // app.getAlertItems returns, with thirteen fixed entries appended: five in market 1, six
        // in market 2 and two in market 3.
        if(indexList != null)
            indexList.clear();
        indexList = app.getAlertItems();
        StockInfo si = new StockInfo();
        si.market = 1;
        si.name = "\u4E0A\u8BC1\u6307\u6570";
        si.code = "000001";
        indexList.add(si);
        si = new StockInfo();
        si.market = 1;
        si.name = "A\u80A1\u6307\u6570";
        si.code = "000002";
        indexList.add(si);
        si = new StockInfo();
        si.market = 1;
        si.name = "B\u80A1\u6307\u6570";
        si.code = "000003";
        indexList.add(si);
        si = new StockInfo();
        si.market = 1;
        si.name = "\u4E0A\u8BC150";
        si.code = "000016";
        indexList.add(si);
        si = new StockInfo();
        si.market = 1;
        si.name = "\u4E0A\u8BC1180";
        si.code = "000010";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u6DF1\u5733\u6210\u6307";
        si.code = "399001";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u6210\u5206A\u6307";
        si.code = "399002";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u6210\u5206B\u6307";
        si.code = "399003";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u6CAA\u6DF1300";
        si.code = "399300";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u4e2d\u5c0f\u677f\u6307";
        si.code = "399005";
        indexList.add(si);
        si = new StockInfo();
        si.market = 2;
        si.name = "\u521B\u4E1A\u677F\u6307";
        si.code = "399006";
        indexList.add(si);
        si = new StockInfo();
        si.market = 3;
        si.name = "\u6052\u751F\u6307\u6570";
        si.code = "999999";
        indexList.add(si);
        si = new StockInfo();
        si.market = 3;
        si.name = "\u56FD\u4F01\u6307\u6570";
        si.code = "999998";
        indexList.add(si);
    }
}
