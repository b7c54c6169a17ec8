/*
 * Lists brokers, or the branches of one broker, for the user to pick from. The launching intent's
 * Type extra picks the mode: 0 asks for the broker list, 1 for the branches of the broker whose
 * code arrives in QSCode. requestData clears the shared list, registers helper as main handler and
 * sends the matching request; updateList then copies the matching app list into it. Item taps and
 * the refresh button go to listeners built in initListeners before initViews attaches them.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class System_QSYYBList extends BaseActivity {
	public static final String logTag = System_QSYYBList.class.getSimpleName();

	ArrayList items;
	private ListView listView;
	private QSYYBAdapter adapter;
	private Button refreshButton;

	protected AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener refreshClickListener;

	/**
	 * Only 0 and 1 are handled; any other value makes requestData send nothing and updateList add
	 * nothing.
	 */
	public int type = 0;
	/**
	 * Read only when type is 1; otherwise stays 0.
	 */
	public int qsCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_qsyyb_list);

		TextView title = (TextView) findViewById(R.id.title);
		Bundle extras = getIntent().getExtras();
		// The caller must supply extras: getExtras returns null when the intent carries none, and
		// this call would then throw.
		title.setText(extras.getString("Title"));
		type = extras.getInt("Type");
		if (type == 1)
			qsCode = extras.getInt("QSCode");

		initCallback();
		initListeners();
		initViews();
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initCallback() {
		helper = new QSYYBListHandler(this, this);
	}

	public void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new QSYYBListCloseListener(this));

		items = new ArrayList();
		adapter = new QSYYBAdapter(this, context, this.items);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// A null divider removes the line between rows.
		listView.setDivider(null);

		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(refreshClickListener);

	}

	public void initListeners() {
		itemClickListener = new QSYYBItemClickListener(this);
		refreshClickListener = new QSYYBListButtonListener(this);
	}

	public void requestData() {
		Logger.debug(logTag, "sendRequest");
		showProgress();

		// Cleared first because updateList only appends.
		items.clear();
		app.setMainHandler(helper);
		if (type == 0)
			RequestSender.requestQSYYBList(app.quoteNetClient);
		else if (type == 1)
			RequestSender.requestQSYYBList(app.quoteNetClient, qsCode);

	}

	public void updateList() {
		// The type picks the source list: brokerList for 0 and branchList for 1. Both must hold
		// BrokerItem objects.
		if (type == 0) {
			for (BrokerItem item : (ArrayList<BrokerItem>) app.brokerList) {
				this.items.add(item);
			}
		} else if (type == 1) {
			for (BrokerItem item : (ArrayList<BrokerItem>) app.branchList) {
				this.items.add(item);
			}
		}

		this.adapter.notifyDataSetChanged();
	}
}
