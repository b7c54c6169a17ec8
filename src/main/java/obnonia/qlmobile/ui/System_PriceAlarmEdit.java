/*
 * Shows the price alarm settings as a list and lets the user clear them. onCreate creates helper,
 * then the click listener, then the views, and only then sends the list request, because each step
 * uses what the one before made. Each of the three request methods shows progress and registers
 * helper through setHqHandler before calling RequestSender. refreshItems then copies
 * app.priceAlarmItems into the list that PriceAlarmEditAdapter shares.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

public class System_PriceAlarmEdit extends BaseActivity {
	public static final String logTag = System_PriceAlarmEdit.class.getSimpleName();
	
	public AlertDialog dialog;

	protected AdapterView.OnItemClickListener itemClickListener;
	
	
	ArrayList items;
	PriceAlarmEditAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_pricealarmedit);

		app = (QLMobile) getApplication();
		context = this;

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("设置更改");
		
		// initListeners must come before initViews, since initViews hands itemClickListener to the
		// list; swapped, the list would get null and ignore taps.
		initCallback();
		initListeners();
		initViews();
		requestData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only after onCreate, so helper is set as main
		// handler again after leaving.
		app.setMainHandler(helper);
	}

	public void initCallback() {
		helper = new PriceAlarmEditHandler(this, this);
	}

	public void initViews() {

		ImageButton addBtn = (ImageButton) this.findViewById(R.id.add_btn);
		addBtn.setVisibility(View.INVISIBLE);
		
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setText("清空");
		searchBtn.setOnClickListener(new PriceAlarmEditClearClickListener(this));
		
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new PriceAlarmEditCloseListener(this));
		
		// The adapter holds this same list object, so later add and clear calls on items are what
		// it displays.
		items = new ArrayList();
		adapter = new PriceAlarmEditAdapter(this, context, this.items);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	public void initListeners() {
		itemClickListener = new PriceAlarmEditItemClickListener(this);
	}
	
	//发送提醒设置请求
	protected void requestData() {
		showProgress();

		// Clearing before the request stops refreshItems, which only appends, from stacking new
		// rows under the old ones.
		items.clear();
		app.setHqHandler(helper);
		
		RequestSender.requestPriceAlarms(app.hqNetClient, app.userAccount,
				app.appInfo.qsdm4x);
	}
	
	/**
	 * 按照关键词请求提醒列表
	 */
	protected void requestWithKeyword(String keyword) {
		showProgress();
		app.setHqHandler(helper);
		
		// Passes the keyword to requestDeleteAlert and, unlike requestData, leaves items as they
		// are.
		RequestSender.requestDeleteAlert(app.hqNetClient, app.userAccount,
				app.appInfo.qsdm4x, keyword);
	}
	
	protected void deleteAll() {
		showProgress();
		app.setHqHandler(helper);
		
		RequestSender.deletePriceAlarms(app.hqNetClient, app.userAccount,
				app.appInfo.qsdm4x);
	}
	
	//更新提醒列表
	public void refreshItems() {
		
		// Appends everything in app.priceAlarmItems, which must hold only PriceAlarmItem objects or
		// the loop throws ClassCastException.
		for(PriceAlarmItem item : (ArrayList<PriceAlarmItem>) app.priceAlarmItems) {
			this.items.add(item);
		}
		
		// Without this the list would not redraw. Example: two rows already shown plus three
		// entries in app.priceAlarmItems, with no clear between, gives five rows.
		this.adapter.notifyDataSetChanged();
	}
	
}
