/*
 * Shows an asset summary as up to nine caption and value pairs laid out two per row. On
 * construction it picks a field config table by the tab host's index, sets one caption per
 * configured field, and shows only as many rows and separators as those fields need. refresh sends
 * an asset summary request through the app's shared trade adapter with this view's handler. When a
 * result arrives, onDataReceived stores it and calls fillValues, which shows the record for the
 * current currency. The other on* methods and showMessage turn incoming messages into dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.config.FieldDef;
import obnonia.qlmobile.config.FieldSet;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class Layout_Trade_Keep_Fund extends LinearLayout {
	QLMobile app;
	private Context context;
	protected TradeTabHost_Base tabHost;
	protected View contentView;

	private Layout_Trade_Keep parentView;

	/**
	 * Field i of this config fills caption slot i and value slot i, and its fieldId names the
	 * result column read for that slot.
	 */
	private FieldSet fieldList;
	/**
	 * Currency type used when a result arrives before any explicit fillValues call.
	 */
	private int currentType = 1;
	private QueryResult queryData = null;

	/**
	 * bindFields indexes both arrays by field position, so a field config must have at most nine
	 * fields.
	 */
	private final int[] captionIds = { R.id.caption_trade_1, R.id.caption_trade_2, R.id.caption_trade_3,
			R.id.caption_trade_4, R.id.caption_trade_5, R.id.caption_trade_6, R.id.caption_trade_7, R.id.caption_trade_8,
			R.id.caption_trade_9 };
	private final int[] valueIds = { R.id.txt_trade_1, R.id.txt_trade_2, R.id.txt_trade_3, R.id.txt_trade_4,
			R.id.txt_trade_5, R.id.txt_trade_6, R.id.txt_trade_7, R.id.txt_trade_8, R.id.txt_trade_9 };

	private ArrayList captionViews = new ArrayList();
	private ArrayList valueViews = new ArrayList();

	protected Handler handler = new KeepFundMessageHandler(this);

	private ShTradeAdapter tradeService;


	public Layout_Trade_Keep_Fund(Context context, TradeTabHost_Base tabHost) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.tabHost = tabHost;

		// The adapter is shared through the app, so refresh points its handler at this view before
		// each request.
		tradeService = (ShTradeAdapter) app.tradeAdapter;
		initView();
	}


	private void initView() {
		Logger.info("Layout_Trade_Keep_Fund", "initView");

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.layout_trade_keep_fund, null);
			addView(contentView);
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			// Unlike the parent screen, the height wraps its content, so the stock view added
			// below still gets space.
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(layoutParams);
		}

		// loadFieldList must run first, because bindFields reads fieldList.
		loadFieldList();
		bindFields();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.debug("Layout_Trade_Keep_Fund", "onFinishInflate");
	}


	protected void loadFieldList() {
		// Table 106 is the default. Tab 2 uses 2011 and tab 1 uses 1009.
		int tableId = 106;
		if (tabHost.tabIndex == 2) {
			tableId = 2011;
		} else if (tabHost.tabIndex == 1) {
			tableId = 1009;
		}

		fieldList = app.rightsManager.getFuncConfig(tableId);
	}

	protected void bindFields() {
		// This count drives the lookup loops, the caption texts and the row visibility below.
		int fieldSize = fieldList.fields.size();

		for (int i = 0; i < fieldSize; i++) {
			TextView valueView = (TextView) contentView.findViewById(valueIds[i]);
			valueViews.add(valueView);
		}

		for (int i = 0; i < fieldSize; i++) {
			TextView caption = (TextView) contentView.findViewById(captionIds[i]);
			caption.setText(fieldList.fields.get(i).name + ":");
			captionViews.add(caption);
		}

		LinearLayout sep1 = (LinearLayout) contentView.findViewById(R.id.sep_1);
		LinearLayout sep2 = (LinearLayout) contentView.findViewById(R.id.sep_2);
		LinearLayout sep3 = (LinearLayout) contentView.findViewById(R.id.sep_3);
		LinearLayout sep4 = (LinearLayout) contentView.findViewById(R.id.sep_4);
		LinearLayout fund_layout_1 = (LinearLayout) contentView.findViewById(R.id.fund_layout_1);
		LinearLayout fund_layout_2 = (LinearLayout) contentView.findViewById(R.id.fund_layout_2);
		LinearLayout fund_layout_3 = (LinearLayout) contentView.findViewById(R.id.fund_layout_3);
		LinearLayout fund_layout_4 = (LinearLayout) contentView.findViewById(R.id.fund_layout_4);
		LinearLayout fund_layout_5 = (LinearLayout) contentView.findViewById(R.id.fund_layout_5);

		// Each row holds two fields, so ceil(n/2) rows are shown with one separator between
		// neighbouring rows. For example, 5 fields show rows 1 to 3 and separators 1 and 2. With
		// an odd count, slot index fieldSize is the unused right half of the last row and is
		// hidden; for 5 fields that is the sixth slot. A count of 0 matches no branch and leaves
		// the inflated defaults in place.
		if (fieldSize <= 2 && fieldSize >= 1) {
			fund_layout_1.setVisibility(View.VISIBLE);
			fund_layout_2.setVisibility(View.GONE);
			fund_layout_3.setVisibility(View.GONE);
			fund_layout_4.setVisibility(View.GONE);
			fund_layout_5.setVisibility(View.GONE);

			sep1.setVisibility(View.GONE);
			sep2.setVisibility(View.GONE);
			sep3.setVisibility(View.GONE);
			sep4.setVisibility(View.GONE);

			if (fieldSize == 1) {
				((TextView) contentView.findViewById(captionIds[fieldSize])).setVisibility(View.GONE);
				((TextView) contentView.findViewById(valueIds[fieldSize])).setVisibility(View.GONE);
			}
		} else if (fieldSize <= 4 && fieldSize >= 3) {
			fund_layout_1.setVisibility(View.VISIBLE);
			fund_layout_2.setVisibility(View.VISIBLE);
			fund_layout_3.setVisibility(View.GONE);
			fund_layout_4.setVisibility(View.GONE);
			fund_layout_5.setVisibility(View.GONE);

			sep1.setVisibility(View.VISIBLE);
			sep2.setVisibility(View.GONE);
			sep3.setVisibility(View.GONE);
			sep4.setVisibility(View.GONE);

			if (fieldSize == 3) {
				((TextView) contentView.findViewById(captionIds[fieldSize])).setVisibility(View.GONE);
				((TextView) contentView.findViewById(valueIds[fieldSize])).setVisibility(View.GONE);
			}
		} else if (fieldSize <= 6 && fieldSize >= 5) {
			fund_layout_1.setVisibility(View.VISIBLE);
			fund_layout_2.setVisibility(View.VISIBLE);
			fund_layout_3.setVisibility(View.VISIBLE);
			fund_layout_4.setVisibility(View.GONE);
			fund_layout_5.setVisibility(View.GONE);

			sep1.setVisibility(View.VISIBLE);
			sep2.setVisibility(View.VISIBLE);
			sep3.setVisibility(View.GONE);
			sep4.setVisibility(View.GONE);

			if (fieldSize == 5) {
				((TextView) contentView.findViewById(captionIds[fieldSize])).setVisibility(View.GONE);
				((TextView) contentView.findViewById(valueIds[fieldSize])).setVisibility(View.GONE);
			}
		} else if (fieldSize <= 8 && fieldSize >= 7) {
			fund_layout_1.setVisibility(View.VISIBLE);
			fund_layout_2.setVisibility(View.VISIBLE);
			fund_layout_3.setVisibility(View.VISIBLE);
			fund_layout_4.setVisibility(View.VISIBLE);
			fund_layout_5.setVisibility(View.GONE);

			sep1.setVisibility(View.VISIBLE);
			sep2.setVisibility(View.VISIBLE);
			sep3.setVisibility(View.VISIBLE);
			sep4.setVisibility(View.GONE);

			if (fieldSize == 7) {
				((TextView) contentView.findViewById(captionIds[fieldSize])).setVisibility(View.GONE);
				((TextView) contentView.findViewById(valueIds[fieldSize])).setVisibility(View.GONE);
			}
		} else if (fieldSize >= 9) {
			fund_layout_1.setVisibility(View.VISIBLE);
			fund_layout_2.setVisibility(View.VISIBLE);
			fund_layout_3.setVisibility(View.VISIBLE);
			fund_layout_4.setVisibility(View.VISIBLE);
			fund_layout_5.setVisibility(View.VISIBLE);

			sep1.setVisibility(View.VISIBLE);
			sep2.setVisibility(View.VISIBLE);
			sep3.setVisibility(View.VISIBLE);
			sep4.setVisibility(View.VISIBLE);
		}

		// Only even-index value views, the left column, are resized to half the screen width minus
		// 90 px; for example, 1080 px wide gives 540 - 90 = 450. Odd-index views keep their layout
		// width.
		int width = app.displayMetrics.widthPixels / 2;
		for (int i = 0; i < valueViews.size(); i++) {
			if (i % 2 != 1) {
				ViewGroup.LayoutParams layoutParams = ((TextView) valueViews.get(i)).getLayoutParams();
				layoutParams.width = width - 90;
				((TextView) valueViews.get(i)).setLayoutParams(layoutParams);
			}
		}
	}

	public void refresh(int requestType) {
		// Nothing is sent unless trade login is set. skipNextQuery is an app-wide flag, so
		// whichever refresh runs first clears it and skips its own request.
		if (app.tradeLoggedIn) {
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
			} else {
				tradeService.setHandler(handler);
				tradeService.requestAssetSummary(0);
			}
		}
	}

	// Fill data
	public void onDataReceived(Message msg) {
		// Only arg1 == 2 is handled; it stores the result and redraws with the last chosen
		// currency. Any other arg1 is ignored.
		switch (msg.arg1) {
			case 2: {
				queryData = (QueryResult) msg.obj;
				fillValues(currentType);
			}
		}
	}


	public void showMessage(Message msg) {
		String errString = (String) msg.obj;
		// msg.obj must be a String. An empty string shows no dialog.
		if (errString.length() > 0) {
			DialogHelper.showMessage(context, "提示", errString);
		}
	}


	public void onTimeout(Message msg) {
		Logger.debug("Layout_Trade_Keep_Fund", "proc_MSG_TIMEOUT");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new KeepFundOkClickListener(this)).create().show();
	}


	public void onLock(Message msg) {
		Logger.debug("Layout_Trade_Keep_Fund", "proc_MSG_LOCK");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A lock shows a dialog whose OK button is handled by KeepFundRetryClickListener.
		builder.setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new KeepFundRetryClickListener(this)).create().show();
	}


	public void onDisconnect(Message msg) {
		Logger.debug("Layout_Trade_Keep_Fund", "proc_MSG_DISCONNECT");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The disconnect dialog cannot be cancelled, so it closes only through its OK button and
		// KeepFundCancelClickListener.
		builder.setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new KeepFundCancelClickListener(this)).create().show();
	}


	public void fillValues(int type) {
		// Shows the first record whose currency column matches type, scanning as many rows as the
		// registry has fund rows. If no data has arrived or no record matches, every value shows
		// "---". The type is kept so later data refills the same currency.
		boolean hasValidData = false;
		currentType = type;

		int count = app.tradeRegistry.bankList.size();
		for (int i = 0; i < count; i++) {
			// The null check is inside the loop, so a missing result and a zero count both end
			// with hasValidData false and the "---" fill below.
			if (queryData == null) {
				break;
			}
			queryData.moveTo(i);

			// column 6 holds the currency type of the record
			if (type != queryData.getInt(6)) {
				continue;
			}

			for (int j = 0; j < valueViews.size(); j++) {
				TextView valueView = (TextView) valueViews.get(j);
				// The value for slot j is read from the column named by field j's fieldId in the
				// current record.
				String value = queryData.getString(fieldList.fields.get(j).fieldId);
				setValueText(valueView, value);
			}
			hasValidData = true;
			break;
		}

		if (!hasValidData) {
			for (int i = 0; i < valueViews.size(); i++) {
				TextView valueView = (TextView) valueViews.get(i);
				setValueText(valueView, "---");
			}
		}
	}


	private void setValueText(TextView valueView, String value) {
		// Every value, including the "---" placeholder, goes through TextUtil.formatNumber with 2
		// as its second argument.
		valueView.setText(TextUtil.formatNumber(value, 2));
	}


	public void setParentView(Layout_Trade_Keep parentView) {
		this.parentView = parentView;
	}

	/**
	 * The field table was already chosen in the constructor, so replacing the host here does not
	 * change which table's captions are shown.
	 */
	public void setHostActivity(TradeTabHost_Base tabHost) {
		this.tabHost = tabHost;
	}
}
