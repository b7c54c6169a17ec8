/*
 * Screen for opening a trading permission: it reads account options from app.rightsManager, lists
 * their names in a spinner, and preselects the option whose type matches the "xysy" intent extra.
 * It shows agreement text from assets, chosen by option type and, when needed, by market. The
 * listener objects built in initListeners are attached in initViews. sendQueryRequest and
 * sendTradeRequest call app.tradeAdapter after setting the TradeTSHandler from initCallback as its
 * handler. Timeout, disconnect, lock and error results are shown through the handle* methods as
 * dialogs.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.AccountOption;
import obnonia.qlmobile.config.AccountOptions;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.trade.model.AccountInfo;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Most fields are package-private so the companion listener and handler classes, which receive
 * this activity, can read and change them.
 */
public class TradeTSActivity extends BaseActivity {
	public static final String tag = TradeTSActivity.class.getSimpleName();

	private Spinner accountSpinner;
	private ArrayAdapter spinnerAdapter;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private ArrayList spinnerItems = new ArrayList();

	Spinner secondSpinner;
	ArrayAdapter listAdapter;
	AdapterView.OnItemSelectedListener secondSelectedListener;
	ArrayList listItems = new ArrayList();

	TextView infoText;
	private TextView messageView;
	Button commitButton;
	private View.OnClickListener commitListener;
	Button resetButton;
	private View.OnClickListener resetListener;

	AccountOptions accountData;
	/**
	 * Set only by findIndexByXysy on a type match; while null, updateControls, updateText and both
	 * send methods log and return.
	 */
	AccountOption selectedItem;

	/**
	 * When present, this supplies account and market details to setRights; updateText needs it for
	 * options whose needsMarket flag is true.
	 */
	AccountInfo marketInfo;

	Dialog dialog;

	/**
	 * Option type passed in the intent under "xysy"; used only to pick the initially selected
	 * spinner entry.
	 */
	private int xysyValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.trade_ts);
		app = (QLMobile) this.getApplication();
		context = this;

		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		xysyValue = this.getIntent().getExtras().getInt("xysy");

		((TextView) this.findViewById(R.id.title)).setText("开通权限");

		// Order matters: initViews reads accountData and attaches the listeners, so both must be
		// ready before it runs.
		loadAccountData();
		initCallback();
		initListeners();
		initViews();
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
		// Re-registered on every resume so app-level messages reach this screen while it is in
		// front.
		app.setMainHandler(helper);
	}

	protected void initCallback() {
		helper = new TradeTSHandler(this, this);
	}

	protected void loadAccountData() {
		accountData = app.rightsManager.getAccountOptions();
	}

	protected void initViews() {
		((ImageButton)this.findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
		((Button)this.findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);

		((Button)this.findViewById(R.id.btn_back)).setOnClickListener(new TradeTSBackListener(this));

		// The null checks keep each view lookup to a single time if initViews runs again.
		if (infoText == null)
			infoText = (TextView) this.findViewById(R.id.text_3);

		if (messageView == null)
			messageView = (TextView) this.findViewById(R.id.txt_msg);

		accountSpinner = (Spinner) this.findViewById(R.id.spinner_1);
		if (accountSpinner != null) {
			spinnerItems.clear();
			// Spinner positions match accountData.items indices one to one, which the index
			// returned by findIndexByXysy relies on.
			for (int i = 0; i < accountData.items
					.size(); i++) {
				AccountOption item = accountData.items
						.get(i);
				spinnerItems.add(item.name);
			}

			spinnerAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, spinnerItems);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountSpinner.setAdapter(spinnerAdapter);
			// The listener is attached before setSelection, so choosing the preselected entry goes
			// through the same listener as a user choice.
			accountSpinner.setOnItemSelectedListener(itemSelectedListener);

			int index = findIndexByXysy(xysyValue);
			accountSpinner.setSelection(index);
		}

		secondSpinner = (Spinner) this.findViewById(R.id.spinner_2);
		if (secondSpinner != null) {

		}

		// Both buttons start disabled, and the agreement checkbox below starts unchecked; enabling
		// them is left to the listeners.
		if (commitButton == null && resetButton == null) {
			commitButton = (Button) this.findViewById(R.id.button_commit);
			if (commitButton != null) {
				commitButton.setOnClickListener(commitListener);
				commitButton.setEnabled(false);
			}

			resetButton = (Button) this.findViewById(R.id.button_reset);
			if (resetButton != null) {
				resetButton.setOnClickListener(resetListener);
				resetButton.setEnabled(false);
			}
		}

		CheckBox checkbox = (CheckBox) this.findViewById(R.id.checkbox);
		checkbox.setOnCheckedChangeListener(new TradeTSCheckedChangeListener(this));
		checkbox.setChecked(false);  // 不选中
	}

	protected void initListeners() {
		secondSelectedListener = new TradeTSAccountSelectListener(this);

		itemSelectedListener = new TradeTSTagSelectListener(this);

		commitListener = new TradeTSOpenAgreementListener(this);

		resetListener = new TradeTSCloseAgreementListener(this);
	}

	protected void handleErrorMessage(Message msg) {
		Logger.info(tag, "proc_MSG_RET_ERROR--->msg = " + msg.arg1
				+ ", " + (String) msg.obj);

		closeProgress();

		// msg.obj must be a String; an empty one is only logged, with no dialog.
		String err = (String) msg.obj;
		if (err.length() > 0)
			DialogHelper.showMessage(context, "提示", err);
		else
			Logger.warn(tag, "err.length()=="
					+ err.length());
	}

	protected void handleTimeoutMessage(Message msg) {
		Logger.info(tag, "proc_MSG_TIMEOUT");

		closeProgress();

		new AlertDialog.Builder(context)
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定",
						new TradeTSCloseExitListener(this))
				.create().show();
	}

	protected void handleDisconnectMessage(Message msg) {
		Logger.info(tag, "proc_MSG_DISCONNECT");

		closeProgress();

		new AlertDialog.Builder(context)
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg)
				.setCancelable(false)
				.setPositiveButton("确定",
						new TradeTSErrorExitListener(this))
				.create().show();
	}

	protected void handleLockMessage(Message msg) {
		Logger.info(tag, "proc_MSG_LOCK");

		closeProgress();

		// The lock dialog is built on app.mainTabHost rather than on this activity.
		new AlertDialog.Builder(app.mainTabHost)
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定",
						new TradeTSFinishListener(this))
				.create().show();
	}

	/**
	 * Linear search over item types. For types [2, 4, 6] and xysy 6, it stops at index 2 and sets
	 * selectedItem. For xysy 9, the loop ends at 3 and index falls back to 0, but selectedItem is
	 * left unchanged.
	 */
	private int findIndexByXysy(int xysy) {
		int index = 0;
		for (index = 0; index < accountData.items.size(); index++) {
			AccountOption item = accountData.items.get(index);

			if (item.type == xysy) {
				selectedItem = item;
				break;
			}
		}
		// fall back to the first entry when nothing matches
		if (index >= accountData.items.size())
			index = 0;

		Logger.info(tag, "getIndexByXysy--->xysy = "
				+ xysy + ", index = " + index);
		return index;
	}

	final void updateControls() {
		if (selectedItem == null) {
			Logger.warn(tag, "updateCtrls--->m_tag_Trade_Setting_TS_Item==null!");
			return;
		}

		View row2 = this.findViewById(R.id.table_row_2);
		View row3 = this.findViewById(R.id.table_row_3);

		// Row 2 appears only for options that need a market, and row 3 only for options with
		// showStatus set.
		row2.setVisibility(selectedItem.needsMarket ? View.VISIBLE : View.GONE);
		row3.setVisibility(selectedItem.showStatus ? View.VISIBLE
				: View.GONE);
	}

	final void updateText() {
		if (selectedItem == null) {
			Logger.warn(tag, "updateText--->m_tag_Trade_Setting_TS_Item==null!");
			return;
		}

		// Text stays empty for types other than 4 and 6, and for markets other than 1 to 3. Market
		// 3 reuses the same "sh" files as market 1.
		String text = new String();
		Logger.debug(tag, "--============= :"
				+ selectedItem.needsMarket + "//type:" + selectedItem.type);
		if (!selectedItem.needsMarket) {
			if (selectedItem.type == 4)
				text = readAssetText("trade_ts_tsfx.txt");
			else if (selectedItem.type == 6)
				text = readAssetText("trade_ts_fxjs.txt");
		} else {
			// Returns without touching messageView, so earlier text stays on screen until a market
			// is known.
			if (marketInfo == null) {
				Logger.warn(tag, "updateText--->m_tagTrade_TS_21==null!");
				return;
			}

			Logger.debug(tag, "-----------type :"
					+ selectedItem.type + "//market:" + marketInfo.market);
			if (selectedItem.type == 4) {
				if (marketInfo.market == 1)
					text = readAssetText("sh_trade_ts_tsfx.txt");
				else if (marketInfo.market == 2)
					text = readAssetText("sz_trade_ts_tsfx.txt");
				else if (marketInfo.market == 3)
					text = readAssetText("sh_trade_ts_tsfx.txt");
			} else if (selectedItem.type == 6) {
				if (marketInfo.market == 1)
					text = readAssetText("sh_trade_ts_fxjs.txt");
				else if (marketInfo.market == 2)
					text = readAssetText("sz_trade_ts_fxjs.txt");
				else if (marketInfo.market == 3)
					text = readAssetText("sh_trade_ts_fxjs.txt");
			}
		}

		messageView.setText(text);
	}

	ArrayList dataList = new ArrayList();

	final void sendQueryRequest() {
		if (selectedItem == null) {
			Logger.warn(tag, "sendRequest_21--->m_tag_Trade_Setting_TS_Item==null!");
			return;
		}

		showProgress();

		// Previous results are cleared before the new query so stale rows do not remain;
		// listAdapter is never created here, hence the null check.
		dataList.clear();
		listItems.clear();
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();

		app.tradeAdapter.setHandler(helper);
		Logger.warn("风险警示：", selectedItem.type + "");
		// Only the option type is sent; the two other arguments are null.
		app.tradeAdapter.queryRights(selectedItem.type, null, null);
	}

	void sendTradeRequest(int status) {
		if (selectedItem == null) {
			Logger.warn(tag, "sendRequest_22--->m_tag_Trade_Setting_TS_Item==null!");
			return;
		}

		showProgress();

		app.tradeAdapter.setHandler(helper);

		// Without market details, the request still goes out, with empty strings for account,
		// number and seat and 0 for the market.
		if (marketInfo != null) {
			app.tradeAdapter.setRights(marketInfo.accountId,
					marketInfo.market, selectedItem.type,
					marketInfo.accountNo,
					marketInfo.seatCode, "", status, app
							.getLocalIpAddress(), app.getMacAddress2());
			Logger.warn("m_tag_Trade_Setting_TS_Item:",
					"00:" + selectedItem.type);
		} else {
			app.tradeAdapter.setRights("", 0,
					selectedItem.type, "", "", "",
					status, app.getLocalIpAddress(), app
							.getMacAddress2());
		}
	}

	/**
	 * Returns null for a null or empty path. If opening or reading fails, it returns an empty
	 * string instead.
	 */
	private String readAssetText(String path) {
		String content;

		if (path != null && path.length() > 0) {
			content = new String();

			try {
				InputStream in = context.getResources().getAssets()
						.open(path);
				// The buffer is sized from available() and filled by a single read call; the bytes
				// are then decoded as UTF-8.
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				content = EncodingUtils.getString(buffer, "UTF-8");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.warn(tag, "getTxtString--->path==null");
			content = null;
		}

		return content;
	}


}
