/*
 * Shows a list of radar entries and a detail panel in one layout, switching which of the two is
 * visible. sendRequest shows a progress dialog, clears the app's radar items and sends a list
 * request using the handler set through setHandler. handleMessage hides the dialog, then either
 * rebuilds the list from the app's items or puts detail text into the panel. setHandler must be
 * called before sendRequest, or no request is sent and the current items are shown again.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.MessageHandler;

public class Ctrl_MyStock_Radar extends LinearLayout {
	public static final String TAG = Ctrl_MyStock_Radar.class.getSimpleName();
	protected Context context;
	protected QLMobile app; // 全局变量Application对象

	protected View contentView;
	MessageHandler handler;

	// 自定义列表
	ListView listView;
	/**
	 * Each row is a map with "time" and "title" keys, matching the from-keys given to the
	 * SimpleAdapter.
	 */
	private List listData;
	private SimpleAdapter adapter;
	// 自定义详细内容部分
	View detailLayout; // 内容详细部分layout
	TextView detailText; // 内容详细文本

	private Dialog progressDialog;

	public Ctrl_MyStock_Radar(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public Ctrl_MyStock_Radar(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	private void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (contentView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.mystock_radar, null);
			addView(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(lp);
		}
		onInitDone();
		initListView();
	}

	public void setHandler(MessageHandler handler) {
		this.handler = handler;
	}

	/**
	 * The null checks make repeated calls reuse the list, adapter and listeners instead of
	 * registering them again.
	 */
	private void initListView() {
		if (listView == null) {
			listView = (ListView) contentView.findViewById(R.id.listview);
			listData = new ArrayList();
			adapter = new SimpleAdapter(context, listData,
					R.layout.radar_list_item, new String[] { "time", "title" },
					new int[] { R.id.radar_time, R.id.radar_title });

			listView.setAdapter(adapter);
			Drawable drawable = getResources().getDrawable(R.drawable.line);
	    	listView.setDivider(drawable);
	 		// 注册监听列表listener
	    	listView.setOnItemClickListener(new RadarItemClickListener(this));
		}
		// 注册监听详细界面 button listener
		if(detailLayout == null){
			detailLayout = contentView.findViewById(R.id.layout_content);
			detailText = (TextView) detailLayout.findViewById(R.id.content);
			Button backBtn = (Button) detailLayout.findViewById(R.id.return_btn);
			backBtn.setOnClickListener(new RadarBackClickListener(this));
		}
		// Whatever came before, initialization ends with the list visible and the detail panel
		// hidden.
		listView.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.GONE);
	}

	private void onInitDone() {
	}

	public void handleMessage(Message m) {
		// The dialog is hidden first, whichever reply arrived.
		hideProgress();

		if (m.arg1 == 96) { // 列表雷达查询
			loadListData();
		} else if (m.arg1 == 82) { // 详细雷达查询
			String contentStr = app.getPriceBoard().content;
			// 显示
			detailText.setText(contentStr);
		}
	}

	protected void loadListData() {
		// Rows are rebuilt from the app's shared item list, which sendRequest clears before each
		// request.
		ArrayList radarlist = app.getFundItems();
		Logger.debug(TAG, "loadListData--->radarlist.size = " + radarlist.size());
		//update view
		listData.clear();
		Map map;
		for(int i=0; i<radarlist.size(); i++){
			// Entries of type 3 are listed only when app.rightsAc is non-zero.
			if((app.rightsAc!=0) || (((StockItem)radarlist.get(i)).flag != 3)){
				map = new HashMap();
				// The time field is turned into a String so SimpleAdapter can bind it as text.
				map.put("time", new StringBuffer().append(((StockItem)radarlist.get(i)).time).toString());
				map.put("title", ((StockItem)radarlist.get(i)).title );
				listData.add(map);
			}
		}
		// The placeholder row depends on the source list, not the filtered one, so if every entry
		// is filtered out the list is shown empty.
		if(radarlist.size()==0){
			map = new HashMap();
			map.put("time", "");
			map.put("title", "无雷达信息！" );
			listData.add(map);
		}
		adapter.notifyDataSetChanged();
		// Scrolls back to the first row after each reload.
		listView.setSelectionAfterHeaderView();
	}

	public void sendRequest(String codelist, int startIndex, int stockNum) {
		// A null or empty code list clears the items and shows the placeholder; with no handler
		// the current items are shown with no request sent.
		if (codelist != null && codelist.length() > 0) {
			if (handler == null) {
				Logger.error(TAG, "sendRequest--->mHandler==null");
				loadListData();
			} else {
				// show progress
				showProgress();
				// send request
				app.clearFundItems();
				// The handler is given to the app before sending, so the reply can be delivered to
				// it.
				app.setMainHandler(handler);
				Logger.debug(TAG, "sendRequest--->codelist = " + codelist);
				RequestSender.sendRadarListRequest(app.quoteNetClient, codelist, startIndex, stockNum);
			}
		} else {
			Logger.error(TAG, "sendRequest--->codelist==null");
			app.getFundItems().clear();
			loadListData();
		}
	}

	protected void showProgress() {
		// hideProgress nulls any showing dialog, and a dialog that is not showing also fails the
		// check, so a new dialog is built on every call.
		hideProgress();
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(context,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// The reference is dropped after dismissing so the next showProgress builds a fresh
			// dialog.
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Switches back from the detail panel to the list.
	 */
	public void showList(){
		listView.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.GONE);
	}
}
