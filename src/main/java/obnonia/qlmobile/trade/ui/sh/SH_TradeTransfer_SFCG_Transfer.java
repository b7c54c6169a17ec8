/*
 * Drives a transfer between accounts listed in app.tradeRegistry.multiBankList and shows a result
 * list. onCreate picks the function ID, loads the columns, binds views and sends the first query.
 * It then creates the spinner listeners before initSpinners attaches them. Spinner labels are
 * built from each account's number and name and parsed back by parseSpinnerValue, so the label
 * format and the parser must change together. onRefreshed validates the inputs and sends
 * accountTransfer, onQueryFailed sends collectFunds for the first type-1 account, and
 * onTransferDone fills records and rowItems from responseData.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.AccountItem;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeItemList;
import obnonia.qlmobile.trade.ui.TradeListAdapter;

/**
 * 
 *         主页面资金归集界面
 * 
 * 
 */

public class SH_TradeTransfer_SFCG_Transfer extends SH_TradeTransfer_HVList_Base {
	/**
	 * 功能号
	 */
	public int FUNC_ID = 10024;

	/**
	 * 转出账号
	 */
	public Spinner spinnerOut;
	/**
	 * 转出币种
	 */
	public Spinner spinnerMoney;
	/**
	 * 转入账号
	 */
	public Spinner spinnerIn;
	/**
	 * 转出金额
	 */
	public EditText editMoney;
	/**
	 * 账号资金密码
	 */
	public EditText editMoneyPassword;

	/**
	 * These are positions in the spinner lists. onRefreshed reads inIndex and outIndex to pick
	 * entries from inAccounts and outLabels.
	 */
	public int outIndex ; // 转出账号选中项
	public int inIndex ; // 转入账号选中项
	public int moneyIndex2 ; // 转出币种选中项

	/**
	 * outLabels holds one label per account in multiBankList, in list order, and initSpinners
	 * rebuilds it. Entries in inAccounts must use the same label format, since onRefreshed parses
	 * both with parseSpinnerValue.
	 */
	public ArrayList outLabels = new ArrayList();
	public ArrayList inAccounts = new ArrayList();
	public ArrayList moneyLabels = new ArrayList();
	
	/**
	 * These listeners are created in createSelectListeners; initSpinners attaches outListener to
	 * spinnerOut.
	 */
	public AdapterView.OnItemSelectedListener moneyListener; // 币种选择事件
	public AdapterView.OnItemSelectedListener inListener; // 转入账号选择事件
	public AdapterView.OnItemSelectedListener outListener;
	public ArrayAdapter moneyAdapter2;
	public ArrayAdapter inAdapter;
	public ArrayAdapter outAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceStatre) {
		super.onCreate(savedInstanceStatre);

		// The field starts at 10024 and is replaced here, before onBeforeRequest reads it, so the
		// config call sees 10032 when sfcgEnabled is set.
		FUNC_ID = app.sfcgEnabled ? 10032
				: 10024;

		onBeforeRequest();

		createListeners();
		bindViews();

		buildHeader();// 构建表头

		sendQueryRequest(1);// 发送请求

		// createSelectListeners must run before initSpinners; otherwise outListener is still null
		// when it is attached to spinnerOut.
		createSelectListeners();
		initSpinners();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 发起交易前的准备工作
	 */
	@Override
	protected void onBeforeRequest() {

		// The three arrays are read right after initTradeConfig(FUNC_ID). codes and columnWidths
		// are paired by index in buildRowMap.
		app.initTradeConfig(FUNC_ID);
		headers = app.moreNames;
		codes = app.moreNamesSrc;
		columnWidths = app.moreIds;
	}

	/*
	 * 关联控件并初始化
	 */
	@Override
	protected void bindViews() {
		// super.bindViews runs first. The two edit fields are looked up only while both are still
		// null, so a repeated call keeps the existing references.
		super.bindViews();

		// 资金划拨控件
		if (editMoney == null && editMoneyPassword == null) {
			// 关联控件
			editMoney = (EditText) findViewById(R.id.edit_sfcg_money);
			editMoneyPassword = (EditText) findViewById(R.id.edit_sfcg_money_password);
		}

		// 界面列表初始化
		listAdapter = new TradeListAdapter(app, context, messageHandler,
				listView, rowItems, 32);
		// The adapter receives rowItems, which onTransferDone fills before it calls
		// notifyDataSetChanged.
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);

		// 界面标题初始化
		titleView.setText("\u8d44\u91d1\u5185\u8f6c");
		queryButton.setText("\u5237\u65b0");
	}

	/*
	 * 创建控件响应事件处理函数
	 */
	@Override
	protected void createListeners() {
		super.createListeners();
	}

	@Override
	public void initSpinners() {
		Logger.verbose("SH_TradeTransfer_SFCG_Transfer", "initSpinners");

		// 初始化转证资金账号列表
		spinnerOut = (Spinner) findViewById(R.id.spinner_sfcg_out);
		if (spinnerOut != null) {

			// The list is cleared first so that repeated calls do not duplicate labels. Each label
			// is a fixed prefix ending in ':', a '*' for the default account, the account number,
			// and the name in parentheses. For example, the default account A01 named Main gets
			// the prefix followed by *A01(Main).
			outLabels.clear();
			String str = new String();
			for (AccountItem accountItem : (ArrayList<AccountItem>) app.tradeRegistry.multiBankList)
			{
				if (accountItem.accountNo.equals(app.tradeRegistry.defaultBankCode))
				{
					str = "\u51fa:*" + accountItem.accountNo + "(" + accountItem.name + ")";
				}
				else
				{
					str = "\u51fa:" + accountItem.accountNo + "(" + accountItem.name + ")";
				}
				outLabels.add(str);

			}
			// The adapter's context is the parent of app.mainTabHost, not this activity.
			outAdapter = new ArrayAdapter(app.mainTabHost.getParent(), 	
					android.R.layout.simple_spinner_item, outLabels);
			outAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOut.setAdapter(outAdapter);
			spinnerOut.setOnItemSelectedListener(outListener);

			// Position 0 is selected only when at least one account exists. With an empty
			// multiBankList, getSelectedItem returns null, and validateInputs then rejects the
			// form.
			if (spinnerOut.getCount() > 0) {
				spinnerOut.setSelection(0);
			}
		}
		
		// 初始化转入资金账号列表
		spinnerIn = (Spinner) findViewById(R.id.spinner_sfcg_in);

		if (spinnerIn != null) {
		}

		// 初始化转出币种列表
		spinnerMoney = (Spinner) findViewById(R.id.spinner_sfcg_money);
		if (spinnerMoney != null) {
		}
	}

	@Override
	public void createSelectListeners() {
		Logger.verbose("SH_TradeTransfer_SFCG_Transfer", "initSpinnersListener");
		// Each listener is given this activity.
		moneyListener = new SFCGTransferMoneySelectedListener(this);
		// 转入账号选择事件
		inListener = new SFCGTransferInSelectedListener(this);		
		outListener = new SFCGTransferOutSelectedListener(this);
	}
	
	/*
	 * 返回证券资金账号或者资金账号
	 */
	protected String parseSpinnerValue(String str) {
		Logger.debug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->str = "+str);

		String ret = null;
		// The result is the text after the first ':' and before the first '(', skipping one '*'
		// right after the colon. For a label ending in :*A01(Main), start moves past ':' and '*',
		// end lands on '(', and the result is A01. If no '(' exists, substring throws; if no ':'
		// exists, start becomes 0.
		int start = str.indexOf(":");
		start++;
		if( str.charAt(start) == '*' )
			start++;
		
		int end = str.indexOf("(");
		ret = str.substring(start, end);

		Logger.debug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->ret = "+ret);

		return ret;
	}

	/*
	 * 清空控件内的数据
	 */
	@Override
	public void clearInputs() {
		// Both texts are emptied, and each spinner that has items returns to its first entry. All
		// five views must already be bound.
		editMoney.setText("");
		editMoneyPassword.setText("");

		if (spinnerOut.getCount() > 0) {
			spinnerOut.setSelection(0);
		}

		if (spinnerIn.getCount() > 0) {
			spinnerIn.setSelection(0);
		}
		if (spinnerMoney.getCount() > 0) {
			spinnerMoney.setSelection(0);
		}
	}

	/*
	 * 发送请求,实现父类的方法
	 */
	@Override
	public void onRefreshed(int flag) {
		Logger.debug("SH_TradeTransfer_SFCG_Transfer", "SendRequest");

		// Nothing is sent, and no progress shown, unless every input passes. validateInputs has
		// already shown the reason for a failure.
		if (validateInputs()) {				
			this.showProgress();
		
			// inIndex and outIndex must be valid positions in inAccounts and outLabels. Both
			// labels are parsed back to bare account numbers before the lookup.
			String inZH = parseSpinnerValue((String)inAccounts.get(inIndex));
			String outZH = parseSpinnerValue((String)outLabels.get(outIndex));
		 
			AccountItem account = null;
			Iterator iterator = app.tradeRegistry.multiBankList.iterator();
			while (iterator.hasNext())
			{
				AccountItem accountItem = (AccountItem) iterator.next();
				// Account numbers are matched ignoring case, and the first match wins. The matched
				// account supplies the type and currency, so outZH must appear in multiBankList.
				if (outZH.compareToIgnoreCase(accountItem.accountNo) == 0) 
				{
					account = accountItem;
					break;
				}
			}

			app.tradeAdapter.setHandler(messageHandler);
			// The amount and password are sent as typed; validateInputs has only checked that they
			// are non-empty. The last argument is 1 for this call.
			app.tradeAdapter.accountTransfer(account.type,
					editMoneyPassword.getText().toString(), outZH, inZH,
					editMoney.getText().toString(), account.currency,1);
		}
	}

	/*
	 * 发送归集请求
	 */
	@Override
	public void onQueryFailed(int flag) {
		Logger.debug("SH_TradeTransfer_SFCG_Transfer", "SendGuijiRequest");

		// Progress is shown before the account lookup, so it is already visible when the request
		// goes out.
		this.showProgress();

		// The first account with type 1 is used for the request. At least one must exist,
		// since its number, type and currency are sent.
		AccountItem account = null;
		Iterator iterator = app.tradeRegistry.multiBankList.iterator();
		while (iterator.hasNext())
		{
			AccountItem accountItem = (AccountItem) iterator.next();
			if ( accountItem.type==1) 
			{
				account = accountItem;
				break;
			}
		}

		app.tradeAdapter.setHandler(messageHandler);

		// No amount is sent. The only user input passed is the password from editMoneyPassword.
		app.tradeAdapter.collectFunds(account.accountNo, account.type,
				editMoneyPassword.getText().toString(), account.currency,
				1);		
	}
	
	@Override
	protected boolean isAmountRequired()
	{
		// Returns true as soon as any account has type 0. Otherwise it shows a dialog and
		// returns false.
		Iterator iterator = app.tradeRegistry.multiBankList.iterator();
		boolean havZhengquan = false;
		while (iterator.hasNext())
		{
			AccountItem accountItem = (AccountItem) iterator.next();
			if ( accountItem.type==0) 
			{
				havZhengquan = true;
				break;
			}
		}
	
		if( !havZhengquan )
		{
			// The dialog is shown before false is returned, and SFCGTransferDismissListener
			// handles its single button.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("\u8d44\u91d1\u5f52\u96c6");
			builder.setMessage("\u6ca1\u6709\u8f6c\u8d26\u53f0\u8d26\uff0c\u65e0\u6cd5\u8fdb\u884c\u5f52\u96c6\u64cd\u4f5c\uff01");
			builder.setPositiveButton("\u786e\u5b9a",
					new SFCGTransferDismissListener(this));
			builder.create().show();
			return false;
		}
		return true;
	}

	/*
	 * 用户输入的有效性检查,class 内部调用
	 */
	@Override
	protected boolean validateInputs() {

		// validate m_spinner_out
		Object output = spinnerOut.getSelectedItem();
		// Checks run in a fixed order and stop at the first failure, which logs a warning, shows a
		// toast and returns false. A selected item whose text is empty counts as missing.
		if( output == null || output.toString().length() <= 0 )
		{
			Logger.warn("SH_TradeTransfer_SFCG_Transfer", "m_spinner_out is null!");
			ToastUtil.show(context, "\u8bf7\u9009\u62e9\u8f6c\u51fa\u8d26\u53f7\uff01");
			return false;
		}
		
		// validate m_spinner_in
		Object input = spinnerIn.getSelectedItem();
		if( input == null || input.toString().length() <= 0 )
		{
			Logger.warn("SH_TradeTransfer_SFCG_Transfer", "m_spinner_in is null!");
			ToastUtil.show(context, "\u8bf7\u9009\u62e9\u8f6c\u5165\u8d26\u53f7\uff01");
			return false;
		}
		
		
		//validate m_spinner_sfcg_money
		Object money = spinnerMoney.getSelectedItem();
		if( money == null || money.toString().length() <= 0 )
		{
			Logger.warn("SH_TradeTransfer_SFCG_Transfer", "m_spinner_sfcg_money is null!");
			ToastUtil.show(context, "\u8bf7\u9009\u62e9\u8f6c\u51fa\u5e01\u79cd\uff01");
			return false;
		}
		
		//validate m_edit_money_password
		if( editMoney.getText().toString().length() <= 0 )
		{
			Logger.warn("SH_TradeTransfer_SFCG_Transfer", "m_edit_money_password is null!");
			ToastUtil.show(context, "\u8bf7\u8f93\u5165\u8f6c\u51fa\u91d1\u989d\uff01");
			// The two text checks also move focus to the empty field before returning.
			editMoney.requestFocusFromTouch();
			return false;
		}
		
		//validate m_edit_sfcg_money_password
		if( editMoneyPassword.getText().toString().length() <= 0 )
		{
			Logger.warn("SH_TradeTransfer_SFCG_Transfer", "m_edit_sfcg_money_password is null!");
			ToastUtil.show(context, "\u8bf7\u8f93\u5165\u8f6c\u51fa\u8d26\u53f7\u8d44\u91d1\u5bc6\u7801\uff01");
			editMoneyPassword.requestFocusFromTouch();
			return false;
		}

		return true;
	}

	/*
	 * 在 proc_MSG_UPDATE_DATA 中调用，显示处理完数据后的结果
	 */
	@Override
	protected void onTransferDone() {
		totalNum = app.replyTotalCount;// 获取总记录条数

		// 重新加载清空数据（总记录数为0时，无数据显示）
		if (totalNum == 0) {
			// A zero total empties both lists. Otherwise rows beyond the new total are not trimmed
			// here.
			records.clear();
			rowItems.clear();
		}

		Map recordMap;
		TradeItemList rowItem;
		int i, recordCount;

		recordCount = responseData.getRowCount();// 获取记录条数
		// Rows are written at pageOffset + i, overwriting existing positions and appending past
		// the end. For example, with pageOffset 0, three rows already shown and a reply of 4 rows
		// with totalNum 4, positions 0 to 2 are overwritten and position 3 is appended.
		for (i = 0; i < recordCount; i++) {
			// 超过总条数时结束
			if (pageOffset + i + 1 > totalNum) {
				break;
			}
			// 获取原始记录
			recordMap = buildRowMap(i);
			// A null map ends the loop; rows written so far still reach notifyDataSetChanged.
			if (recordMap == null)
				break;

			// 保存原始记录到records
			if (pageOffset + i < records.size())
				records.set(pageOffset + i, recordMap);
			else
				records.add(recordMap);

			// 创建表格行, 保存到rowItems
			rowItem = buildRow(recordMap);
			if (pageOffset + i < rowItems.size())
				rowItems.set(pageOffset + i, rowItem);
			else
				rowItems.add(rowItem);
		}

		// 刷新列表显示
		listAdapter.notifyDataSetChanged();
	}

	/*
	 * 返回一个表格显示行对象
	 */
	protected TradeItemList buildRow(Map recordMap) {
		TradeItemList rowItem = new TradeItemList();// 表格行

		// 将Record的对应列加入表格行中
		for (int i = 0; i < app.moreIdList.size(); i++) {
			// 获得表格的字段ID所对应的字段名
			String fieldName = (String) app.moreIdMap.get(app.moreIdList.get(i));
			// Field ID 1 gets a '*' when it equals defaultBankCode, and every field uses dark
			// gray.
			if (((Integer) app.moreIdList.get(i)).intValue() == 1) {
				String str = (String) recordMap.get(fieldName);
				if (str.equals(app.tradeRegistry.defaultBankCode))
					str = "*" + str;

				rowItem.addItem(str, 100,
						TradeColors.COLOR_DARK_GRAY);
			} else
				rowItem.addItem((String) recordMap.get(fieldName),
						100, TradeColors.COLOR_DARK_GRAY);
		}
		return rowItem;
	}

	/*
	 * 返回一条记录对象
	 */
	private Map buildRowMap(int nRecord) {
		int i;
		Map recordMap;
		if ((this.responseData == null) || (nRecord < 0)) {
			return null;
		}
		this.responseData.moveTo(nRecord);
		recordMap = new HashMap();

		for (i = 0; i < codes.length; i++) {

			String key = codes[i].toString();
			String value = new String();
			// Only column 6 is read as an int and turned into text; the rest are read as strings.
			if (columnWidths[i] == 6)
				value = String.valueOf(this.responseData.getInt(columnWidths[i]));
			else
				value = this.responseData.getString(columnWidths[i]);

			// A column-1 value equal to defaultBankCode is stored with '*' prepended.
			if (columnWidths[i] == 1 && value.equals(app.tradeRegistry.defaultBankCode))
				value = "*" + this.responseData.getString(columnWidths[i]);
			recordMap.put(key, value);

		}

		return recordMap;
	}

}
