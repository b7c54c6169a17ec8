/*
 * Lists fund information for one fund company, which the user picks from a spinner. onCreate
 * inflates the layout, shows the "Title" extra, sets the ids and builds the views, then
 * loadFundCompanies requests the company list under function 60. On that reply (arg1 60)
 * handleUpdateData fills the spinner, selects the first company and calls requestData(1).
 * requestData switches functionId to 59 and queries fund info for selectedCode. Its reply (arg1
 * 59) goes through loadListData, buildRowMap and buildRow into the list. Both requests share
 * responseListener, and every reply replaces recordSet.
 */
package obnonia.qlmobile.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

public class Fund_Query_OFCode extends Fund_Query_Base {
	private Spinner fundSpinner;
	ArrayList fundCompanies;
	private ArrayAdapter fundAdapter;
	String selectedCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.fund_query_ofcode, null);
		setContentView(layout);
		
		TextView tvr = (TextView)findViewById(R.id.title);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The starting intent must carry extras, and its "Title" string becomes the screen title.
		String title = extras.getString("Title");
		tvr.setText(title);

		app = (QLMobile) getApplication();
		context = this;
		this.functionId = 60;
		this.requestId = 10066;
		loadConfig();
		initViews();
		bindListeners();
		app.skipNextQuery = false;
		startPos = 0;
		// This relies on initViews having created fundCompanies, which happens only when the
		// layout contains the company spinner.
		loadFundCompanies();
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		listAdapter = new TradeListAdapter(app, context, null, listView, rowModels, 31); 
		listView.setAdapter(listAdapter);
		listView.setDivider(null);
		listAdapter.setFooterVisible(false);
		
		int count = titles.length;
		int width = app.screenWidth / count;
		for (int iView = 0; iView < count; iView++) {
			TextView header = (TextView) findViewById(listHeaderIds[iView]);
			header.setText(titles[iView]);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			params.width = width;
			header.setLayoutParams(params);
		}

		// The search layout is hidden on this screen.
		searchLayout.setVisibility(View.GONE);
		fundSpinner = (Spinner) findViewById(R.id.jjgs_spinner);
		if(fundSpinner != null) {
			// fundCompanies backs the spinner, and ArrayAdapter shows each item through its
			// toString().
			fundCompanies = new ArrayList();
			fundAdapter = new ArrayAdapter(context,android.R.layout.simple_spinner_item,
					fundCompanies);
			fundAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fundSpinner.setAdapter(fundAdapter);
			fundSpinner.setPrompt("请选择基金公司：");
			fundSpinner.setOnItemSelectedListener(new FundQueryOFCodeSelectListener(this));
		}
	}
	
	@Override
	protected void bindListeners() {
		super.bindListeners();
	}
	
	@Override
	public void requestData(int flag) {
		if (app.skipNextQuery) {
			app.skipNextQuery = false;
			return;
		}
		// An empty selected code stops the request with a toast. A null code passes this check and
		// is sent in the query.
		if(this.selectedCode != null && selectedCode.length() == 0){
			ToastUtil.show(this.context, "请选择基金公司！");
			return;
		}
		
		Logger.debug("Fund_Query_OFCode", "SendRequest");
		if (flag != 0) {
			rowDataList.clear();
			rowModels.clear();
			startPos = 0;
		}
		requesting = true;
		listAdapter.setFooterVisible(true);

		// The function id is switched to 59 for the fund-info query, while loadFundCompanies sets
		// it back to 60. Replies are dispatched on msg.arg1 in handleUpdateData.
		this.functionId = 59;
		app.setTradeHandler(responseListener);
		TradeRequests.queryFundInfo(app.tradeAdapter, app.tradeRegistry, "", selectedCode, "", startPos, pageSize);
	}
	
	public void loadFundCompanies() {
		// The company list is fetched only while it is still empty.
		if(fundCompanies.size() > 0) return;
		
		// The progress display shown here is ended by setLoading(false) when the reply arrives.
		showProgress();
		this.functionId = 60;
		app.setTradeHandler(responseListener);
		TradeRequests.queryFundCompanies(app.tradeAdapter, app.tradeRegistry, "","");
	}
	
	@Override
	protected void loadListData() {
		this.totalNum = app.replyTotalCount;
		Logger.verbose("Fund_Query_OFCode", "mTotalNum = " + this.totalNum);

		if (this.totalNum == 0) {
			rowDataList.clear();
			rowModels.clear();
			listAdapter.notifyDataSetChanged();
			return;
		}
		int returnCount = recordSet.getRowCount();
		for (int iRow = 0; iRow < returnCount; iRow++) {
			// Rows whose absolute index passes the total are dropped. With startPos 10 and
			// totalNum 12, only iRow 0 and 1 are kept.
			if (startPos + iRow + 1 > totalNum) { 
				break;
			}
			Map rowDataMap = buildRowMap(iRow);
			if (rowDataMap == null) {
				break;
			}
			if (startPos + iRow < rowDataList.size()) {
				rowDataList.set(startPos + iRow, rowDataMap);
			} else {
				rowDataList.add(rowDataMap);
			}
			TradeItemList rowModel = buildRow(rowDataMap);
			if (startPos + iRow < rowModels.size()) {
				rowModels.set(startPos + iRow, rowModel);
			} else {
				rowModels.add(rowModel);
			}
		}
		listAdapter.notifyDataSetChanged();

	}
	
	protected TradeItemList buildRow(Map dataMap) {
		TradeItemList rowModel = new TradeItemList();

		int width = app.screenWidth / titles.length;

		for (int iField = 0; iField < app.tradeIdList.size(); iField++) {
			String key = (String) app.tradeIdMap.get(app.tradeIdList.get(iField));

			if (((Integer) app.tradeIdList.get(iField)).intValue() == 8) {
				rowModel.addItem((String) dataMap.get(key), width, TradeColors.COLOR_GRAY);
			} else {
				rowModel.addItem((String) dataMap.get(key), width, TradeColors.COLOR_DARK_GRAY);
			}
		}
		return rowModel;
	}
	
	protected Map buildRowMap(int iRow) {
		if (recordSet == null || iRow < 0) {
			return null;
		}
		recordSet.moveTo(iRow);
		Map rowMap = new HashMap();
		for (int iField = 0; iField < keys.length; iField++) {
			String key = keys[iField].toString();
			String value = new String();
			// Field codes 49 and 25 are read as ints and stored as text. The rest are read as
			// strings.
			if (fieldCodes[iField] == 49 || fieldCodes[iField] == 25) {
				value = String.valueOf(recordSet.getInt(fieldCodes[iField]));
			} else {
				value = recordSet.getString(fieldCodes[iField]);
			}
			rowMap.put(key, value);
		}
		return rowMap;
	}
	
	
	@Override
	public void handleUpdateData(Message msg) {
		Logger.debug("Fund_Query_OFCode", "proc_MSG_UPDATE_DATA");
		setLoading(false);
		// Every reply replaces recordSet, so loadListData always reads the latest reply.
		this.recordSet = (QueryResult) msg.obj;
		switch (msg.arg1) {
		case 60:
			fundCompanies.clear();
			int count = recordSet.getRowCount();
			for(int i=0; i<count; i++) {
				recordSet.moveTo(i);
				NamedItem item = new NamedItem();
				// Column 30 gives the company key sent in the query, and column 31 gives the
				// label.
				item.key = recordSet.getString(30);
				item.label = recordSet.getString(31);
				fundCompanies.add(item);
			}
			// When at least one company comes back, the first one is selected and its key stored
			// before requesting. With none, selectedCode keeps its previous value.
			if(count > 0) {
				fundSpinner.setSelection(0);
				selectedCode = ((NamedItem)fundCompanies.get(0)).key;
			} 
			fundAdapter.notifyDataSetChanged();
			// The fund query is started with flag 1 whatever the company count, which clears
			// earlier rows and resets startPos to 0.
			this.requestData(1);
			break;
		case 59:
			loadListData();
			break;
		} // end of switch(msg.arg1)
	}
}
