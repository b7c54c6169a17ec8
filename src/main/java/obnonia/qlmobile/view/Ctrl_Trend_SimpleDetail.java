/*
 * Shows a two-column list of labelled quote fields for one StockInfo. It picks one of three label
 * and field-id sets, depending on whether the instrument is futures, an index or an ordinary
 * stock. The ListView, its adapter and the backing row list are created in onFinishInflate, so the
 * view must come from an inflated layout before setStockData is called. Each update rebuilds the
 * rows as maps with key, id, val and color entries, writes into rows already on screen, and then
 * notifies the adapter.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import obnonia.qlmobile.data.FieldValue;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_Trend_SimpleDetail extends LinearLayout {
    public static final String TAG = Ctrl_Trend_SimpleDetail.class
            .getSimpleName();

    protected Context context;

    StockInfo stockData;

    /**
     * Each label array is read in step with its id array, labels[i] naming field ids[i]; the pairs
     * must keep equal lengths (12, 11 and 12 here), since updateCtrls loops over the id array and
     * indexes the labels with the same counter.
     */
    private static final CharSequence[] normalLabels = {
    	    "涨停",//70
    	    "跌停",//71
    	    "量比",//14
    	    "委比",
    	    "外盘",//75
    	    "内盘",//62
    	    "换手",//15
    	    "净资",//87
    	    "市盈",//16
    	    "收益",//88
    	    "股本",//83
    	    "流通" 
    };
    
    private static final int[] normalIds = {70, 71, 14, 40, 75, 62, 15, 87, 16, 88, 83, 80};

    private static final CharSequence[] indexLabels = {
	    "委比",
	    "委差",//41
	    "外盘",//75
	    "内盘",//62
	    "上涨",//42
	    "平盘",//43
	    "下跌",//44
	    "换手",//15
	    "市盈",//16
	    "市值",//84
	    "总市值" 
    };
    
    private static final int[] indexIds = {40, 41, 75, 62, 42, 43, 44, 15, 16, 84, 85};

    private static final CharSequence[] futuresLabels = {
	    "持仓",
	    "结算",//503
	    "昨持",//504
	    "昨结",//163
	    "开仓",//505
	    "平仓",//506
	    "现开",//507
	    "现平",//508
	    "均价",//18
	    "仓差",//502
	    "外盘", 
	    "内盘" 
	};
    
    private static final int[] futuresIds = {501, 503, 504, 163, 505, 506, 507, 508, 18, 502, 75, 62};

    private ListView listView;
    private TrendDetailAdapter adapter;
    private ArrayList rows;
  

    public Ctrl_Trend_SimpleDetail(Context paramContext) {
        super(paramContext);
        context = paramContext;
    }

    public Ctrl_Trend_SimpleDetail(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        Logger.info(TAG, "initView");
        // 控件始能获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);

        onInitExtras();
        initListView();
    }
    
    public void initListView() {

        listView = (ListView) findViewById(R.id.listview);
        // rows is the same list handed to the adapter; updateCtrls clears and refills this object
        // instead of replacing it.
        rows = new ArrayList();
        adapter = new TrendDetailAdapter(this, context, rows);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    public void onInitExtras() {

    }
    
    public void setStockData(StockInfo paramStockInfo) {
		stockData = paramStockInfo;
        updateCtrls();
    }

    public void updateCtrls() {
		Logger.debug(TAG, "updateCtrls");
        // Without data nothing is cleared, so the previous rows stay on screen.
        if (stockData == null) {
            Logger.error(TAG, "updateCtrls--->mStockData == null");
            return;
        }

        rows.clear();

        CharSequence[] labels;
        int[] ids;
        
        // Futures are tested first, so an instrument that reports both futures and index uses the
        // futures set.
        if (stockData.isFutures()) {
        	labels = futuresLabels;
        	ids = futuresIds;
        } else if (stockData.isIndex()) {//指数
        	labels = indexLabels;
        	ids = indexIds;
        } else {
        	labels = normalLabels;
        	ids = normalIds;
        }
        
        for (int i = 0, size = ids.length; i < size; i++) {
            FieldValue fieldValue = stockData.getField(ids[i]);            
            HashMap map = new HashMap();
            map.put("key", labels[i]);
            map.put("id", ids[i]);
            if (ids[i] == 5) {
            	fieldValue.color = PriceFormatter.getPriceColor(stockData.nowPrice, stockData.preClose); 
            } else if ((ids[i] == 15 || ids[i] == 40) && !fieldValue.text.startsWith("--")) {//换手、委比 
            	fieldValue.text = fieldValue.text + "%";
            }
            
            map.put("val", fieldValue.text);
            map.put("color", fieldValue.color); 
            
            rows.add(map);
            // Besides the adapter refresh, the row view at child index i, if one exists, is set
            // directly so its visible text and color change at once.
            View convertView = listView.getChildAt(i);
            if (map != null && convertView != null) { 
            	 ((TextView) convertView.findViewById(R.id.txt_key)).setText(labels[i]);
                 TextView txt_val = (TextView) convertView.findViewById(R.id.txt_val);    
                 txt_val.setText(fieldValue.text);
                 txt_val.setTextColor(fieldValue.color);
            }
        }
        // Makes the adapter rebind its rows from the refilled list.
        adapter.notifyDataSetChanged();
    }
}
