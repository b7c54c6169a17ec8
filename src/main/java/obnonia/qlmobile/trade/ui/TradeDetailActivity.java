/*
 * Shows one record as a two-column list of labels and values, titled from the "Title" string extra
 * of the launching Intent. loadDetailRows reads app.detailFieldNames and app.detailRecord into
 * dataList, which then feeds a TradeListAdapter with its footer hidden. The title-bar back button
 * and the bottom back button share one listener. onDestroy sets app.skipNextQuery, which
 * TradeActivity clears on the next tab selection.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class TradeDetailActivity extends Activity
{
    Context activity;
    QLMobile app;
    public ListView listView;
    private Button backButton;
    public ArrayList dataList;
    public TradeListAdapter adapter;
    private View.OnClickListener backListener;
    
    public TradeDetailActivity() {
        // The listener is built in the constructor so that it already exists when onCreate
        // attaches it to both back buttons.
        this.backListener = new TradeDetailBackListener(this);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.trade_detail);
        final Bundle extras = this.getIntent().getExtras();
        final String title = extras.getString("Title");
        ((TextView)this.findViewById(R.id.title)).setText(title);
        this.app = (QLMobile)this.getApplication();
        this.activity = this;
        final ImageButton btnAdd = (ImageButton)this.findViewById(R.id.add_btn);
        btnAdd.setVisibility(View.INVISIBLE);
        final Button btnSearch = (Button)this.findViewById(R.id.search_btn);
        btnSearch.setVisibility(View.INVISIBLE);
        final Button btnBack = (Button)this.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this.backListener);
        this.backButton = (Button)this.findViewById(R.id.button_back);
        this.backButton.setOnClickListener(this.backListener);
        this.listView = (ListView)this.findViewById(R.id.listview);
        this.listView.setDivider(null);
        this.dataList = new ArrayList();
        // Rows are loaded before the adapter is created, so the adapter receives a list that is
        // already full.
        this.loadDetailRows();
        this.adapter = new TradeListAdapter(this.app, this, null, this.listView, this.dataList, 20);
        this.listView.setAdapter(this.adapter);
        // The footer is hidden after the adapter is attached to the ListView.
        this.adapter.setFooterVisible(false);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is set when the screen is destroyed. TradeActivity.onTabSelected resets it to false
        // on any tab change.
        this.app.skipNextQuery = true;
        Logger.debug("TradeDetailActivity", "onDestroy" + "  NotRequestFlag = " + this.app.skipNextQuery);
    }
    
    protected void loadDetailRows() {
        // The list is cleared first, so calling this again replaces the rows instead of adding to
        // them.
        this.dataList.clear();
        // with an ordered name list the rows follow it, otherwise the map's own order
        if (this.app.detailFieldNames.length > 0) {
            for (int m = 0; m < this.app.detailFieldNames.length; ++m) {
                final TradeDetailInfo info = new TradeDetailInfo(this);
                // Each name is used both as the visible label and as the key for looking up its
                // value in detailRecord.
                info.label = this.app.detailFieldNames[m].toString();
                info.text = (String)this.app.detailRecord.get(info.label);
                final TradeItemList list = new TradeItemList();
                list.addItem(info.label, 105, TradeColors.COLOR_BROWN);
                list.addItem(info.text, 105, TradeColors.COLOR_DARK_GRAY);
                this.dataList.add(list);
            }
        }
        else {
            for (final Map.Entry entry : (Set<Map.Entry>)this.app.detailRecord.entrySet()) {
                final Object key = entry.getKey();
                final Object value = entry.getValue();
                final TradeItemList list2 = new TradeItemList();
                // This branch uses addItemWithExtra with an extra argument of 14, unlike the
                // ordered branch above, and labels each row with the key's toString.
                list2.addItemWithExtra(key.toString(), 105, 14, TradeColors.COLOR_BROWN);
                list2.addItemWithExtra(value.toString(), 105, 14, TradeColors.COLOR_DARK_GRAY);
                this.dataList.add(list2);
            }
        }
    }
}
