/*
 * Builds the holdings screen: it inflates a full-size layout, stacks a fund summary view and a
 * stock view inside it, and fills a sub title strip with three currency buttons. The constructor
 * runs the whole setup in a fixed order: listener, sub views, title strip, then a first stock
 * refresh. The first currency is selected at start, and the strip is hidden when the owning tab
 * host is on tab 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class Layout_Trade_Keep extends LinearLayout {
	public static final String logTag = Layout_Trade_Keep.class.getSimpleName();

	protected QLMobile app;
	protected Context context;

	/**
	 * Parallel arrays: name i is shown for id i. initTitle loops over the names' length and
	 * indexes currencyIds with the same index, so both arrays must keep equal length.
	 */
	private static final String[] currencyNames = { "人民币CNY", "美元USD", "港币HKD" };
	static final int[] currencyIds = { 1000, 1001, 1002 };

	protected View contentView;
	protected TradeTabHost_Base tabHost;
	private ArrayList titleButtons = new ArrayList();

	protected Ctrl_Trade_SubTitle subTitle;

	ViewActionListener buttonListener;

	int index = 0;

	protected Layout_Trade_Keep_Fund fundView;
	protected Layout_Trade_Keep_Stock stockView;


	public Layout_Trade_Keep(Context context, TradeTabHost_Base tabHost) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.tabHost = tabHost;
		initView();
	}


	private void initView() {
		Logger.info(logTag, "initView");

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.layout_trade_keep, null);
			addView(contentView);
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			contentView.setLayoutParams(layoutParams);
		}

		// The order matters. buttonListener must exist before initTitle registers it, and
		// stockView must be created by initSubViews before requestStockRefresh calls
		// stockView.refresh.
		createListener();
		initSubViews();
		initTitle();

		requestStockRefresh();
	}


	private void initSubViews() {

		if (fundView == null) {
			fundView = new Layout_Trade_Keep_Fund(context, tabHost);
			fundView.setParentView(this);
			((LinearLayout) contentView).addView(fundView);
		}
		if (stockView == null) {
			stockView = new Layout_Trade_Keep_Stock(context, tabHost);
			stockView.setParentView(this);
			((LinearLayout) contentView).addView(stockView);
		}
	}

	private void createListener() {
		buttonListener = new KeepTabChangeListener(this);
	}

	protected void initTitle() {
		if (subTitle == null) {
			// findViewById searches this layout's children, which include the inflated
			// contentView, so the sub title comes from layout_trade_keep.
			subTitle = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title);
		}

		for (int i = 0; i < currencyNames.length; i++) {
			SubTitleItem subTitleItem = new SubTitleItem(currencyIds[i], currencyNames[i]);
			titleButtons.add(subTitleItem);
		}
		subTitle
				.updateView(2, app.displayMetrics.widthPixels, (int) getResources()
						.getDimension(R.dimen.trade_title_height), 4, currencyIds[0], "持仓",
						titleButtons);
		subTitle.setOnButtonChangedListener(buttonListener);

		// Index 0 matches currencyIds[0], which is passed above as the strip's default id.
		subTitle.setSelectedButtonByIndex(0);

		if (tabHost.tabIndex == 1) {
			subTitle.setVisibility(View.GONE);
		}
	}


	public void requestStockRefresh() {
		// With an empty account string nothing is refreshed and skipNextQuery is left unchanged
		// for the next caller.
		if (app.tradeRegistry.account.length() != 0) {
			// the skip flag is consumed once instead of refreshing
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
			} else {
				stockView.refresh(1);
			}
		}
	}
}
