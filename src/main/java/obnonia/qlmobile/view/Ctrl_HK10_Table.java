/*
 * Shows 20 broker cells for one scroller page and pops up details for an entry on request. setData
 * stores the stock and the entries and redraws the cells. A negative entry is written as a count
 * with the side's sign and an S suffix; a positive one is written as a plain number. requestDetail
 * shows a progress dialog, makes this table's own handler the app's main handler, and sends the
 * query. handleMessage then hides the progress, shows the returned short and full names in a popup
 * under currentButton, and gives the main handler back to uiHandler.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.DateRange;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_HK10_Table extends LinearLayout {
	public static final String TAG = Ctrl_HK10_Table.class.getSimpleName();
	protected Context context;
	protected View view;
	/**
	 * uiHandler comes from outside and is restored on the app after a detail reply. tableHandler
	 * is installed as the app's main handler while a request is pending.
	 */
	protected Handler uiHandler;
	protected Handler tableHandler;
	protected QLMobile app;
	private StockInfo stockData;
	private boolean negative;
	private ArrayList tableData;
	private ArrayList cellViews = new ArrayList();
	/**
	 * Anchor for the popup shown when a detail reply arrives. Without it, the reply is only
	 * logged.
	 */
	TextView currentButton;
	protected Dialog progressDialog;
	protected PopupWindow popupWindow;
	
	/**
	 * The order here maps tableData index i to the i-th cell, so the array must list the 20 cells
	 * the layout holds.
	 */
	private static final int buttonIds[] = { R.id.btn_1_1, R.id.btn_1_2,
			R.id.btn_1_3, R.id.btn_1_4, R.id.btn_2_1, R.id.btn_2_2,
			R.id.btn_2_3, R.id.btn_2_4, R.id.btn_3_1, R.id.btn_3_2,
			R.id.btn_3_3, R.id.btn_3_4, R.id.btn_4_1, R.id.btn_4_2,
			R.id.btn_4_3, R.id.btn_4_4, R.id.btn_5_1, R.id.btn_5_2,
			R.id.btn_5_3, R.id.btn_5_4 };
	
	private View.OnTouchListener touchListener;

	public Ctrl_HK10_Table(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		context = aContext;
		initView();
	}
	
	public Ctrl_HK10_Table(Context aContext) {
		super(aContext);
		context = aContext;
		initView();
	}
	
	public void initHandler() {
		tableHandler = new HK10TableHandler(this);
	}
	
	public View getView() {
		return view;
	}

	public void initView() {
		Logger.verbose(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker_table, null);
			this.addView(view);

			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(lp);
		}

		// The handler and the touch listener must exist before initCells, which attaches the
		// listener to every cell.
		initHandler();
		initTouchListener();
		initCells();
	}

	public void initCells() {
		cellViews.clear();
		for (int i=0; i<20; i++) {
			TextView tv = (TextView) findViewById(buttonIds[i]);
			tv.setOnTouchListener(touchListener);
			cellViews.add(tv);
		}
		clearCells();
	}
	
	public void initTouchListener() {
		touchListener = new HK10TableTouchListener(this);
	}

	public void setData(StockInfo stockData, ArrayList table_data, boolean negative) {
		this.stockData = stockData;
		tableData = table_data;
		this.negative = negative;
		updateCells();
	}

	public void updateCells() {
		if (tableData == null) {
			Logger.warn(TAG, "updateCtrls--->mTableData == null");
			return;
		}
		String str = new String();
		TextView tv;
		// Expects at most 20 entries, one per cell. For example, -3 shows as "-3S" in the
		// highlight color when negative is set, and as "+3S" otherwise. 0 blanks the cell and
		// leaves its color, and 125 shows as "125" in the broker color.
		for (int i = 0; i < tableData.size(); i++) {
			tv = (TextView) cellViews.get(i);
			
			if (tv == null) {
				Logger.warn(TAG, "updateCtrls--->tv==null!");
				break;
			}
			
			int value = ((Integer) tableData.get(i)).intValue();
			if (value < 0) {
				str = "";
				str += negative ? "-" : "+";
				str += Math.abs(value) + "S";
				tv.setTextColor(ChartColors.HIGHLIGHT);
			} else if (value == 0) {
				str = "";
			} else {
				str = String.valueOf(value);
				tv.setTextColor(getResources().getColor(R.color.hk10_broker));
			}
			tv.setText(str);
		}	
	}
	
	/**
	 * Turns a cell label back into a price string. "+nS" applies PriceFormatter.stepPrice upward n
	 * times from the first sell price, and "-nS" applies it downward n times from the first buy
	 * price. The integer is divided by 10000 and printed with three decimals. For example, "+0S"
	 * with a first sell price of 12340 gives "1.234". A label with neither sign gives "0.000", and
	 * null or empty input gives null.
	 */
	String parsePrice(String str) {
		String ret = null;
		if (str == null || (str != null && str.length() <= 0)) {
			Logger.warn(TAG, "procPrice--->str==null");
			return ret;
		}
		double value = 0.0f;
		int priceInt = 0;
		if (str.startsWith("+")) {
			int pos = str.indexOf("S");
			String index = str.substring(1, pos);
			priceInt = Integer.parseInt(index);
			int curPrice = stockData.sellPrices[0];
			for (int i=0; i<priceInt; i++) {
				curPrice = PriceFormatter.stepPrice(curPrice, true);
			}
			priceInt = curPrice;
		} else if (str.startsWith("-")) {
			int pos = str.indexOf("S");
			String index = str.substring(1, pos);
			priceInt = Integer.parseInt(index);
			int curPrice = stockData.buyPrices[0];
			for (int i=0; i<priceInt; i++) {
				curPrice = PriceFormatter.stepPrice(curPrice, false);
			}
			priceInt = curPrice;
		}
		value = (double) priceInt / (double) 10000;
		DecimalFormat numberFormat = new DecimalFormat("0.000");
		ret = numberFormat.format(value);

		return ret;
	}
	
	public void clearCells() {
		// Nothing is done before initCells has filled the list.
		if (cellViews.size() <= 0) {
			Logger.warn(TAG, "");
			return;
		}
		for (int i=0; i<cellViews.size(); i++) {
			TextView tv = (TextView) cellViews.get(i);
			tv.setText("");
			tv.setTextColor(getResources().getColor(R.color.hk10_broker));
		}	
	}
	
	/**
	 * Does nothing for null or empty input. Making tableHandler the app's main handler before
	 * sending is what routes the reply here. app must already have been set through setApp.
	 */
	final void requestDetail(String str) {
		if (str != null && str.length() > 0) {
			showProgress();
			app.setMainHandler(tableHandler);
			RequestSender.requestBrokerDetail(app.quoteNetClient, str);
		}
	}

	public void setHandler(Handler handler) {
		uiHandler = handler;
	}
	
	public void setApp(QLMobile app) {
		this.app = app;
	}

	protected void handleMessage(Message msg) {
		// Only arg1 value 8 is acted on; any other message is ignored.
		switch (msg.arg1) {
		case 8: {
			hideProgress();
			DateRange dr = app.serviceDateRange.getRange();
			Logger.debug(TAG, "MSG_UPDATE_DATA--->" + msg.arg1 + ", obj start = "
					+ dr.start + ", end = " + dr.end + ", name_short = "
					+ dr.shortName + ", name = " + dr.name + ", code = "
					+ dr.code);

			if (currentButton == null) {
				Logger.warn(TAG, "proc_MSG_UPDATE_DATA--->m_cur_btn==null");
				break;
			}
			
			showPopup(currentButton, null, dr.shortName, dr.name, false);
			// Hands the main handler back to the outside handler once the detail has been shown.
			app.setMainHandler(uiHandler);
			break;
		}
		}
	}
	
	final void showPopup(View v, String str, String str_broker, String str_broker_name, boolean force_text) {
		// Only one popup is kept, so the old one is closed before its reference is replaced.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View view;
		// With force_text, str is shown alone in a white box. Otherwise, the short name sits on a
		// blue band above the full name.
		if (force_text) {
			TextView tv = new TextView(context);
			view = tv;
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundColor(Color.WHITE);
			tv
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setPadding(5, 0, 5, 0);
			tv.setText(str);
		} else {
			LinearLayout linear = new LinearLayout(context);
			view = linear;
			linear.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundColor(0xff38bbff);
			tv
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(5, 0, 5, 0);
			tv.setText(str_broker);
			linear.addView(tv);
			tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundColor(Color.WHITE);
			tv
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setText(str_broker_name);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(5, 0, 5, 0);
			linear.addView(tv);
		}
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for touches outside the popup to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v, 0, 0);
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	protected void showProgress() {
		// Any existing dialog is cancelled first, so the null check below always passes and a
		// fresh dialog, owned by app.mainTabHost, is shown each time.
		hideProgress();
		if (progressDialog == null) {
			progressDialog = new Dialog(app.mainTabHost,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	protected void hideProgress() {
		// Clearing the field lets showProgress build a new dialog next time.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
