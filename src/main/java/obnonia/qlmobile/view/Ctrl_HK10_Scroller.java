/*
 * Holds two broker tables on a horizontally paged layout with a two-image page indicator, for one
 * side chosen by type: 0 for buy, 1 for sell. setStockData splits that side's broker array into 20
 * entries per table. It sends them with a sign flag, which the tables use to label entries. The
 * handler and app it receives are passed on to both tables. A page change updates the indicator
 * and closes any open popup.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.MyScrollLayout;
import obnonia.qlmobile.tools.PageChangeListener;

public class Ctrl_HK10_Scroller extends LinearLayout implements PageChangeListener {
	public static final String TAG = Ctrl_HK10_Scroller.class.getSimpleName();
	
	public int type = 0;
	protected Context context;
	protected QLMobile app;
	private MyScrollLayout mScrollLayout;
	private ImageView pageOne;
	private ImageView pageTwo;

	protected View view;
	protected Handler handler;
	private StockInfo stockData;
	private Ctrl_HK10_Table table1, table2;

	public Ctrl_HK10_Scroller(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		context = aContext;
		initView();
	}
	
	public Ctrl_HK10_Scroller(Context aContext) {
		super(aContext);
		context = aContext;
		initView();
	}
	
	public View getView() {
		return view;
	}

	public void initView() {
		Logger.verbose(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		if (view == null) {
			// The params are set after addView because a view inflated with a null parent has none
			// until it is added.
			view = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker_scroller, null);
			this.addView(view);

			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
		}
		initSubViews();
		findControls();
	}

	public void findControls() {
		pageOne = (ImageView) this.findViewById(R.id.page1);
		pageTwo = (ImageView) this.findViewById(R.id.page2);

		if (mScrollLayout == null) {
			mScrollLayout = (MyScrollLayout) this.findViewById(R.id.scrolllayout_table);
			// Registering this scroller as the listener is what drives onPageChanged.
			mScrollLayout.setPageChangeListener(this);
		}

		if (table1 == null) {
			table1 = (Ctrl_HK10_Table) this.findViewById(R.id.layout_table_1);
			// The handler is still null at construction; setHandler pushes the real one to the
			// tables later.
			table1.setHandler(handler);
		}
		if (table2 == null) {
			table2 = (Ctrl_HK10_Table) this.findViewById(R.id.layout_table_2);
			table2.setHandler(handler);
		}
	}
	
	public void initSubViews() {
	}

	public void setStockData(StockInfo stockData) {
		this.stockData = stockData;
		updateCtrls();
	}

	public void updateCtrls() {
		if (stockData == null) {
			Logger.warn(TAG, "updateCtrls--->mStockData == null");
			return;
		}
		// first table shows entries 0-19, second table entries 20-39
		ArrayList table_data = new ArrayList();
		boolean negative = false;
		// Both broker arrays must hold at least 40 entries, or these loops throw. The buy side is
		// flagged negative, so a table labels its negative entries "-nS" and the sell side labels
		// them "+nS".
		if (type == 0) {
			for (int i = 0; i < 20; i++)
				table_data.add(stockData.buyBrokers[i]);
			negative = true;
		} else if (type == 1) {
			for (int i = 0; i < 20; i++)
				table_data.add(stockData.sellBrokers[i]);
			negative = false;
		}
		table1.setData(stockData, table_data, negative);

		table_data = new ArrayList();
		// For a type other than 0 or 1, both lists stay empty and the tables' cells are left as
		// they were.
		if (type == 0) {
			for (int i = 20; i < 40; i++)
				table_data.add(stockData.buyBrokers[i]);
		} else if (type == 1) {
			for (int i = 20; i < 40; i++)
				table_data.add(stockData.sellBrokers[i]);
			negative = false;
		}
		table2.setData(stockData, table_data, negative);
	}

	/**
	 * Returns to the first page and blanks both tables.
	 */
	public void resetTables() {
		if (mScrollLayout != null)
			mScrollLayout.scrollToPage(0);
		if (table1 != null)
			table1.clearCells();
		if (table2 != null)
			table2.clearCells();
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onPageChanged(int position) {
		// Only pages 0 and 1 change the indicator. Popups are closed so that none stays anchored
		// to a cell on the page just left.
		if (position == 0) {
			pageOne.setImageResource(R.drawable.on);
			pageTwo.setImageResource(R.drawable.off);
		} else if (position == 1) {
			pageOne.setImageResource(R.drawable.off);
			pageTwo.setImageResource(R.drawable.on);
		}
		if (table1 != null)
			table1.dismissPopup();
		if (table2 != null)
			table2.dismissPopup();
	}

	/**
	 * @param handler
	 *            the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		if (table1 != null)
			table1.setHandler(this.handler);
		if (table2 != null)
			table2.setHandler(this.handler);
	}

	/**
	 * @param app
	 *            the app to set
	 */
	public void setApp(QLMobile app) {
		this.app = app;
		if (table1 != null)
			table1.setApp(this.app);
		if (table2 != null)
			table2.setApp(this.app);
	}
}
