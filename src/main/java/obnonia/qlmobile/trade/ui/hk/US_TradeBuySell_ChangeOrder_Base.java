/*
 * Shows a pageable list of orders that can be changed, keeping only records whose market field
 * passes the filter in loadExtendInfo. sendRequest asks app.tradeAdapter for a window of
 * startIndex and pageSize, and the reply reaches handleResponse through responseHandler.
 * loadListData then copies each record of recordSet into three lists at index startIndex + i:
 * extendMaps from the fixed columns, detailMaps from the configured fields, and rowItems as
 * display cells. orderStatus is shared state: loadDetailInfo and updateStockNames set it just
 * before buildRowItem reads it for the row colour. requestType must be set before onFinishInflate.
 */
package obnonia.qlmobile.trade.ui.hk;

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
import java.util.Iterator;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

public class US_TradeBuySell_ChangeOrder_Base extends TradeBuySell_Base {

   //可改单查询，扩展列字段
    private static final CharSequence[] columnNames = {"市场代码","买卖类别","交易盘别","改单标志","交易币种"};
    /**
     * Parallel to columnNames: entry i is the record field stored under columnNames[i], so 买卖类别
     * comes from field 20, the same field loadDetailInfo reads into orderStatus.
     */
    private static final int[] columnIds = {7, 20, 60, 49, 6};
    
    
    protected TradeTabHost_Base hostTabHost;                    //父TabHost

    protected CharSequence[] headers;							//列头字段
    protected CharSequence[] fieldNames;						//列名
    protected int[] fieldTypes;									//列ID
    
    /**
     * Chooses the column config in loadColumnInfo; it stays 0 unless a subclass sets it.
     */
    public int requestType = 0;                                 //数据请求类型
    public HVListView listView;                                 //列表控件
    /**
     * rowItems, detailMaps and extendMaps are kept index-aligned, so position k in each describes
     * the same record; getBuySellType and openDetail index them by row position.
     */
    public ArrayList rowItems;                                  //列表条目
    public ArrayList detailMaps;                                //委托 - 详细信息
    public ArrayList extendMaps;                                //委托 - 扩展列信息
    
    /**
     * -1 means no row is selected; getBuySellType resets it to -1 when it finds an empty column
     * name.
     */
    public int selectedRow = -1;

    protected AdapterView.OnItemClickListener itemClickListener;
    protected AbsListView.OnScrollListener scrollListener;
    /**
     * True from sendRequest until the next handleResponse, which is the span during which the list
     * footer is shown.
     */
    protected boolean requesting;

    protected ColumnConfig columnInfo;

    protected Intent detailIntent = null;

    protected int visibleCount = 0;
    protected int firstVisible = 0;
    protected int itemCount = 0;
    protected int pageSize = 50;                                //数据装载步长
    protected int startIndex = 0;                               //数据装载起始请求位置
    protected int totalCount;                                   //返回的可改单总记录条数
    protected QueryResult recordSet = new QueryResult();            //可改单查询回来的记录

    /**
     * 1 gives a red row, 2 a green row, any other value black.
     */
    protected int orderStatus;                                  //当前记录的买卖类别，决定行颜色

    
    /**
     * Both handlers are bound to this view; responseHandler is also given to the list adapter and
     * to app.tradeAdapter before each request.
     */
    Handler responseHandler = new ChangeOrderHandler(this);
    Handler updateHandler = new ChangeOrderQuoteHandler(this);
    //构造函数
    public US_TradeBuySell_ChangeOrder_Base(Context context) {
    	super(context);
    	app = (QLMobile) context.getApplicationContext();
    	mContext = context;
    	activity = app.tradeBuySellActivity;
    }
    
    //构造函数
    public US_TradeBuySell_ChangeOrder_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (QLMobile) context.getApplicationContext();
        mContext = context;
        activity = app.usTradeBuySellActivity;
    }
 
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Logger.debug("TradeBuySell_ChangeOrder_Base", "onFinishInflate");

        // Order matters: buildHeader reads headers and sets listView.headerLayout, and the scroll
        // listener needs listView. requestType must be set before this runs.
        loadColumnInfo();
        initListView();
        buildHeader();
        setupScrollListener();
    }
    
    //载入列头信息
    public void loadColumnInfo() {
    	// Besides keeping the arrays here, it publishes them on app (moreNames, moreNamesSrc,
    	// moreIds, moreGroups), so code reading those fields sees this list's columns until
    	// another load replaces them.
    	columnInfo = app.rightsManager.getTradeConfig(requestType);

        headers = columnInfo.headers;
        fieldNames = columnInfo.detailNames;
        fieldTypes = columnInfo.fieldIds;
        
        app.moreNames = headers;
        app.moreNamesSrc = fieldNames;
        app.moreIds = fieldTypes;
        app.moreGroups = columnInfo.groups;
    }

    //建构表头
    protected void buildHeader() {
        // The first header goes into the fixed item1 column and every other header into head,
        // which the list view receives as its headerLayout.
        LinearLayout header_layout = (LinearLayout) findViewById(R.id.listHeader);
        header_layout.removeAllViews();
        LinearLayout header = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.tradehv_list_item, null);
        LinearLayout item1 = (LinearLayout) header.findViewById(R.id.item1);
        LinearLayout head = (LinearLayout) header.findViewById(R.id.head);
        //居中
        header.setVerticalGravity(Gravity.CENTER);
        item1.setVerticalGravity(Gravity.CENTER);
        head.setVerticalGravity(Gravity.CENTER);
        
        ViewGroup.LayoutParams params1 = item1.getLayoutParams();
        // 100 matches the cell width buildRowItem gives each value, so header and cells line up.
        params1.width= 100;
        
        item1.removeAllViews();
        item1.setLayoutParams(params1);
        item1.setPadding(0, 0, 0, 0);
        
        ViewGroup.LayoutParams params2 = head.getLayoutParams();
        // One 100-wide column per header after the first; 6 headers give head a width of 500.
        params2.width= (headers.length-1)*100;
        head.setLayoutParams(params2);
        if(headers != null){
        	int i=0;
        	TextView columnHead = new TextView(mContext);
        	LinearLayout.LayoutParams params = 
     		new LinearLayout.LayoutParams(100,LinearLayout.LayoutParams.WRAP_CONTENT,17.0F);
        	columnHead.setGravity(Gravity.CENTER);
        	// Headers of eight or more characters use the smaller font so they fit the 100-wide
        	// column.
        	if(headers[i].length() >= 8){
        		columnHead.setTextSize((int)getResources().getDimension(R.dimen.font_small));
        	}else{
        		columnHead.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
        	}
        	columnHead.setText(headers[i]);
        	item1.addView(columnHead,params);
        	for (i = 1; i < headers.length; i++){
        	
        		columnHead = new TextView(mContext);
	        	params = new LinearLayout.LayoutParams(
	         		100, 
	         		LinearLayout.LayoutParams.WRAP_CONTENT,17.0F);
	        	columnHead.setGravity(Gravity.CENTER);
	        	if(headers[i].length() >= 8){
	        		columnHead.setTextSize((int)getResources().getDimension(R.dimen.font_small));
	        	}else{
	        		columnHead.setTextSize((int)getResources().getDimension(R.dimen.font_xmid));
	        	}
	        	columnHead.setText(headers[i]);
	        	head.addView(columnHead,params);
        	}
        }
        else {
        	Logger.error(US_TradeBuySell_ChangeOrder_Base.class.getSimpleName(), "heads==null!");
        }
        	
        header_layout.addView(header);
        
        listView.headerLayout = head;
        // The list is made as wide as head, so rows span the same width as the scrollable header
        // part.
        listView.setWidth(params2.width);
    }

    //初始化列表控件
    protected void initListView() {
        // Runs its body only once, so a repeated call keeps the existing lists and adapter. The
        // adapter is built on rowItems; later edits to that list appear after
        // notifyDataSetChanged.
        if(listView == null) {
            listView = (HVListView) findViewById(R.id.listview);
            rowItems = new ArrayList();
            detailMaps = new ArrayList();
            extendMaps = new ArrayList();

            listAdapter = new TradeListAdapter(app, mContext, responseHandler, listView, rowItems,
                    32);
            listView.setAdapter(listAdapter);
            listAdapter.setFooterVisible(false);
        }
    }

    //设置滚动监听器
    protected void setupScrollListener() {
        scrollListener = new ChangeOrderScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    //加载列表数据
    protected void loadListData() {
        // A reported total of 0 empties all three lists before the loop, which then adds nothing.
        totalCount = app.replyTotalCount;
        
        if (totalCount == 0) {
            detailMaps.clear();
            extendMaps.clear();
            rowItems.clear();
        }
        
        Logger.debug("US_TradeBuySell_ChangeOrder_Base", "loadListData total = " + totalCount + " : RecNum = " + recordSet.getRowCount());

        for (int i=0; i<recordSet.getRowCount(); i++) {
            // Stops at the reported total. Example: startIndex 50, total 60, record 10 gives
            // 50+10+1 = 61 > 60, so the loop ends.
            if (startIndex + i + 1 > totalCount) {
                break;
            }
            // The extended info is read first because it returns null for markets outside its set;
            // such records are skipped and add nothing to any list.
            Map extendInfo = loadExtendInfo(i);
            
            if(extendInfo == null){
                Logger.error(US_TradeBuySell_ChangeOrder_Base.class.getSimpleName(),"loadExtendInfo = null");
                continue;
            }
            // Besides the map, this call sets orderStatus from the current record, which
            // buildRowItem below uses for the colour, so these two calls must keep this order.
            Map detailInfo = loadDetailInfo(i);
            if(detailInfo == null){
                Logger.error(US_TradeBuySell_ChangeOrder_Base.class.getSimpleName(),"loadDetailInfo = null");
                return;
            }
            // A slot that already exists is replaced, otherwise the map is appended. With
            // startIndex 0, 50 stored maps and i = 10, slot 10 is overwritten.
            if (startIndex + i < detailMaps.size()) {
                detailMaps.set(startIndex + i, detailInfo);
            } else {
                detailMaps.add(detailInfo);
            }
            if (startIndex + i < extendMaps.size()) {
            	extendMaps.set(startIndex + i, extendInfo);
            } else {
                extendMaps.add(extendInfo);
            }
         
            TradeItemList rowItem = buildRowItem(detailInfo);
            if (startIndex+i < rowItems.size()) {
                rowItems.set(startIndex+i, rowItem);
            } else {
                rowItems.add(rowItem);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one cell per entry of columnInfo.listIds: each id is mapped through fieldMap to a
     * detail-map key and its value is added with width 100 in the colour chosen from orderStatus.
     */
    protected TradeItemList buildRowItem(Map entrustInfo) {
        TradeItemList rowItem = new TradeItemList();
        
        int itemColor;
        if (orderStatus == 2) {
            itemColor = TradeColors.COLOR_GREEN;
        } else if (orderStatus == 1) {
            itemColor = TradeColors.COLOR_RED;
        } else {
            itemColor = Color.BLACK;
        }

        for (int j=0; j<columnInfo.listIds.size(); j++) {
            rowItem.addItem((String)entrustInfo.get((String)columnInfo.fieldMap.get(columnInfo.listIds.get(j))),
                    100,
                    itemColor);
        }
        return rowItem;
    }

    //更新证券名字
    protected void updateStockNames() {
        // Compares every quote with every detail map; for each map whose 证券代码 matches, it stores
        // the quote's name under 证券名称 and rebuilds that row.
        int n = app.codeQuotes.size();
        for (int i = 0; i < n; i++) {
            StockInfo stockInfo = (StockInfo)app.codeQuotes.get(i);
            for (int j=0; j<detailMaps.size(); j++) {
                Map mapItem = (Map) detailMaps.get(j);
                if (((String) mapItem.get("证券代码")).compareTo(stockInfo.code) == 0) {
                    // Sets orderStatus from the 买卖类别 of row j, so the rebuilt row is coloured
                    // from that row.
                    orderStatus = getBuySellType(j);
                    mapItem.put("证券名称", stockInfo.name);
                    rowItems.set(j, buildRowItem(mapItem));
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    //加载委托详细信息
    protected Map loadDetailInfo(int row) {
        // Moves the recordSet cursor to row and stores every configured field under its detail
        // name; fields 22 and 38 are read as numbers and turned to text, the rest as strings. The
        // result is null only when recordSet is null or row is negative.
        Map detalInfo = null;
    	if(recordSet != null && row >= 0){
    		recordSet.moveTo(row);
    		detalInfo = new HashMap();
    		for(int i=0; i<fieldNames.length; i++){
    			String columnName = fieldNames[i].toString();
    			String columnValue = new String();
    			if(fieldTypes[i] == 22 || fieldTypes[i] == 38){
    				columnValue = String.valueOf(recordSet.getInt(fieldTypes[i]));
    			}else
    				columnValue = recordSet.getString(fieldTypes[i]);
    			detalInfo.put(columnName, columnValue);
    		}
    		
            // Field 20 is the buy/sell type, so the row built next is coloured from this record.
            orderStatus = recordSet.getInt(20);
    	}
        return detalInfo;
    }

    //扩展列的详细信息
    protected Map loadExtendInfo(int row) {
        // Reads the five fixed columns of the record at row. Field 7 comes first in columnIds, so
        // a market other than 32 to 35 returns null before any other field is read.
        Map detailInfo = null;
        
        if(recordSet != null && row >= 0){
        	recordSet.moveTo(row);
        	detailInfo = new HashMap();
        	for(int i=0; i < columnNames.length; i++){
        		String columnName = columnNames[i].toString();
            	String columnValue = new String();
        		
            	if(columnIds[i] == 7){
            		 int market = recordSet.getInt(columnIds[i]); //只保留指定市场的记录
    	            if(market != 32 && market != 33
    	                    && market != 34 && market != 35){
    	            	return null;
    	            }
            	}
           	
            	// Of these three ids only 49 occurs in columnIds, so 改单标志 is stored as the text of
            	// a number and the others as strings.
            	if(columnIds[i] == 25 || columnIds[i] == 24
            			|| columnIds[i] == 49)
            		columnValue = String.valueOf(recordSet.getInt(columnIds[i]));
            	else 
            		columnValue = recordSet.getString(columnIds[i]);
            		
            	detailInfo.put(columnName, columnValue);
        	}
        }
        return detailInfo;
    }

    //根据选择的行，获取买卖类别
   protected int getBuySellType(int pos) {
        // Scans the extendMaps entry at pos for the 买卖类别 key and returns 1 or 2 when its value
        // parses to that number. The result is -1 for a negative pos, a missing key, another
        // number or text that is not a number; a value of "2" gives 2.
        int buySellType = -1;

        if(pos >= 0){
        	Iterator iter = ((Map)extendMaps.get(pos)).entrySet().iterator();
        	while (iter.hasNext()) {
        		Map.Entry entry = (Map.Entry) iter.next();
        		String columnName = entry.getKey().toString();
        		String columnValue = entry.getValue().toString();

        		// An empty key ends the scan and clears the selection, leaving the result at -1.
        		if (columnName.length()  <= 0) {
        			Logger.error("US_TradeBuySell_ChangeOrder_Base", "mmlb is null!");
        			selectedRow = -1;
        			break;
        		}

        		if (columnName.compareTo("买卖类别") == 0) {
        			try {
        				if (Integer.valueOf(columnValue).intValue() == 1) {
        					buySellType = 1;
        					break;
        				} else if (Integer.valueOf(columnValue).intValue() == 2) {
        					buySellType = 2;
        					break;
        				}
        			} catch (NumberFormatException e) {
        				Logger.error("US_TradeBuySell_ChangeOrder_Base", "mmlb is not number!" + " value = \"" + columnValue + "\"");
        				break;
        			}
        		}
        	}
        }

        return buySellType;
    }
    
    //发送数据请求
    public void sendRequest(int wXid) {
        // The flag is consumed here, so it skips exactly one request.
        if (app.skipNextQuery)
        {
            app.skipNextQuery = false;
            return;
        }
    	Logger.debug("US_TradeBuySell_ChangeOrder_Base", "SendRequest");

        // A nonzero wXid restarts from the first page.
        if (wXid != 0) {
            // With wXid 0 the lists are kept and the window starts at the current startIndex.
            detailMaps.clear();
            extendMaps.clear();
            rowItems.clear();
            startIndex = 0;
        }
        
        requesting = true;
        listAdapter.setFooterVisible(true);
        
        // The handler is set before the request so that the reply reaches this view.
        app.tradeAdapter.setHandler(responseHandler);
        app.tradeAdapter.requestEntrustList(startIndex, pageSize);
    }
    //打开明细界面
    protected void openDetail(Message msg) {
        // msg.arg1 is the row position in detailMaps. The record and field names travel to the
        // detail screen through app fields; the intent carries only the title.
        app.detailRecord = (Map) detailMaps.get(msg.arg1);
        app.detailFieldNames = fieldNames;

        detailIntent = new Intent(app.mainTabHost, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", "委托详细");
        detailIntent.putExtras(bundle);
        
        app.tradeBuySellActivity.startActivity(detailIntent);
    }

    //处理应答消息
    protected void handleResponse(Message msg) {
        // Any reply ends the pending request and hides the footer, whatever its type.
        if (requesting) {
            requesting = false;
            listAdapter.setFooterVisible(false);
        }
        // Only arg1 7 carries a QueryResult, which replaces recordSet before the lists are
        // rebuilt; 28 and 31 just refresh the display.
        if(msg.arg1 == 7){
        	 
             recordSet = (QueryResult)msg.obj;
             loadListData();
         }else if(msg.arg1 == 28){
        	 listAdapter.notifyDataSetChanged();
         }else if(msg.arg1 == 31){
        	 listAdapter.notifyDataSetChanged();
         }
    }

    //清除所有列表数据
    public void clearData() {
        // Resetting startIndex makes the next request start at the first page.
        startIndex = 0;
        if (rowItems != null && rowItems.size() > 0){
        	rowItems.clear();
        }
        if(detailMaps != null && detailMaps.size() > 0){
        	 detailMaps.clear();
        }
        if(extendMaps != null && extendMaps.size() > 0){
        	extendMaps.clear();
        }
        
        listAdapter.notifyDataSetChanged();
    }

    //设置父TabHost
    public void setHostActivity(TradeTabHost_Base tabHost) {
        // Only stores the reference; nothing in this class reads it.
        hostTabHost = tabHost;
    }
}
