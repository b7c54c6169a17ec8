/*
 * Runs a fund-transfer screen whose layout and mode are picked by the function_id extra: 307
 * builds a transfer form with a result list, 13209 a query-list layout, and 308 a page with only a
 * back button. onCreate loads the column config, creates the listeners, binds views, builds the
 * list header and starts the first request. The handle* methods take reply Messages whose arg1
 * holds a reply code. List replies are copied into rowMaps (field maps) and rows (display rows) at
 * matching indexes. The bank and currency spinners choose the BankInfo that a transfer request
 * uses.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.ColumnConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.BankInfo;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * @description 资金划转
 */
public class HK_TradeTransferActivity_Base extends Activity {
	/**
	 * Read from the intent in onCreate; it picks the layout and mode and is the key for the config
	 * lookup in loadConfig.
	 */
	protected int functionId=0;
	protected int subType;
	
	protected TextView titleView;
	protected Button backButton;
	protected Button queryButton;
	
	protected View.OnClickListener backListener;
	protected View.OnClickListener queryListener;
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected QLMobile app;
	protected Context context;
	protected HVListView listView;
	protected TradeListAdapter resultAdapter;
	/**
	 * rows and rowMaps are parallel: index n in both is the same record, and openDetail relies on
	 * that to find the map for a tapped row.
	 */
	protected ArrayList rows;
	protected ArrayList rowMaps;
	/**
	 * Built at field initialisation with this activity; it is handed to app.tradeAdapter before
	 * each request and to the list adapter.
	 */
	protected Handler handler = new HKTransferMessageHandler(this);
	protected Dialog progressDialog;

	/**
	 * Taken from app.replyTotalCount in loadListData; no row at or beyond this count is written.
	 */
	protected int totalNum; // 总记录数
	protected boolean loading; // 标志是否正在加载
	protected int visibleCount;
	protected int firstVisible;
	protected int itemCount;
	protected int pageSize = 50;//每页记录
	/**
	 * Offset at which loadListData writes the current reply's first row; queryFunds resets it to 0
	 * when its action is nonzero.
	 */
	protected int startPos = 0; //起始记录
	/**
	 * Replaced by the QueryResult of each reply; readRecord reads whichever reply was stored last.
	 */
	protected QueryResult responseData = new QueryResult();//请求返回数据
	ColumnConfig config;	
	public Button commitButton;
	public View.OnClickListener commitListener;
	public Button resetButton;
	public View.OnClickListener resetListener;	
	public Spinner bankSpinner;
	public AdapterView.OnItemSelectedListener bankSelectedListener;
	public ArrayAdapter bankAdapter;
	public Spinner moneySpinner;
	public AdapterView.OnItemSelectedListener moneySelectedListener;
	public ArrayAdapter moneyAdapter;
	public ArrayList moneyList = new ArrayList();
	public EditText amountEdit;
	public ArrayList bankNames = new ArrayList();
	public BankInfo selectedBank;
	/**
	 * Index into moneyList that selectMatchingBank uses for the currency name; it must be below
	 * moneyList.size().
	 */
	public int selectedMoneyIndex;
	public Button trackButton;
	/**
	 * Set to 1, 2 or 3 for function 307, 308 or 13209; only mode 1 relabels the commit button in
	 * bindViews.
	 */
	public int mode = 1;
	public AdapterView.OnItemSelectedListener fundSelectedListener;
	public ArrayAdapter fundAdapter;
	private TextView yhzhText;
	private TextView kzcjeText;
	public int totalCount;
	public ArrayList fundTypes = new ArrayList();
	public int startIndex;
	public int pageNum;
	public int rowNum;
	public ArrayList accounts = new ArrayList();
	public AdapterView.OnItemSelectedListener subSelectedListener;
	public AdapterView.OnItemSelectedListener detailSelectedListener;
	public ArrayAdapter detailAdapter;
	/**
	 * headers, keys and types are parallel arrays from the config: entry i gives a column's title,
	 * its map key and its reply field id.
	 */
	public CharSequence headers[];// 表头
	public CharSequence keys[];// 数据列名
	public int types[];// 各列的字段类型

	public ArrayList results = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (QLMobile) getApplication();
		context = this;
		
		// 获取函数号
		functionId = getIntent().getExtras().getInt("function_id");
		Logger.debug("TradeTransferActivity_Base", "onCreate--->function_id = " + functionId);
		Logger.debug("TAG", "onCreate--->function_id = " + functionId);
		
		// Must run before subType and the title are read, since both come from config.
		loadConfig();

		if(functionId == 307){
			mode = 1;
			setContentView(R.layout.hk_trade_transfer_base);
		}else if(functionId == 308){
			mode = 2;
			setContentView(R.layout.hk_trade_transfer_zzywsm);
		}else if(functionId == 13209){
			mode = 3;
			setContentView(R.layout.hk_trade_transfer_querytransfer);
		}

		subType = config.info.msgId;		
			
		// Function 308 sets up no list, spinners or request, only the back button in the else
		// branch.
		if(functionId != 308)
		{
			((TextView) findViewById(R.id.title_hk)).setText(config.info.title);

			// initListeners must come before bindViews, which attaches backListener,
			// queryListener, commitListener, resetListener and scrollListener; otherwise those
			// fields would still be null when attached.
			initListeners();
			
			bindViews();

			if(functionId != 308){
				// Depends on bindViews having set listView, which receives the header layout and
				// width.
				setupListHeader();
			}

			if(functionId == 307){
				// Action 1 clears any rows and restarts the list at position 0 before asking for
				// the asset summary.
				queryFunds(1);
			}else if(functionId == 13209){
				sendTransferRequest(1);
			}else if(functionId == 308){

			}

			// Listener fields must exist before initBankSpinner attaches bankSelectedListener to
			// the spinner.
			initSpinnerListeners();

			initBankSpinner();
		}
		else
		{
			// initListeners did not run on this path, so the finish listener is attached directly.
			if(backButton == null){
				backButton = (Button) findViewById(R.id.btn_back_hk);
				backButton.setOnClickListener(
						new FinishClickListener(this)
				);
			}
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Rebuilds the header: the first title sits in a 100-pixel cell, and the rest go into a second
	 * row that is 100 pixels per column, for example 5 headers give 4 × 100 = 400. That row and
	 * width are then handed to listView.
	 */
	protected void setupListHeader() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.listHeader_hk);
		layout.removeAllViews();
		LinearLayout layoutT = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.tradehv_list_item, null);
		LinearLayout first = (LinearLayout) layoutT.findViewById(R.id.item1);
		LinearLayout others = (LinearLayout) layoutT.findViewById(R.id.head);

		layoutT.setVerticalGravity(Gravity.CENTER);
		first.setVerticalGravity(Gravity.CENTER);
		others.setVerticalGravity(Gravity.CENTER);

		//first->item1
		ViewGroup.LayoutParams param1st = first.getLayoutParams();
		param1st.width = 100;
		first.removeAllViews();
		first.setLayoutParams(param1st);
		first.setPadding(0, 0, 0, 0);

		//others
		ViewGroup.LayoutParams param = others.getLayoutParams();
		param.width = (headers.length-1) * 100;
		others.setLayoutParams(param);

		if (headers != null) {
			TextView vFirst = new TextView(context);
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(100,
					LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			vFirst.setGravity(Gravity.CENTER);
			// Titles of 8 or more characters use the small font and shorter ones the mid font; the
			// same rule holds for every column.
			if (headers[0].length() >= 8) {
				vFirst.setTextSize((int) getResources()
						.getDimension(R.dimen.font_small));
			} else {
				vFirst.setTextSize((int) getResources()
						.getDimension(R.dimen.font_xmid));
			}
			vFirst.setText(headers[0]);
			first.addView(vFirst, param1);
			for (int i = 1; i < headers.length; i++) {
				TextView v = new TextView(context);
				LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(100,
						LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				v.setGravity(Gravity.CENTER);
				if (headers[i].length() >= 8) {
					v.setTextSize((int) getResources()
							.getDimension(R.dimen.font_small));
				} else {
					v.setTextSize((int) getResources()
							.getDimension(R.dimen.font_xmid));
				}
				v.setText(headers[i]);
				others.addView(v, param2);
			}
		}else{
			Logger.warn("TradeTransferActivity_Base", "heads==null" + "!");
		}
		layout.addView(layoutT);
		listView.headerLayout = others;
		listView.setWidth(param.width);	
	}
	
	/**
	 * Each lookup runs only while its field is null, so a repeat call neither finds views again
	 * nor attaches listeners twice.
	 */
	protected void bindViews() {
		if(titleView == null){
			titleView = (TextView) findViewById(R.id.title_hk); 
		}
		if (backButton == null) {
			backButton = (Button) findViewById(R.id.btn_back_hk);
			backButton.setOnClickListener(backListener);
		}
		if (queryButton == null) {
			queryButton = (Button) findViewById(R.id.btn_query_hk);
			queryButton.setOnClickListener(queryListener);
		}
		if(amountEdit == null){
			amountEdit = (EditText) findViewById(R.id.edit_money_hk);
		}
		// Commit, reset and track buttons are bound together, and only when neither button is
		// bound yet; a layout without the commit button just leaves it null.
		if(commitButton==null && resetButton == null){
			commitButton = (Button) findViewById(R.id.button_commit_hk);
			if(commitButton != null){
				commitButton.setOnClickListener(commitListener);
				TextView text3 = (TextView) findViewById(R.id.txt_3_hk);
				if(mode == 1){
					commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
					commitButton.setText("确  定");
					text3.setText("转出金额");
				}
			}
			resetButton = (Button) findViewById(R.id.button_reset_hk);
			if(resetButton != null){
				resetButton.setOnClickListener(resetListener);
			}
			trackButton = (Button) findViewById(R.id.button_guiji_hk);
		}
		
		// Created once: the adapter holds the same rows list that loadListData fills, so a later
		// notifyDataSetChanged shows new rows. The footer starts visible until setLoading(false)
		// hides it.
		if (listView == null) {
			listView = (HVListView) findViewById(R.id.listview_hk);
			rows = new ArrayList();
			rowMaps = new ArrayList();
			resultAdapter = new TradeListAdapter(app, context, handler,listView, 
					rows, 32);
			listView.setAdapter(resultAdapter);

			resultAdapter.setFooterVisible(true);
			listView.setOnScrollListener(scrollListener);
		}
		if(yhzhText == null){
			yhzhText = (TextView) findViewById(R.id.edit_yhzh_hk);
		}
		if(kzcjeText == null){
			kzcjeText = (TextView) findViewById(R.id.edit_kzcje_hk);
		}
	}
	
	/**
	 * Each listener gets this activity so it can call back into its methods.
	 */
	protected void initListeners(){
		backListener = new FinishClickListener(this);
		queryListener = new QueryClickListener(this);
		scrollListener = new ListScrollListener(this);
		itemClickListener = new ItemClickLogListener(this);
		commitListener = new TransferConfirmClickListener(this);
		resetListener = new RefreshClickListener(this);
	}
	
	/**
	 * bankNames is refilled from the keys of bankAccountMap in the map's iteration order, and
	 * selection 0 picks the first name. An empty map gives an empty spinner, and
	 * selectMatchingBank then returns early.
	 */
	public void initBankSpinner(){
		bankSpinner = (Spinner) findViewById(R.id.spinner_bank_hk);
		if(bankSpinner != null){
			bankNames.clear();
			Set set = app.tradeRegistry.bankAccountMap.entrySet();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				bankNames.add((String)key);
			}			
			bankAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, bankNames);
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);
			bankSpinner.setOnItemSelectedListener(bankSelectedListener);
			bankSpinner.setSelection(0);
		}
		// The currency spinner is only looked up here and gets no adapter or listener in this
		// method.
		moneySpinner = (Spinner) findViewById(R.id.spinner_money_hk);
		if(moneySpinner != null){
		}
	}		

	public void initSpinnerListeners() {
		moneySelectedListener = new MoneySpinnerSelectListener(this);
		bankSelectedListener = new TradeTransferBankSelectListener(this);
		detailSelectedListener = new HkTransferMoneySelectListener(this);
		subSelectedListener = new InTransferSpinnerListener(this);
		fundSelectedListener = new OutTransferSpinnerListener(this);
	}

	/**
	 * Returns the text between the first ':' and the first '(', skipping one '*' right after the
	 * colon. For example "A:*12345(X)" gives j = 3 and i = 8, so the result is "12345". The input
	 * must have a character after the ':' and a '(' after that point, or charAt/substring throws.
	 */
	protected String extractAccount(String str) {
		Logger.debug("TradeTransferActivity_Base", "getZJZHFromSpinner--->str = " + str);
		int i;
		int j;
		i = str.indexOf(":");
		if (str.charAt(i + 1) == '*')
			j = i + 2;
		else
			j = i + 1;
		i = str.indexOf("(");
		String ret = str.substring(j, i);
		Logger.debug("TradeTransferActivity_Base", "getZJZHFromSpinner--->ret = " + ret);
		return ret;

	}
	
	/**
	 * Clears the amount, moves both spinners back to their first item, then matches again so
	 * selectedBank and the account text follow the reset choices.
	 */
	public void resetForm() {
		amountEdit.setText("");
		bankSpinner.setSelection(0);
		moneySpinner.setSelection(0);
		selectMatchingBank();
	}

	/**
	 * Scans the first bankCount entries of bankInfoList for the first one whose currency and bank
	 * names both equal the selections, ignoring case. On a match it records the bank, shows its
	 * account, sets the currency on the trade adapter and clears the amount. If nothing matches,
	 * selectedBank and the account text keep their old values.
	 */
	protected void selectMatchingBank() {
		Object bankItem = bankSpinner.getSelectedItem();
		if(bankItem == null)
		{
			Logger.warn("TradeTransferActivity_Base","bank is null!");
			return;
		}
		String bank = bankItem.toString();
		if(moneyList.size() <= 0)
		{
			Logger.warn("TradeTransferActivity_Base","money is null!");
			return;
		}
		String money = (String)moneyList.get(selectedMoneyIndex);
		Logger.debug("TradeTransferActivity_Base", "bank = " + bank
				+ ", money = " + money);
		int bankCount = app.tradeRegistry.bankCount;
		for(int i=0;i<bankCount;i++)
		{
			BankInfo bi = (BankInfo) app.tradeRegistry.bankInfoList.get(i);
			// Entries with an empty currency or bank name are skipped with a warning instead of
			// being compared.
			if (bi.currencyName.length() > 0
					&& bi.bankName.length() > 0) {
				if ((bi.currencyName.compareToIgnoreCase(money) == 0)
						&& (bi.bankName.compareToIgnoreCase(bank) == 0)) {// 如果找到匹配的行名和币种
					selectedBank = bi;
					yhzhText.setText(selectedBank.bankAccount);
					sendBankQuery();
					preparePasswordControls(bi);
					return;
				}
			} else {
				Logger.warn("TradeTransferActivity_Base","bi.hbmc || bi.yhmc is null!");
			}
		}
	}	

	/**
	 * Logs the bank's password flags and clears the amount; no control is shown or hidden here.
	 */
	protected void preparePasswordControls
	(BankInfo bi) {
		if (bi != null) {
			Logger.debug(
							"TradeTransferActivity_Base",
							"prepPasswordCtrls, cxmm_flag=" + bi.cxmmFlag
									+ ", qsmm_flag=" + bi.qsmmFlag
									+ ", yzq_yhmm_flag=" + bi.yzqYhmmFlag
									+ ", yzq_zjmm_flag=" + bi.yzqZjmmFlag
									+ ", qzy_yhmm_flag=" + bi.qzyYhmmFlag
									+ ", qzy_zjmm_flag=" + bi.qzyZjmmFlag
									);
			amountEdit.setText("");

		}
	}

	/**
	 * Shows a toast and returns false at the first failed check, in this order: bank, currency,
	 * empty amount, amount exactly "0", amount exactly ".". Only these exact texts are rejected,
	 * so "0.00" or "00" pass.
	 */
	protected boolean checkTransferInput() {
		Object bankItem = bankSpinner.getSelectedItem();
		if(bankItem==null || bankItem.toString().length()<=0)
		{
			Logger.warn("TradeTransferActivity_Base","m_spinner_bank is null!");
			ToastUtil.show(context, "请选择银行！");
			return false;
		}
		Object moneyItem = moneySpinner.getSelectedItem();
		if(moneyItem==null || moneyItem.toString().length()<=0)
		{
			Logger.warn("TradeTransferActivity_Base","m_spinner_money is null!");
			ToastUtil.show(context, "请选择币种！");
			return false;
		}

		String s = amountEdit.getText().toString();
		if (s == null) {
			ToastUtil.show(context, "请输入转出金额！");
			return false;
		}
		if ("".equals(s)) {
			ToastUtil.show(context, "请输入转出金额！");
			return false;
		}
		if ("0".equals(s)) {
			ToastUtil.show(context, "请输入有效的转出金额！");
			return false;
		}
		if (".".equals(s)) {
			ToastUtil.show(context, "请填写正确数值！");
			return false;
		}


		return true;
	}
	
	/**
	 * Writes each record of the current reply at startPos + i, replacing an existing entry or
	 * appending. With totalNum 120, startPos 100 and a 50-row reply, the loop stops at i = 20
	 * because 100 + 20 + 1 > 120, so 20 rows are written. A total of 0 empties both lists first.
	 */
	protected void loadListData() {
		Map map;
		TradeItemList row;

        totalNum = app.replyTotalCount;
        Logger.debug("TradeTransferActivity_Base", "mTotalNum = " + totalNum);
  	
        // Old rows are cleared when the total is zero.
        if (totalNum == 0) {
        	rowMaps.clear();
        	rows.clear();
        }
        Logger.debug("TradeTransferActivity_Base", "loadListData total = " + totalNum + " : mStartPos = " + startPos + " : RecNum = " + responseData.getRowCount());
        int recNum = responseData.getRowCount();
        for (int i = 0; i < recNum; i++) { 
        	if (startPos + i+1 > totalNum){
        		break;
        	}
        	//读取一条数据
        	map = readRecord(i);
        	// A null record ends the copy early, so rows already written for this reply stay.
        	if(map == null){
        		break;
        	}
        	if (startPos + i < rowMaps.size()){
        		rowMaps.set(startPos + i, map);
        	}else{
        		rowMaps.add(map);
        	}
        	
        	// 表格显示
            row = toRow(map);
            if (startPos + i < rows.size()){
            	rows.set(startPos+i, row);
        	}else{
        		rows.add(row);
        	}
        }
        resultAdapter.notifyDataSetChanged();		
	}

	/**
	 * Builds one 100-wide dark-grey cell per entry of config.listIds, in that order, with the
	 * value looked up through config.fieldMap. For list id 1, a value equal to defaultBankCode
	 * gets a leading "*".
	 */
	protected TradeItemList toRow(Map map) {
		TradeItemList row = new TradeItemList();
        int size = config.listIds.size();
        String key;
        for(int i = 0; i < size; ++i)
        {
            key = (String) config.fieldMap.get(config.listIds.get(i));
            if(((Integer)config.listIds.get(i)).intValue() == 1)
            {
                String str = (String)map.get(key);
                //判断是否是自己公司用户如果是则在前面加个“*”
                if(str.equals(app.tradeRegistry.defaultBankCode))
                    str = "*" + str;
                row.addItem(str, 100, TradeColors.COLOR_DARK_GRAY);
            }else
            {
            	row.addItem((String)map.get(key), 100, TradeColors.COLOR_DARK_GRAY);
            }
        }
		return row;
	}

	/**
	 * Moves the reply cursor to pos and maps keys[i] to the value of field types[i]. Field 6 is
	 * read as an int and turned into a string; the rest are read as strings. Returns null when
	 * there is no reply or pos is negative.
	 */
	protected Map readRecord(int pos) {
		Map map;
		String key, value;

		if (responseData == null || pos < 0) {
			return null;
		}
		responseData.moveTo(pos); //定位
		map = new HashMap();
		for (int i = 0; i < keys.length; i++) {
			key = keys[i].toString(); 
			value = "";
			if (types[i] == 6){
				value = String.valueOf(responseData.getInt(types[i]));
			}else{
				value = responseData.getString(types[i]);
			}
            //判断是否是自己公司用户如果是则在前面加个“*”
            if(types[i] == 1 && value.equals(app.tradeRegistry.defaultBankCode))
                value = "*" + responseData.getString(types[i]);
            
			map.put(key, value);
		}
		return map;
	}
	
	/**
	 * Fetches the config for the current functionId, copies its header, name and id arrays into
	 * the fields and puts them on app along with the field map and groups. It runs in onCreate and
	 * again in each queryFunds.
	 */
	protected void loadConfig() {
		config = app.rightsManager.getTradeConfig(functionId);
		headers = config.headers;
		keys = config.detailNames;
		types = config.fieldIds;
        app.moreNames = headers;
        app.moreNamesSrc = keys;
        app.moreIds = types;
        app.moreIdMap = config.fieldMap;
        app.moreGroups = config.groups;
	}
	
	/**
	 * Sends a request only for function 307, and action is unused. It needs selectedBank to have
	 * been set by selectMatchingBank, and it passes the amount text as typed.
	 */
	protected void sendTransferRequest(int action){
		Logger.debug("TradeTransferActivity_Base","SendRequest");
		if(functionId == 307){
			showProgress();
			app.tradeAdapter.setHandler(this.handler);
			app.tradeAdapter.requestBankTransfer(selectedBank.bankCode,selectedBank.bankAccount,selectedBank.currencyName,
					amountEdit.getText().toString(),0,null,null);
		}
	}
	
	/**
	 * Only sets the handler and the selected currency on the trade adapter; no request is started
	 * here.
	 */
	private void sendBankQuery()
	{
		app.tradeAdapter.setHandler(this.handler);
		app.tradeAdapter.setCurrency(selectedBank.currencyName);
	}
	
	/**
	 * A nonzero action clears both lists and restarts at position 0, while 0 keeps the existing
	 * rows. The loading flag and the visible footer stay set until setLoading(false).
	 */
	protected void queryFunds(int action) {
		// skipNextQuery skips exactly one query: the call that finds it set only clears it.
		if (app.skipNextQuery)
			app.skipNextQuery = false;
		else {
			Logger.debug("TradeTransferActivity_Base", "SendQueryFundRequest");
			loadConfig();
			if (action != 0) {
				rowMaps.clear();
				rows.clear();
				startPos = 0;
			}
			if (!loading) {
				loading = true;
				resultAdapter.setFooterVisible(true);
			}
			app.tradeAdapter.setHandler(handler);
			app.tradeAdapter.requestAssetSummary(0);
		}
	}
  
	/**
	 * Any open dialog is closed first, which leaves progressDialog null, so each call shows one
	 * fresh cancelable dialog.
	 */
	protected void showProgress() {
		if (progressDialog != null) {
			hideProgress();
		}
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	/**
	 * Setting the field to null lets showProgress build a new dialog next time.
	 */
	protected void hideProgress(){
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Only false has an effect: it clears loading, closes the progress dialog and hides the list
	 * footer. Passing true does nothing.
	 */
	protected void setLoading(boolean flag) {
		if (!flag) {
			if (loading) {
				loading = false;
			}
			hideProgress();
			if (resultAdapter != null)
				resultAdapter.setFooterVisible(false);
		}
	}
	
	/**
	 * msg.arg1 is the tapped row index into rowMaps; the record and field names go through app,
	 * and the title goes as an intent extra.
	 */
	protected void openDetail(Message msg) {
		app.detailRecord = (Map) rowMaps.get(msg.arg1);
		app.detailFieldNames = keys;
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("Title", config.info.dTitle);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * msg.arg1 selects how the reply is used, and each branch first replaces responseData with
	 * msg.obj. Codes 41, 91 and 92 show result dialogs, 43 fills the amount field, 45 fills the
	 * transferable-amount text, and 2, 44, 90 and 93 feed the list.
	 */
	protected void handleUpdateData(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_UPDATE_DATA");
		setLoading(false);
		
		if(msg.arg1 == 41)
		{
			responseData = (QueryResult) msg.obj;
			responseData.moveToFirst();
			String message = "您的请求已送出，流水号：" + responseData.getString(35);
			new AlertDialog.Builder(context)
			.setTitle("提示").setMessage(message)
			.setPositiveButton("确定",new ClearAmountReloadListener(this))
			.create().show();
		}else if(msg.arg1 == 43){
			setLoading(false);
			amountEdit.setText("");
			responseData = (QueryResult) msg.obj;
			String amount = responseData.getString(40);
			amountEdit.setText(amount);
		}
		if(msg.arg1 == 91)// 资金台账间互转
		{
			responseData = (QueryResult) msg.obj;
			responseData.moveToFirst();
			String v = "资金台账间互转成功，转出流水号为：" + responseData.getString(51);
			v +="  转入流水号为："+ responseData.getString(52)+"\n";
			v+="可对应到资金流水查询页面查询相关记录！";
			new AlertDialog.Builder(context)
			.setTitle("资金台账间互转").setMessage(v)
			.setPositiveButton("确定",new ReloadDialogListener(this))
			.create().show();
		}
		if(msg.arg1 == 92)// 台账归集 成功
		{
			responseData = (QueryResult) msg.obj;
			responseData.moveToFirst();
			String v2="";
			v2 = responseData.getString(53);
			// An empty field 53 is replaced by a default text built from accountNo and field 33.
			if(v2.length()<= 0)
			{
				v2 = app.tradeRegistry.accountNo+" 人民币 归集成功！\n";
				v2+="归集金额：" + responseData.getString(33);
			}
			new AlertDialog.Builder(context)
			.setTitle("资金归集").setMessage(v2)
			.setPositiveButton("确定",new ReloadDialogConfirmListener(this))
			.create().show();
		}else if(msg.arg1 == 2
				|| msg.arg1 == 44 
				|| msg.arg1 == 90
				|| msg.arg1 == 93) {
			setLoading(false);
			responseData = (QueryResult) msg.obj;
			loadListData();
		}
		if(msg.arg1 == 45){
			responseData = (QueryResult) msg.obj;
			responseData.moveToFirst();
			String value_kzc = responseData.getString(73);
			kzcjeText.setText(value_kzc);
		}
	}
	
	/**
	 * Code 44 empties both lists but does not notify the adapter. msg.obj must be a String, and an
	 * empty one shows no dialog.
	 */
	protected void handleRetError(Message msg) {
		Logger.warn("TradeTransferActivity_Base", "proc_MSG_RET_ERROR msg="+msg.arg1);
		setLoading(false);
		if (msg.arg1 == 44) {
			rowMaps.clear();
			rows.clear();
		} else if (msg.arg1 != 41 && msg.arg1 != 2 && msg.arg1 == 43) {
		}

		String errorMessage = (String) msg.obj;
		if (errorMessage.length() > 0){
			DialogHelper.showMessage(context, "提示", errorMessage);
		}
	}
	
	/**
	 * Loading is cleared before the check, so the progress dialog closes even when no timeout
	 * dialog appears.
	 */
	protected void handleTimeout(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_TIMEOUT");
		setLoading(false);
		// Dialogs are shown only while the activity is not finishing and tradeLoggedIn is set.
		if(!isFinishing() && app.tradeLoggedIn){
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_timeout_title)
			.setMessage(R.string.trade_timeout_msg)
			.setPositiveButton("确定",new HandlerDialogListener(this))
			.create().show();
		}
	}	
	
	/**
	 * Same gate as the timeout case; only the title, message and button listener differ.
	 */
	protected void handleLock(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_LOCK");
		setLoading(false);
		if(!isFinishing() && app.tradeLoggedIn){
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_lock_title)
			.setMessage(R.string.trade_lock_msg)
			.setPositiveButton("确定",new HandlerDialogListenerB(this))
			.create().show();
		}
	}		
 
	/**
	 * Unlike the timeout and lock dialogs, this one is not cancelable, so only its button closes
	 * it.
	 */
	protected void handleDisconnect(Message msg) {
		Logger.debug("TradeTransferActivity_Base", "proc_MSG_DISCONNECT");
		setLoading(false);
		if(!isFinishing() && app.tradeLoggedIn){
			new AlertDialog.Builder(context)
			.setTitle(R.string.trade_disconnect_title)
			.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
			.setPositiveButton("确定",new HandlerDialogListenerC(this))
			.create().show();
		}
	}	
	
}
