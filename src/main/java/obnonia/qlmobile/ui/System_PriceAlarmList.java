/*
 * Shows the list of received price alarm messages and lets the user clear them. onCreate creates
 * helper, then the listener, then the views, then sends a page request; refreshItems later copies
 * app.priceAlarmRecords into the list PriceAlarmAdapter shares. Requests register helper through
 * setHqHandler before RequestSender sends them. A static flag limits the tab host's navigation
 * check in onDestroy to the first close in the process.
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
import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

public class System_PriceAlarmList extends BaseActivity {
	public static final String logTag = System_PriceAlarmList.class
			.getSimpleName();

	/**
	 * Static, so every instance shares it until the process ends; only the first onDestroy sees it
	 * true.
	 */
	private static boolean firstLaunch = true;

	public AlertDialog dialog;

	protected AdapterView.OnItemClickListener itemClickListener;

	ArrayList items;
	private PriceAlarmAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_pricealarmlist);

		app = (QLMobile) getApplication();
		context = this;

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("提醒消息");

		initCallback();
		initListeners();
		initViews();
		requestData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 仅首次关闭时刷新标签页2的当前页面
		if (app.mainTabHost.curMenuId == 2 && firstLaunch == true) {
			if (app.mainTabHost.navHolder.condition != null)
				app.mainTabHost.navHolder.condition.isReady();
		}
		
		// Cleared even when the check above failed, so a first close while another tab is current
		// uses up the single chance.
		firstLaunch = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers helper as main handler each time the screen returns, not only after
		// onCreate.
		app.setMainHandler(helper);
	}

	public void initCallback() {
		helper = new PriceAlarmListHandler(this, this);
	}

	public void initViews() {

		ImageButton addBtn = (ImageButton) this.findViewById(R.id.add_btn);
		addBtn.setVisibility(View.INVISIBLE);

		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setText("清空");
		searchBtn.setOnClickListener(new PriceAlarmListClearClickListener(this));

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new PriceAlarmCloseListener(this));

		items = new ArrayList();
		adapter = new PriceAlarmAdapter(this, context, this.items);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	public void initListeners() {
		itemClickListener = new PriceAlarmItemClickListener(this);
	}

	protected void requestData() {
		showProgress();

		// Cleared before sending because refreshItems only appends.
		items.clear();
		app.setHqHandler(helper);

		RequestSender.requestPriceAlarmPage(app.hqNetClient, app.userAccount,
				app.appInfo.qsdm4x, 0, 500);
	}

	protected void deleteAll() {
		showProgress();
		app.setHqHandler(helper);

		// Unlike requestData, this leaves items uncleared.
		RequestSender.clearPriceAlarmRecords(app.hqNetClient, app.userAccount,
				app.appInfo.qsdm4x);
	}

	public void refreshItems() {
		// Appends everything in app.priceAlarmRecords, which must hold only PriceAlarmRecord objects.
		// Callers clear items first.
		for (PriceAlarmRecord record : app.priceAlarmRecords) {
			this.items.add(record);
		}

		this.adapter.notifyDataSetChanged();
	}

}
