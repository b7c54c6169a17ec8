/*
 * Builds and drives a stock order-entry form as an Android view. onFinishInflate sets the trade
 * direction from the concrete subclass, then initViews looks up the child widgets once and
 * attaches the listener and handler objects that are built with this instance. Quote replies fill
 * in the name, market, price limits and a default price (onSelectStock and pickPrice). The user's
 * input is checked by validateOrder or validateEntrust and shown in a confirmation dialog, and
 * sendOrder and its sibling methods then call app.tradeAdapter. Every request method first points
 * the adapter at mainHandler, so the reply comes back to this form. Fields such as market,
 * moneyType, securityType, tradeBsType, tradeType, marketPriceType, functionId and tsRecord are
 * shared state between the setters, the request builders and the dialogs.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.FunctionEntry;
import obnonia.qlmobile.config.ExitJumpConfig;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.ResettableRecord;

/**
 * Subclasses customise behaviour through the empty hooks onSetup, onDefaultInit and
 * onKeepStockLoaded. Being SH_TradeBuySell_BuyOrder or not decides whether the form buys or sells.
 */
public class SH_TradeBuySell_SendOrder_Base extends SH_TradeBuySell_Base{
	private static final String TAG = "SH_TradeBuySell_SendOrder_Base";

	public Button priceMinusButton;
	public EditText priceEdit;
	public Button pricePlusButton;
	public TextView amountLabel;
	public Button amountMinusButton;
	public EditText amountEdit;
	public Button amountPlusButton;
	public TextView amountMinText;
	public TextView amountMaxText;
	public SeekBar amountSeekBar;
	public Button checkedAmountButton;
	public Button amountLv1Button;
	public Button amountLv2Button;
	public Button amountLv3Button;
	public Button amountLv4Button;
	public Button commitButton;
	public Button resetButton;
	public EditText orderNoEdit;
	public ImageButton moreNoButton;
	/**
	 * Optional quote board set through setStockBoard; every use is null-checked.
	 */
	SH_TradeBuySell_StockBoard stockBoard;
	private TextView entrustNoText;
	private EditText priorityEdit;
	/**
	 * 默认价格
	 */
	String defaultPrice;
	/**
	 * Loaded by initRzrqQuery for the current functionId; its queryId decides whether the query
	 * button is shown.
	 */
	FunctionEntry queryEntry;
	/**
	 * Loaded by initTradeItem; onSubmit re-runs the tip check only when this is present and its
	 * funcId and subId are both non-negative.
	 */
	ExitJumpConfig tradeItem;
	public EditText midQuantityEdit;
	PrefStore prefStore;
	public Spinner tradeTypeSpinner;
	public Spinner qzTypeSpinner;
	public Button backButton;
	public View.OnClickListener backClickListener;
	public TextView accountText;
	public EditText codeEdit;
	public TextView nameText;
	public ImageButton queryButton;
	public TextView trade1Label;
	public TextView trade1Text;
	public TextView trade2Label;
	public TextView trade2Text;
	public TextView quantityLabel;
	public TextView quantityText;
	public TextView priceLabel;

	/**
	 * When above 0, this value replaces the direction-based 1 or 2 as the trade-type code sent in
	 * max-amount and order requests; setTradeBSType also relabels the form for 48, 49, 50, 51, 39,
	 * 9 and 64.
	 */
	public int tradeBsType = 0;			//买卖类别   默认普通买卖
	/**
	 * 1 means limit order and 2 means market order; any other value makes sendOrder show progress
	 * without sending anything.
	 */
	public int tradeType = 1;			//交易类别   默认限价委托
	/**
	 * Sent as a two-digit string in market mode (3 becomes "03"); showEntrustConfirm reads the
	 * label at index marketPriceType - 1, so market orders need a value of at least 1, which
	 * validateOrder enforces.
	 */
	public int marketPriceType = 0;		//市价类别   默认0
	public int subType = 1;				//委托类别
	/**
	 * 交易方向：direction = 1 买入、2 卖出
	 */
	public int direction = 1;			//交易方向  默认买入
	
	public int selectedIndex = -1;
	public int selectedPosition = -1;
	
	/*
	 * 是否保持股票加载
	 */
	public boolean keepStockLoaded = false;
	
	/**
	 * 市场代码 
	 */
	public int market = 0;
	
	/**
	 * 币种 
	 */
	public int moneyType = 1;
	
	/**
	 * 证券类别
	 */
	public int securityType = 0;
	/**
	 * 价格变化幅度
	 */
	public double priceStep = 0.01;
	
	/**
	 * 手数
	 */
	public int lotSize = 100;
	
	/**
	 * 保存保持股票加载的信息 
	 */
	public Map keepStockData = new HashMap();
	/**
	 * initFromKeepStock reads the market from keepStockInfo and the code and quantity from
	 * keepStockData, using the keys from app.moreIdMap.
	 */
	public Map keepStockInfo = new HashMap();
	
	/**
	 * 涨停板、跌停板 价格
	 */
	public Double upperPrice = 0.00;
	/**
	 * Filled from columns 29 and 30 of the quote reply in onSelectStock.
	 */
	public Double lowerPrice = 0.00;
	
	int extraCounter = 0;
	
	/**
	 * 功能号 
	 */
	int functionId = 0;
	
	/**
	 * 提示信息
	 */
	ResettableRecord tsRecord = new ResettableRecord();
	
	
	/**
	 * 是否自动查询
	 */
	boolean autoQuery = true;
	
	/**
	 * 默认查询函数
	 */
	int defaultFunctionId = 2003;
	
	/**
	 * 小数位数
	 */
	int decimalDigits = 2;
	
	/**
	 * mainHandler receives every trade-adapter reply; queryHandler is installed as the app's main
	 * handler only by sendCodeRequests.
	 */
	Handler mainHandler = new SendOrderHandler(this);
	Handler queryHandler = new QueryHandler(this);
	/**
	 * Shared by codeEdit and orderNoEdit.
	 */
	View.OnKeyListener enterKeyListener = new EnterKeyListener(this);
	private TextWatcher priceWatcher = new PriceWatcher(this);
	private TextWatcher codeWatcher = new CodeTextWatcher(this);
	private TextWatcher amountWatcher = new AmountWatcher(this);
	private AdapterView.OnItemSelectedListener qzTypeListener = new TradeTypeSelectListener(this);
	/**
	 * Attached every time the market-type spinner is rebuilt, except for the first build in
	 * setTradeType, which uses tradeTypeInitListener instead.
	 */
	AdapterView.OnItemSelectedListener tradeTypeListener = new TradeTypeValueListener(this);
	private AdapterView.OnItemSelectedListener tradeTypeInitListener = new TradeTypeResetListener(this);
	private SeekBar.OnSeekBarChangeListener amountSeekListener = new AmountSeekBarListener(this);
	/**
	 * One listener serves all four amount-level buttons; the buttons on the price row share
	 * priceStepListener in the same way.
	 */
	private View.OnClickListener amountLevelListener = new AmountPercentListener(this);
	private View.OnClickListener priceStepListener = new PriceStepListener(this);
	private View.OnClickListener amountMinusListener = new QuantityMinusListener(this);
	private View.OnClickListener amountPlusListener = new QuantityPlusListener(this);
	private View.OnClickListener submitListener = new SubmitOrderListener(this);
	private View.OnClickListener resetListener = new ResetClickListener(this);
	private View.OnClickListener moreNoListener = new MoreButtonListener(this);
	private View.OnClickListener queryListener = new QueryStockListener(this);

	/**
	 * The widgets are not looked up here; onFinishInflate does that once the layout children
	 * exist.
	 */
	public SH_TradeBuySell_SendOrder_Base(Context context) {
		super(context);
	}

	public SH_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置默认价格，从买一、卖一、现价、昨收中选取
	 * @param buy_one
	 * @param sell_one
	 * @param price_curr
	 * @param price_close
	 * @return
	 */
	final String pickPrice(String buy_one, String sell_one, String price_curr, String price_close)
	{
		// Each argument is parsed on its own. A null or unparsable string is caught and leaves 0,
		// and 0 counts as "no price" in the checks below.
		float buy_one_f = 0.0f;
		float sell_one_f = 0.0f;
		float price_curr_f = 0.0f;
		float price_close_f = 0.0f;
		
		try{
			buy_one_f = Float.parseFloat(buy_one);
		}catch(Exception e){
			Logger.info(TAG, "买一 强制转换异常");
		}
		try{
			sell_one_f = Float.parseFloat(sell_one);
		}catch(Exception e){
			Logger.info(TAG, "卖一 强制转换异常");
		}
		try{
			price_curr_f = Float.parseFloat(price_curr);
		}catch(Exception e){
			Logger.info(TAG, "现价 强制转换异常");
		}
		try{
			price_close_f = Float.parseFloat(price_close);
		}catch(Exception e){
			Logger.info(TAG, "昨收 强制转换异常");
		}
		
		String str;
		
		// A sell prefers the bid-one price and then the ask-one price; a buy prefers ask-one and
		// then bid-one. Example: buying with sell_one "10.52" and buy_one "10.50" returns "10.52".
		// A value such as "0.00" parses to 0 and is skipped.
		if(direction == 2){	//卖出
			if (!TextUtils.isEmpty(buy_one) && buy_one_f != 0) {
				Logger.debug(TAG, "取 买一价");
				return buy_one;
			}
			if (!TextUtils.isEmpty(sell_one) && sell_one_f != 0) {
				Logger.debug(TAG, "取 卖一价");
				return sell_one;
			}
		}else if(direction == 1){	//买入
			if (!TextUtils.isEmpty(sell_one) && sell_one_f != 0) {
				Logger.debug(TAG, "取 卖一价");
				return sell_one;
			}
			if (!TextUtils.isEmpty(buy_one) && buy_one_f != 0) {
				Logger.debug(TAG, "取 买一价");
				return buy_one;
			}
		}
		
		// With no usable bid or ask, the current price is used, then the previous close, and
		// otherwise "". The original string is returned unchanged, so setPrice can count its
		// decimal places.
		if (!TextUtils.isEmpty(price_curr) && price_curr_f != 0) {
			Logger.debug(TAG, "取 现价");
			str = price_curr;
		} else if (!TextUtils.isEmpty(price_close) && price_close_f != 0) {
			Logger.debug(TAG, "取 昨收价");
			str = price_close;
		} else {
			str = "";
		}

		return str;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// PrefStore is built here under the "TradeQueryActivity" name; no other method in this
		// class reads prefStore.
		prefStore = new PrefStore(context, "TradeQueryActivity");
		Logger.debug(TAG, "onFinishInflate");
		
		// Any subclass other than the buy form becomes a sell form (direction 2). initViews reads
		// direction for its labels, so this must run first.
		if(this instanceof SH_TradeBuySell_BuyOrder){	//是 买入
			this.direction = 1;
		}
		else{	//否 卖出
			this.direction = 2;
		}
		
		// Widgets are bound before onDefaultInit so the hook can use them; if keepStockLoaded is
		// already true, the default init is skipped.
		initViews();
		if(!keepStockLoaded)
			onDefaultInit();

	}
	
	//initViews 初始化控件
	protected void initViews(){
		// Every block below runs only while its fields are still null. Calling initViews again
		// therefore does not add a second text watcher or look the views up again.
		if(accountText == null)
		{
			accountText = (TextView)findViewById(R.id.txt_account);
			// Shows the holder account for market 1; an empty name keeps the text from the layout.
			String str = app.tradeRegistry.getAccountName(1);
			
			if(str.length() > 0)
				accountText.setText(str);
		}
		
		if(codeEdit == null && nameText == null)
		{					//证券
			codeEdit = (EditText)findViewById(R.id.edit_code);
			codeEdit.addTextChangedListener(codeWatcher);
			codeEdit.setOnKeyListener(enterKeyListener);
			
			nameText = (TextView)findViewById(R.id.txt_name);
			
			queryButton = (ImageButton)findViewById(R.id.btn_query);	//查询按钮
			queryButton.setOnClickListener(queryListener);
		}
		if(trade1Label == null && trade1Text == null
				&& trade2Label == null && trade2Text == null)
		{
				trade1Label = (TextView)findViewById(R.id.txt_trade_1);
				trade1Text = (TextView)findViewById(R.id.txt_trade_1_num);
				trade2Label = (TextView)findViewById(R.id.txt_trade_2);
				trade2Text = (TextView)findViewById(R.id.txt_trade_2_num);
		}
		if(quantityText == null)
		{	//数量
			quantityLabel = (TextView)findViewById(R.id.txt_quantity);
			quantityText = (TextView)findViewById(R.id.txt_quantity_num);
		}
		if(priceLabel == null
				&& priceMinusButton == null
				&& priceEdit == null
				&& pricePlusButton == null)
		{	//价格
			priceLabel = (TextView)findViewById(R.id.txt_trade_price);
			if(direction == 2)
				priceLabel.setText("卖出价格：");
			
			priceMinusButton = (Button)findViewById(R.id.button_trade_price_minus);
			priceMinusButton.setOnClickListener(priceStepListener);
			
			priceEdit = (EditText)findViewById(R.id.edit_trade_price);
			priceEdit.addTextChangedListener(priceWatcher);
			
			pricePlusButton = (Button)findViewById(R.id.button_trade_price_plus);
			pricePlusButton.setOnClickListener(priceStepListener);
		}
		if(amountLabel == null
				&& amountMinusButton == null
				&& amountEdit == null 
				&& amountPlusButton == null)
		{		//数量
			amountLabel = (TextView)findViewById(R.id.txt_trade_amount);
			if(direction == 2)
				amountLabel.setText("卖出数量：");
			
			amountMinusButton = (Button)findViewById(R.id.button_trade_amount_minus);
			amountMinusButton.setOnClickListener(amountMinusListener);
			
			amountEdit = (EditText)findViewById(R.id.edit_trade_amount);
			amountEdit.addTextChangedListener(amountWatcher);
			
			amountPlusButton = (Button)findViewById(R.id.button_trade_amount_plus);
			amountPlusButton.setOnClickListener(amountPlusListener);
		}
		
		if(amountMinText == null
				&& amountMaxText == null
				&& amountSeekBar == null)
		{
				amountMinText = (TextView)findViewById(R.id.txt_amount_min);
				amountMaxText = (TextView)findViewById(R.id.txt_amount_max);
				amountSeekBar = (SeekBar)findViewById(R.id.seek);
				// The slider starts with a range of 0; initFromKeepStock sets a real maximum
				// later.
				amountSeekBar.setMax(0);
				amountSeekBar.setProgress(0);
				amountSeekBar.setOnSeekBarChangeListener(amountSeekListener);
				
				if(direction == 2)
				{
					TextView txt = (TextView)findViewById(R.id.txt_usable);
					txt.setText("可卖数量：");
				}
				
				amountLv1Button = (Button)findViewById(R.id.button_amount_lv1);
				amountLv2Button = (Button)findViewById(R.id.button_amount_lv2);
				amountLv3Button = (Button)findViewById(R.id.button_amount_lv3);
				amountLv4Button = (Button)findViewById(R.id.button_amount_lv4);
				amountLv1Button.setOnClickListener(amountLevelListener);
				amountLv2Button.setOnClickListener(amountLevelListener);
				amountLv3Button.setOnClickListener(amountLevelListener);
				amountLv4Button.setOnClickListener(amountLevelListener);
		}
		if(commitButton == null
				&& resetButton == null)
		{			//确定和重置按钮
			commitButton = (Button)findViewById(R.id.button_commit);
			commitButton.setOnClickListener(submitListener);
			// The commit button takes a red style for buying and a green style for selling.
			if(direction == 1)
			{	//买入时的样式
				commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
				commitButton.setText("买  入");
			}
			else if(direction == 2)
			{	//卖出时的样式
				commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
				commitButton.setText("卖  出");
			}
			
			resetButton = (Button)findViewById(R.id.button_reset);
			resetButton.setOnClickListener(resetListener);
		}
		
		if(orderNoEdit == null
				&& moreNoButton == null)
		{
				orderNoEdit = (EditText)findViewById(R.id.edit_no);
				orderNoEdit.setOnKeyListener(enterKeyListener);
				
				moreNoButton = (ImageButton)findViewById(R.id.btn_more_no);
				moreNoButton.setOnClickListener(moreNoListener);
				
				// midQuantityEdit is bound only together with the order-number row, so it stays
				// null if orderNoEdit or moreNoButton was already set.
				midQuantityEdit = (EditText)findViewById(R.id.edit_code_zqsl);
		}
		if(entrustNoText == null)
			entrustNoText = (TextView) findViewById(R.id.txt_wtbh);
		if(priorityEdit == null)
			priorityEdit = (EditText) findViewById(R.id.edit_code_yxj);
		
		// The qz-type spinner is created only if tradeBsType is 64 or 9 when initViews runs; a
		// later setTradeBSType call does not create it.
		if((tradeBsType == 64 || tradeBsType == 9) && qzTypeSpinner == null){
			qzTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_qz_type);
		    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		         context, R.array.sh_trade_qz_style, android.R.layout.simple_spinner_item);
		     adapter.setDropDownViewResource(
		        		android.R.layout.simple_spinner_dropdown_item);
		     qzTypeSpinner.setAdapter(adapter);
		     qzTypeSpinner.setOnItemSelectedListener(qzTypeListener);
		     qzTypeSpinner.setSelection(0);
		}
	}

	/**
	 * 子类自定义操作
	 */
	public void onSetup()
	{
		
	}
	
	/**
	 * 未保持股票加载时的初始化
	 */
	public void onDefaultInit()
	{
		
	}
	
	/**
	 * 保持股票加载后调用
	 */
	public void onKeepStockLoaded()
	{
		
	}
	
	/**
	 * 页面重新显示时刷新：已输入代码的再查一次证券行情
	 */
	public void refresh()
	{
		// Asks for the quote again only when a code has been typed.
		if (codeEdit != null && codeEdit.getText().length() > 0)
			queryStock();
	}
	
	//clearInput;清空输入
	public void clearInput(){
		
		// Clears the price to "" rather than "0"; the code field is kept.
		priceEdit.setText("");
		amountEdit.setText("0");
		
		nameText.setText("");
		amountMinText.setText("");
		amountMaxText.setText("");
		
		amountSeekBar.setProgress(0);		
		if(checkedAmountButton != null)		
			checkedAmountButton.setBackgroundResource(R.drawable.sh_trade_check_n);
		
		checkedAmountButton = null;
		
		// The market-type spinner is reset to the "none" list with tradeTypeListener and item 0.
		// The quote-based list chosen in onSelectStock is rebuilt only when the next quote
		// arrives.
		if(tradeTypeSpinner == null)
			tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	         context, R.array.sh_trade_style_none, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(
	        		android.R.layout.simple_spinner_dropdown_item);
	    tradeTypeSpinner.setAdapter(adapter);
	    tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
	    tradeTypeSpinner.setSelection(0);
	    
		if(stockBoard != null){
			stockBoard.clear();
		}
	}
	
	//重置到查询的时候
	public void resetForQuery(){
		// Differs from clearInput: it also empties codeEdit and writes "0" to the price and range
		// texts. initFromQuery calls this before it fills the fields in.
		priceEdit.setText("0");
		
		amountEdit.setText("0");
		
		codeEdit.setText("");
		nameText.setText("");
		amountMinText.setText("0");
		amountMaxText.setText("0");

		amountSeekBar.setProgress(0);		
		if(checkedAmountButton != null)		
			checkedAmountButton.setBackgroundResource(R.drawable.sh_trade_check_n);
		
		checkedAmountButton = null;
		
		if(tradeTypeSpinner == null)
			tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	         context, R.array.sh_trade_style_none, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(
	        		android.R.layout.simple_spinner_dropdown_item);
	    tradeTypeSpinner.setAdapter(adapter);
	    tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
	    tradeTypeSpinner.setSelection(0);
		if(stockBoard != null)
			stockBoard.clear();
	}
	
	/**
	 * 重置 交易类别 市价 
	 */
	public void resetTradeTypeTwo(){
		// Does anything only in market mode (tradeType 2). It also blanks the order number and the
		// quantity text, but it leaves codeEdit alone.
		if(tradeType == 2)
		{
			orderNoEdit.setText("");
			quantityText.setText("0");
			priceEdit.setText("0");
			
			amountEdit.setText("0");
			
			nameText.setText("");
			amountMinText.setText("0");
			amountMaxText.setText("0");

			amountSeekBar.setProgress(0);		
			if(checkedAmountButton != null)		
				checkedAmountButton.setBackgroundResource(R.drawable.sh_trade_check_n);
			
			checkedAmountButton = null;
			
			if(tradeTypeSpinner == null)
				tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		         context, R.array.sh_trade_style_none, android.R.layout.simple_spinner_item);
		    adapter.setDropDownViewResource(
		        		android.R.layout.simple_spinner_dropdown_item);
		    tradeTypeSpinner.setAdapter(adapter);
		    tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
		    tradeTypeSpinner.setSelection(0);
			if(stockBoard != null)
				stockBoard.clear();
		}
	}
	
	/*
	 * 查询股票 (发送证券行情[146,20])
	 */
	void queryStock() {
		Logger.info(TAG, "开始发送证券行情[146,20]");

		String zqdm = codeEdit.getText().toString();
		
		// An empty code sends nothing and shows no progress.
		if (!TextUtils.isEmpty(zqdm)) {
			
			requesting = true;
			showProgress();
			
			// The quote is requested with market 0; onSelectStock takes the real market from the
			// reply.
			market = 0;
			app.tradeAdapter.setHandler(mainHandler);
			app.tradeAdapter.requestStockInfo(zqdm, market);
			
		}
	}
	
	/**
	 * 发送查询最大可下单量
	 */
	final void sendQueryMaxNum(){
		String price =  priceEdit.getText().toString();
		
		// Stops only when the price is empty or exactly "0"; a price such as "0.00" still sends
		// the request.
		if (TextUtils.isEmpty(price) || TextUtils.equals(price, "0"))
		{
			Logger.debug(TAG,"sendQueryMaxNumRequest--->无委托价格 不查询最大可买卖数量");
			return;
		}
		
		Logger.info(TAG, "sendQueryMaxNumRequest 交易市场:"+market);
				
		String gdzh = app.tradeRegistry.getAccountName(market);
		int zqsc = market;
		int bz = moneyType;
		String wtjg = price;
		String zqdm = codeEdit.getText().toString();
		
		// 证券类别
		if(securityType != 11)
		{
			// Codes that start with "204" or "131" force securityType to 11. It stays 11 until
			// onSelectStock reads a new value from a quote.
			if(!TextUtils.isEmpty(zqdm) && (zqdm.startsWith("204") || zqdm.startsWith("131")))
				securityType = 11;
		}
				
		int mmlb = (direction == 2) ? 2 : 1;
		//买卖类别不为0的时候按买卖类别处理
		if (tradeBsType > 0)
			mmlb = tradeBsType;
		
		app.tradeAdapter.setHandler(mainHandler);
		Logger.error(TAG, "sendQueryMaxNumRequest--->gdzh = " + gdzh
				+ ", market = " + zqsc
				+ ", zqdm = " + zqdm
				+ ", 证券类别 = " + securityType
				+ ", wtjg = " + wtjg
				+ ", mmlb = " + mmlb
				+ ", money = " + bz);
		
		// Market mode passes marketPriceType as two digits (1 becomes "01"); limit mode passes "".
		// Both calls use the fixed -1 argument.
		if (tradeType == 2) {
			Logger.error("sendQueryMaxNumRequest:",	"Request_QueryMaxNum_SJWT");
			DecimalFormat df = new DecimalFormat("00");
			String type = df.format(marketPriceType);
			app.tradeAdapter.requestMaxAmount(gdzh, zqsc, zqdm,wtjg, mmlb, bz, securityType, -1, type);
		} else {
			Logger.error("sendQueryMaxNumRequest:",	"Request_QueryMaxNum");
			app.tradeAdapter.requestMaxAmount(gdzh, zqsc, zqdm, wtjg, mmlb, bz, securityType, -1, "");
		}
	}
	
	/**
	 * 发送委托
	 * 
	 * @param type
	 */
	protected void sendOrder(final int type) {
		
		Logger.info(TAG, "SendRequest");
		
		String gdzh = app.tradeRegistry.getAccountName(market);
		int zqsc = market;
		
		String zqdm = codeEdit.getText().toString();
		String wtjg = priceEdit.getText().toString();
		// Integer.parseInt throws NumberFormatException if the amount text is not a plain integer.
		// validateOrder checks the amount before the confirmation path, but showTsDialog can call
		// this directly.
		int wtsl = Integer.parseInt(amountEdit.getText().toString());
		int mmlb = (direction == 2) ? 2 : 1;

		requesting = true;
		showProgress();

		//买卖类别不为0的时候按买卖类别处理,否则看是买入还是卖出
		if (tradeBsType > 0)
			mmlb = tradeBsType;

		app.tradeAdapter.setHandler(mainHandler);
		
		// Function 602 sends a fund entrust with no price; the tradeType branches below are then
		// skipped.
		if (functionId == 602) {
			// 发送146，204
			Logger.error(TAG,"146,204:"+ gdzh + "//" + zqsc + "//" + mmlb+ "//" + zqdm + "//" + +wtsl+"");
			app.tradeAdapter.requestFundEntrust(gdzh, zqsc, mmlb, zqdm, wtsl, null);
		} else if (this.tradeType == 1) {
			// 限价
			if (mmlb == 51) {
				String wth = orderNoEdit.getText().toString();
				app.tradeAdapter.requestEntrustWithRemark(gdzh, zqsc, zqdm, wtjg, wtsl, mmlb, wth);
			} else {
				// A non-zero orderType from the last tip check selects requestEntrust with that
				// flag; otherwise the simple entrust call is used.
				if (tsRecord != null && tsRecord.orderType != 0)
					app.tradeAdapter.requestEntrust(gdzh, zqsc, zqdm, wtjg, wtsl, mmlb,  tsRecord.orderType);
				else
					app.tradeAdapter.requestSimpleEntrust(gdzh, zqsc, zqdm, wtjg, wtsl, mmlb);
			}
		} else if (this.tradeType == 2) {
			DecimalFormat df = new DecimalFormat("00");
			String marketType = df.format(marketPriceType);

			app.tradeAdapter.requestMarketEntrust(gdzh, zqsc, zqdm, wtjg, wtsl, mmlb, marketType);
		}
	}

	/*
	 * 融资融券明细  146\124
	 */
	public void queryMarginDetail(){
		Logger.debug(TAG, "[146、124]融券明细查询-m_function_id=" +functionId + "；是否=" + isMarginFunction());
		// Only the margin function ranges accepted by isMarginFunction send the credit-debt
		// request.
		if (!isMarginFunction())
			return;
		
		app.tradeAdapter.setHandler(mainHandler);
	
		String gdzh = app.tradeRegistry.getAccountName(market);
		String zqdm = codeEdit.getText().toString();
		
		// The request uses fixed empty and zero filters with 500 as its last argument, not the
		// account or code read above.
		app.tradeAdapter.requestCreditDebts("", "", 0, 0, 0, 500); 
	}
	
	private boolean isMarginFunction()
	{
		// Both ranges are inclusive: 2003 and 12119 pass, 2025 and 12120 do not.
		return (functionId >= 2000 && functionId <= 2024) || (functionId >= 12100 && functionId <= 12119);	
	}
	
	/**
	 * 重置提示信息后重新查询
	 */
	public void resetAndQuery(){
		int zqsc = market;
		String zqdm = codeEdit.getText().toString();
		// The old tip record is cleared before the check, so a reply for another code cannot leave
		// stale flags behind; the reply arrives on mainHandler.
		tsRecord.reset();
		app.tradeAdapter.setHandler(mainHandler);
		app.tradeAdapter.requestTsCheck(zqdm, zqsc);
	}
	
	/**
	 * back 按钮
	 */
	public void showBackButton(){
		// Only the first call finds the button, attaches backClickListener and shows it.
		// backClickListener must be set before that call, because a later change is never
		// attached.
		if (backButton == null) {
			backButton = (Button) findViewById(R.id.button_back);
			backButton.setOnClickListener(backClickListener);
			backButton.setVisibility(View.VISIBLE);
		}
	}
	
	//订单校验
	protected boolean validateOrder()
	{
		boolean isCg = false;
		
		String zqdm = codeEdit.getText().toString();
		// Checks run in order, and the first failure shows a toast and returns false. The code
		// needs at least 5 characters; most failures also focus the bad field.
		if (zqdm.length() < 5)
		{
			Logger.error(TAG,"SendRequest->zqdm<5");
			ToastUtil.show(context, "证券代码不正确！");
			codeEdit.requestFocusFromTouch();
		}
		else{
			String wtjg = priceEdit.getText().toString();
			
			// 若含有两个以上的小数点
			if (countOf(wtjg, ".") > 1) {
				ToastUtil.show(context, "价格格式错误！");
				priceEdit.requestFocusFromTouch();
			}else{
				if (wtjg.length() <= 0 || TextUtil.parseFloat(wtjg) <= 0) {
					Logger.error(TAG,"SendRequest->wtjg<=0");
					ToastUtil.show(context, "价格不正确！");
					priceEdit.requestFocusFromTouch();
				} else {
					String wtsl = amountEdit.getText().toString();
					// Integer.valueOf throws on text like "1.5" instead of returning false.
					if (wtsl.length() <= 0 || Integer.valueOf(wtsl) <= 0) {
						Logger.error(TAG,"SendRequest->wtsl<=0");
						ToastUtil.show(context, "数量不正确！");
						amountEdit.requestFocusFromTouch();
					}else{
						// A market order also needs a market price type other than 0.
						if(tradeType == 2 && marketPriceType == 0){
							Logger.error(TAG,"SendRequest->mTradeTypeValue=0");
							ToastUtil.show(context, "请选市价类型！");
						}else{
							isCg = true;
						}
					}
				}
			} //if (countOf(wtjg, ".") > 1)
		} //if (zqdm.length() < 5)
		
		return isCg;
	} 
	
	/*
	 * 扣款优先级设置校验
	 */
	final boolean validateEntrust() {
		boolean isCg = false;
		
		// The priority-setting checks run in order: account text, order number, code length (at
		// least 5), then non-empty allotted quantity and priority. The first failure shows a toast
		// and returns false.
		String zjzh = accountText.getText().toString();
		
		if (TextUtils.isEmpty(zjzh)) {
			ToastUtil.show(context, "股东账号为空！");
			return isCg;
		} 

		if (TextUtils.isEmpty(entrustNoText.getText().toString())) {
			ToastUtil.show(context, "委托编号为空！");
			return isCg;
		}

		String zqdm = codeEdit.getText().toString();
		if (zqdm.length() < 5)
		{
			ToastUtil.show(context, "证券代码不正确！");
			codeEdit.requestFocusFromTouch();
			return isCg;
		}
		else{
			String wtsl = midQuantityEdit.getText().toString();

			if (TextUtils.isEmpty(wtsl)) {
				ToastUtil.show(context, "中签数量不能为空！");
				return isCg;
			}

			String wth = priorityEdit.getText().toString();
			if (TextUtils.isEmpty(wth)) {
				ToastUtil.show(context, "优先级不能为空！");
				return isCg;
			}
			
			isCg = true;
		}
		return isCg;
	}

	/*
	 * 从保持股票加载
	 */
	public void initFromKeepStock()
	{
		Logger.info(TAG, "initFromKeepStock");
		
		// With no kept-stock data, this only logs and leaves keepStockLoaded false.
		if(keepStockData != null && keepStockData.size() > 0)
		{
			this.keepStockLoaded = true;
			
			String countstr = (String)keepStockInfo.get(app.moreIdMap.get(7));//市场
			int zjzh = 1;
			// A missing market string makes parseInt throw NumberFormatException, which is caught
			// here, so the market falls back to 1.
			try{
				zjzh = Integer.parseInt(countstr);
			}catch(NumberFormatException e){
				e.printStackTrace();
				zjzh = 1;
			}
			
			String gdzh = app.tradeRegistry.getAccountName(zjzh);	//股东账号
			
			if(gdzh.length() > 0)
				accountText.setText(gdzh);
			
			String zqdm = (String)keepStockData.get(app.moreIdMap.get(8));	//证券代码
			// Falls back to the other name: "基金代码" if the mapped key is "证券代码", otherwise "证券代码".
			if(TextUtils.isEmpty(zqdm)){
				if(((String) app.moreIdMap.get(8)).equals("证券代码"))
					zqdm = (String)keepStockData.get("基金代码");
				else
					zqdm = (String)keepStockData.get("证券代码");
			}
			codeEdit.setText(zqdm);
			
			String wtsl = (String)keepStockData.get(app.moreIdMap.get(22));	//委托数量
			
			// The amount starts at 0 and the maximum comes from the kept quantity. The slider
			// moves in whole lots of 100: "1500" gives a maximum of 15.
			amountEdit.setText("0");//不显示可卖数量
			amountMinText.setText("0");
			amountMaxText.setText(wtsl == null ? "0" : wtsl);
			amountSeekBar.setMax(Integer.parseInt((wtsl == null ? "0" : wtsl)) / 100);
			amountSeekBar.setProgress(0);
			
			onKeepStockLoaded();

		} else {
			Logger.error(TAG, "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
		}

	}
	
	/*
	 * 设置行情板
	 */
	public void setStockBoard(SH_TradeBuySell_StockBoard stockBoard){
		// A null board is logged but still stored; all readers check for null.
		if(stockBoard == null)
			Logger.error(TAG, "StockBoard==null!");
		
		this.stockBoard = stockBoard;
	}
	
	/*
	 * 设置价格，为空时使用默认价格
	 */
	void setPriceText(String val)
	{
		// An empty value falls back to defaultPrice, the last price picked by pickPrice.
		if(val == null || val.length() <= 0)
			val = defaultPrice;
		priceEdit.setText(val);
	}
	
	//设置价格
	protected void setPrice(String val)
	{
		//价格 保留几位小数
		if(!TextUtils.isEmpty(val))
		{
			// decimalDigits is taken from the digits after the point: "10.520" has length 6 and
			// its point at 2, so it gives 3. Text with no point, or with the point first, keeps
			// the old count; empty input leaves the price field unchanged.
			int len = val.length();
			if (val.contains(".")){
				int p = val.indexOf(".");
				if(p > 0)
					decimalDigits = len - p - 1;
			}
			priceEdit.setText(val);
		}
	}
	
	/**
	 * 初始化买卖类别
	 * @param type
	 */
	public void setTradeBSType(int type){
		// Relabels views found by id and uses quantityLabel and commitButton, so initViews must
		// have run first.
		tradeBsType = type;
		
		if(tradeBsType == 48){		//融资买入
			quantityLabel.setText("可融额度：");
		}else if(tradeBsType == 49){	//融券卖出
			quantityLabel.setText("可融额度：");
			findViewById(R.id.line_7).setVisibility(View.VISIBLE);
		}else if(tradeBsType == 50){	//买券还券
			quantityLabel.setText("股票负债：");
		}else if(tradeBsType == 51){	//卖券还款
			quantityLabel.setText("待还款总：");
			View view = findViewById(R.id.line_33);
			View line = findViewById(R.id.line_7);
			// Code 51 shows line_33 unless functionId is 2022 or 2018, so functionId should be set
			// before this call. setFunctionID also sets line_33, so whichever of the two runs last
			// decides.
			if (functionId != 2022 && functionId != 2018) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			line.setVisibility(View.VISIBLE);
		}
		
		else if(tradeBsType == 187){		//担保品卖出
			findViewById(R.id.line_7).setVisibility(View.GONE);
		}
		//行权
		else if(tradeBsType == 39){
			findViewById(R.id.line_7).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_usable)).setText("最大行权数：");
			((TextView) findViewById(R.id.txt_code)).setText("行权代码：");
			((TextView) findViewById(R.id.txt_trade_price)).setText("行权价格：");
			((TextView) findViewById(R.id.txt_trade_amount)).setText("行权数量：");
			commitButton.setText("行  权");		
		}
		//转债转股
		else if(tradeBsType == 9){
			findViewById(R.id.line_7).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_usable)).setText("可委托数量：");
			((TextView) findViewById(R.id.txt_trade_price)).setText("委托价格：");
			((TextView) findViewById(R.id.txt_trade_amount)).setText("委托数量：");
			commitButton.setText("可转债转股");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commitButton.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			commitButton.setLayoutParams(params);
		}
		//转债回售
		else if(tradeBsType == 64){
			findViewById(R.id.line_7).setVisibility(View.GONE);
			((TextView) findViewById(R.id.txt_usable)).setText("可委托数量：");
			((TextView) findViewById(R.id.txt_trade_price)).setText("委托价格：");
			((TextView) findViewById(R.id.txt_trade_amount)).setText("委托数量：");
			commitButton.setText("可转债回售");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commitButton.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			commitButton.setLayoutParams(params);
		}
	}
	
	//设置交易类别 ex: 限价市价
	public void setTradeType(int type){
		// 1 shows the price row (line_5) and hides the market-type row; 2 does the opposite.
		this.tradeType = type;
		
		View view1 = findViewById(R.id.line_5);
		View view2 = findViewById(R.id.line_trade_type);
		
		//限价交易
		if(type == 1){
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		}
		//市价交易
		else if(type == 2){
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			
			// The spinner is built here only if no other method has found it yet, and this first
			// build uses tradeTypeInitListener.
			if(tradeTypeSpinner == null)
			{
				tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(context, R.array.sh_trade_style_none,
								android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(
		        		android.R.layout.simple_spinner_dropdown_item);
	
				tradeTypeSpinner.setAdapter(adapter);
				tradeTypeSpinner.setOnItemSelectedListener(tradeTypeInitListener);
				tradeTypeSpinner.setSelection(0);
			}
			
		}
		
	}
	
	/*
	 * k1:委托类别序号
	 * k2:市场
	 * ret:对应的委托类别
	 */
	public int mapTradeStyle(int k1, int k2) {
		// k1 is a zero-based index. Markets 2 and 4 map index i to i+1 for indexes 0 to 4; other
		// markets map 0 to 4 and 1 to 6. Example: k1=1, k2=1 gives 6, while k1=5, k2=2 finds no
		// row and returns 0.
		int ret = 0;
		int item[][];

		if (k2 == 2 || k2 == 4) {
			int item2[][] = { { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 5 }, };
			item = item2;
		} else {
			int item1[][] = { { 1, 4 }, { 2, 6 }, };
			item = item1;
		}

		for (int i = 0; i < item.length; i++) {
			if (item[i][0] == (k1 + 1)) {
				ret = item[i][1];
				break;
			}
		}

		return ret;
	}
	
	/**
	 * 从融资融券明细设置初始化参数
	 * @param str
	 */
	public void setCodeFromRZMX(String str){
		// Null or empty input does nothing. Otherwise the order number is filled in, and the code,
		// market and usable quantity are read from app.detailRecord keys 8, 7 and 62.
		if(str != null && str.length() > 0){
			Logger.info(TAG, "setCodeFromRZMX--->str = " + str);
			
			orderNoEdit.setText(str);
			
			Map map = app.detailRecord;
			if (map != null) {
				String code = (String) map.get(8);
				String market = (String) map.get(7);
				String us_num = (String) map.get(62);

				this.market = Integer.parseInt(market);
				Logger.debug(TAG, " 市场代码:" + this.market);

				// sendCodeRequests calls clearInput first, so codeEdit and quantityText are
				// written after it and keep their values.
				sendCodeRequests(code);

				if (!TextUtils.isEmpty(code))
					codeEdit.setText(code);
				if (!TextUtils.isEmpty(us_num))
					quantityText.setText("" + us_num);
			}

			// Turns off autoQuery and then requests the margin detail, which only margin function
			// ids send.
			autoQuery = false;
			queryMarginDetail();
		}
	}
	
	/**
	 * 来自查询
	 * @param str
	 */
	public void initFromQuery(String str){
		Logger.info(TAG, "initFromQuery--->str = " + str);
		
		if(str == null || str.length() <= 0){
			Logger.error(TAG, "initFromQuery--->val==null");
			return;
		}
		
		// Clears the form and the code before the values from app.detailRecord are written in.
		resetForQuery();
		
		//股东账号
		String gdzh = app.tradeRegistry.getAccountName(1);
		if(gdzh.length() > 0)
			accountText.setText(gdzh);
		
		codeEdit.setText(str);
		
		Map map = app.detailRecord;
		if(map != null)
		{
			// Reads detail keys 40 (order number), 7 (market), 9 (name) and 21 (allotted
			// quantity). The order number goes both to the editable field and to the text that
			// validateEntrust checks.
			String wth = (String) map.get(40);
			String market = (String) map.get(7);		//市场
			String zqmc = (String) map.get(9);  
			this.market = Integer.parseInt(market);
			Logger.debug(TAG, " 市场代码:" + this.market);
			
			if (!TextUtils.isEmpty(wth)) {
				orderNoEdit.setText(wth);
				entrustNoText.setText(wth);	// the order number 603 confirms
			}

			if (!TextUtils.isEmpty(zqmc))
				nameText.setText(zqmc);

			String zgbz = (String) map.get(21);	//中签数量
			if (!TextUtils.isEmpty(zgbz) && midQuantityEdit != null)
				midQuantityEdit.setText("" + (String) map.get(21));
		}
		
		// Sets the default query function to 2003 and turns autoQuery back on, undoing
		// setCodeFromRZMX.
		defaultFunctionId = 2003;
		autoQuery = true;
	}

	/*
	 * 按功能号调整界面
	 */
	public void setIniViewID(int id) {

		// 601 forces the limit-price layout. 602 shows the name and disables the code and
		// allotted-quantity fields, and sendOrder then takes its fund-entrust path. 602 and 603
		// relabel an existing commit button.
		this.functionId = id;
		if (functionId == 601)
		{
			View view1 = findViewById(R.id.line_5);
			View view2 = findViewById(R.id.line_trade_type);
			
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		}
		else if (functionId == 602) {
			if (commitButton != null)
				commitButton.setText("确   定");
			
			View zqdm = findViewById(R.id.edit_code);
			View zqsl = findViewById(R.id.edit_code_zqsl);
			View name = findViewById(R.id.txt_name);
			name.setVisibility(View.VISIBLE);

			zqdm.setEnabled(false);
			zqsl.setEnabled(false);
		} else if (functionId == 603) {
			if (commitButton != null)
				commitButton.setText("确   定");
		}
	}
	
	/**
	 * 设置功能号
	 * @param id
	 */
	public void setFunctionID(int id)
	{
		this.functionId = id;
		
		View view = findViewById(R.id.line_33);
		View view7 = findViewById(R.id.line_7);
		// line_33 is shown only for 2003 and 2024. The query configuration and the jump
		// configuration are then reloaded for the new id.
		if(functionId == 2003 || functionId == 2024)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
				
		initConfigs();
	}
	
	/**
	 * 配置
	 */
	private void initConfigs(){	
		initRzrqQuery();
		initTradeItem();
	}
	
	/**
	 * 配置条目
	 */
	private void initTradeItem(){
		// A missing configuration is only logged, and onSubmit then skips the re-query.
		tradeItem = app.rightsManager.getExitJumpConfig(functionId);
		if(tradeItem == null)
			Logger.error(TAG, "initConfig_Trade--->m_tag_Trade_TS_Item==null");
	}
	
	/**
	 * 融资融券
	 */
	private void initRzrqQuery(){
		queryEntry = app.rightsManager.getQueryConfig("f_"+functionId);
		if(queryEntry == null)
			Logger.error(TAG, "initConfig_RZRQ--->m_tag_RZRQ_Query==null");
		else{
			if(queryButton == null)
				Logger.error(TAG, "initConfig_RZRQ--->m_btn_query==null");
			else{
				Logger.debug(TAG, "initConfig_RZRQ--->query_id = " + queryEntry.queryId);
				// The query button is shown only when queryId is greater than 0. It is left
				// unchanged if initViews has not bound it yet.
				queryButton.setVisibility(queryEntry.queryId <= 0 ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	/**
	 * 新股放弃确认
	 */
	protected void showAbandonConfirm() {
		// Any open confirmation is closed first, so only one infoDialog exists at a time.
		closeDialog(infoDialog);
		
		String msg = new String();
		msg += "资金账号："+app.tradeRegistry.accountNo+"\n";
		msg += "股东账号："+app.tradeRegistry.getAccountName(market)+"\n";
		msg += "证券代码："+codeEdit.getText().toString()+" ("+nameText.getText().toString()+")\n";
		msg += "委托数量："+  amountEdit.getText().toString() +" 股"+"\n";
		msg += "交易类别：" + "新股放弃"+"\n";
		msg += "中签数量：" + midQuantityEdit.getText().toString()+"\n";
		msg += "\n您确认要委托吗？";
		
		infoDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("新股放弃")
			.setMessage(msg)							
			.setPositiveButton("确定", new ConfirmDialogListener(this))
		    .setNegativeButton("取消", new CancelDialogListener(this))
			.create();
		
		infoDialog.show();
	}
	
	/*
	 * 扣款优先级设置确认对话框
	 */
	protected void showPriorityConfirm(){
		// The confirm button uses RetryListener and the cancel button uses CloseDialogListener.
		closeDialog(infoDialog);
		
		String msg = new String();
		msg += "资金账号："+app.tradeRegistry.accountNo+"\n";
		msg += "股东账号："+app.tradeRegistry.getAccountName(market)+"\n";
		msg += "委托编号："+entrustNoText.getText().toString()+"\n";
		msg += "证券代码："+codeEdit.getText().toString()+" ("+nameText.getText().toString()+")\n";
		msg += "交易类别：" + "新股申购扣款优先级设置"+"\n";
		msg += "中签数量：" + midQuantityEdit.getText().toString()+"\n";
		msg += "优先级：" + priorityEdit.getText().toString()+"\n";
		msg += "\n您确认要委托吗？";
		
		infoDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("新股申购扣款优先级设置")
			.setMessage(msg)							
			.setPositiveButton("确定", new RetryListener(this))
		    .setNegativeButton("取消", new CloseDialogListener(this))
			.create();
		
		infoDialog.show();
		
	}
	
	/*
	 * 发送扣款优先级设置[146,208]
	 */
	final void sendPriorityRequest() {
		Logger.debug(TAG,"send_146_208--");
	
		// Sends the account name for the current market, the code text and the parsed priority.
		// Priority text that is not an integer leaves 0.
		String zjzh = app.tradeRegistry.getAccountName(market);
		int zqsc = market;
		String gdzh = codeEdit.getText().toString();
		
		int wth = 0;
		try{
			wth = Integer.parseInt(priorityEdit.getText().toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		app.tradeAdapter.setHandler(mainHandler);
		app.tradeAdapter.requestPriority(zjzh, zqsc, gdzh, wth, null);
	}
	
	/*
	 * 弹出委托确认对话框
	 */
	protected void showEntrustConfirm() {
		closeDialog(infoDialog);

		String msg = new String();
		msg += "资金账号：" + app.tradeRegistry.accountNo + "\n";
		msg += "股东账号：" + app.tradeRegistry.getAccountName(market) + "\n";
		msg += "证券代码：" + codeEdit.getText().toString() + " ("+ nameText.getText().toString() + ")\n";
        //还款方式 流水编号
		if (tradeBsType == 51) {
			String str = orderNoEdit.getText().toString();
			if (str.length() > 0){
				msg += "还款方式：" + "按笔还" +"\n";
				msg += "流水编号：" + str +"\n";
			}
			else
				msg += "还款方式：" + "按金额还" +"\n";
		}

		//交易类别
		if (tradeBsType == 48) //融资买入
			msg += "交易类别：" + "融资买入\n";
		else if (tradeBsType == 49) //融券卖出
			msg += "交易类别：" + "融券卖出\n";
		else if (tradeBsType == 50){ //买券还券
			msg += "交易类别：" + "买券还券\n";
		}else if (tradeBsType == 51){ //卖券还款
			msg += "交易类别：" + "卖券还款\n";	
		} else if (tradeBsType == 186) //担保品买入
			msg += "交易类别：" + "担保品买入\n";
		else if (tradeBsType == 187) //担保品卖出
			msg += "交易类别：" + "担保品卖出\n";
		else if (tradeBsType == 39) //行权
			msg += "交易类别：" + "行权\n";
		else if (tradeBsType == 9) //可转债转股
			msg += "交易类别：" + "转股\n";
		else if (tradeBsType == 64) //可转债回售
			msg += "交易类别：" + "回售\n";
		else {
			if (direction == 2)
				msg += "交易类别：" + "卖出\n";
			else
				msg += "交易类别：" + "买入\n";
		}
			
		// Requires marketPriceType of at least 1, which validateOrder enforces for market orders.
		if (tradeType == 2) {//市价类型
			String[] items = getResources().getStringArray(R.array.sh_trade_style_all);
			msg += "市价类别：" + items[marketPriceType - 1] + "\n";
		}
						
		// Market orders leave out the price line; only the quantity is shown.
		if (tradeBsType == 39){
			if (tradeType != 2)
				msg += "行权价格：" + priceEdit.getText().toString() +"\n";
			
			msg += "行权数量：" +  amountEdit.getText().toString() +"\n";
		}
		else if (tradeBsType == 9){
			if (tradeType != 2)
				msg += "转股价格：" + priceEdit.getText().toString() +"\n";
			msg += "转股数量：" +  amountEdit.getText().toString() +"\n";
		}
		else if (tradeBsType == 64){
			if (tradeType != 2) {
				msg += "回售价格：" + priceEdit.getText().toString() + "\n";
			}
			msg += "回售数量：" +  amountEdit.getText().toString() +"\n";
		}
		else{
			if (direction == 2){//卖
				if (tradeType != 2)
					msg += "卖出价格：" + priceEdit.getText().toString() +"\n";
				msg += "卖出数量：" +  amountEdit.getText().toString() +" 股"+"\n";
			}else{		//买
				if (tradeType != 2)
					msg += "买入价格：" + priceEdit.getText().toString() +"\n";
				msg += "买入数量：" +  amountEdit.getText().toString() +" 股"+"\n";
			}
		}
		
		msg += "\n您确认要委托吗？";

		
		// Functions 601 and 602 use their own listeners. Both dialogs sit on the main tab host, the
		// top activity of the trade screens.
		if(functionId == 601 || functionId == 602){
			infoDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("委托确认")
			.setMessage(msg)							
			.setPositiveButton("确定", new SendOrderConfirmListener(this))
		    .setNegativeButton("取消", new NoopDialogListener(this))
			.create();
		
			infoDialog.show();
		}else{
		infoDialog = new AlertDialog.Builder(app.mainTabHost)
				.setTitle("委托确认").setMessage(msg)
				.setPositiveButton("确定", new SendOrderConfirmDialogListener(this))
				.setNegativeButton("取消", new SendOrderNoopDialogListener(this)).create();
	
				infoDialog.show();
		}
        
	}
	
	/*
	 * 提示检查
	 */
	protected void doTsCheck() {
		// Closes any tip dialog still open. Only statuses 4, 6 and 0 lead to a dialog; any other
		// status does nothing here.
		closeDialog(extraDialog);

		if (tsRecord == null) {
			Logger.error(TAG, "doTS--->m_tagTrade_TS_19==null!");
			return;
		}

		Logger.info(TAG, "doTS--->zqdm = " + tsRecord.symbol + ", market = " + tsRecord.direction
				+ ", tsbz = " + tsRecord.orderType + ", xysy = " + tsRecord.status + ", czlb = " + tsRecord.priceType
				+ ", msg = " + tsRecord.note);

		switch (tsRecord.status) {
		case 4:
		case 6:
		case 0:
			showTsDialog(tsRecord.status);
			break;
		}
	}
	
	/**
	 * 显示提示对话框
	 */
	protected void showTsDialog(int response) {
		if (tsRecord == null) {
			Logger.error(TAG, "showTSDlg--->m_tagTrade_TS_19==null!");
			return;
		}

		// With no note text, statuses 4 and 6 with priceType 1 open the trade tip screen; every
		// other case sends the order at once through sendOrder(0).
		if (tsRecord.note == null || tsRecord.note.length() <= 0) {
			Logger.error(TAG, "showTSDlg--->m_tagTrade_TS_19.msg==null!");
			if ((tsRecord.status == 4 || tsRecord.status == 6) && tsRecord.priceType == 1)
				app.mainTabHost.openTradeTs(tsRecord.status);
			else
				sendOrder(0);
			return;
		}
		
		Logger.info(TAG, "showTSDlg");
		AlertDialog dlg;

		// priceType 1 uses the status listener for the confirm button, and other values use the
		// retry listener. Both dialogs are kept in extraDialog so doTsCheck can close them.
		if (tsRecord.priceType == 1) {
			dlg = new AlertDialog.Builder(app.mainTabHost)
					.setTitle("提示")
					.setMessage(tsRecord.note)
					.setPositiveButton("确定",
							new SendOrderStatusDialogListener(this))
					.setNegativeButton("取消",
							new SendOrderDismissDialogListener(this)).create();

			dlg.show();
		
			extraDialog = dlg;
		} else {
			dlg = new AlertDialog.Builder(app.mainTabHost)
					.setTitle("提示")
					.setMessage(tsRecord.note)
					.setPositiveButton("确定",
							new SendOrderRetryDialogListener(this))
					.setNegativeButton("取消",
							new SendOrderDismissDialogListener(this)).create();

			dlg.show();

			extraDialog = dlg;
		}
	}
	
	public void showMessage(String title, String msg)
	{
		AlertDialog dlg;
		// Not cancelable, so the dialog goes away only through its single button.
		dlg = new AlertDialog.Builder(app.mainTabHost).setTitle(title)
				.setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DismissListener(this)).create();

		dlg.show();
	}

	/*
	 * 获取matchstr中substr串的个数
	 */
	public static int countOf(String matchstr, String substr) {
		int count = 0;
		int idx = -1;

		// A negative start index makes indexOf begin at 0. Stepping only one past each match also
		// counts overlaps: countOf("aaa", "aa") is 2 and countOf("1.2.3", ".") is 2.
		while ((idx = matchstr.indexOf(substr, idx)) > -1) {
			idx++;
			count++;
		}
		return count;
	}

	/*
	 * 发送[145,36]
	 */
	void sendCodeRequests(String code)
	{
		Logger.debug(TAG, "send_145_36 " + code);

		// An empty code returns before clearInput, so the form is left untouched.
		if (TextUtils.isEmpty(code))
			return;

		clearInput();
		
		// Replies to these quote requests go to queryHandler. The two requests carry the same code
		// with types 1 and 2, and the count passed is 2.
		app.setMainHandler(queryHandler);

		OrderRequest[] orderRequests = new OrderRequest[2];

		orderRequests[0] = new OrderRequest();
		orderRequests[0].type = 1;
		orderRequests[0].code = code;

		orderRequests[1] = new OrderRequest();
		orderRequests[1].type = 2;
		orderRequests[1].code = code;

		RequestSender.send(app.quoteNetClient, orderRequests, 2);
	}
	
	/*
	 * 完成 StockBoard 更新
	 * result：行情数据
	 * index：第index条行情
	 */
	void onSelectStock(QueryResult result, int index)
	{
		Logger.debug(TAG, "选择index:"+index);
		// Moves the result to the chosen row before any column is read. A money type of 0 is
		// replaced by 1.
		result.moveTo(index);
		
		String zqmc = result.getString(9);
		Logger.debug(TAG, "[146,20]--->证券名称:"+zqmc);
		nameText.setText(zqmc);
		
		// 市场代码
		market = result.getInt(7);
		moneyType = result.getInt(6);
		if (moneyType == 0)
			moneyType = 1;
		
		// 证券类别
		securityType = result.getInt(31);
		Logger.info(TAG, "[146,20]--->证券类别:" + securityType + "  市场代码:" + market);
		
		// In market mode with an existing spinner, the list is rebuilt from
		// sh_trade_style_shenzhen for markets 2 and 4, and from sh_trade_style_shanghai otherwise.
		if(tradeType == 2 && tradeTypeSpinner != null)	//市价，重新加载TradeTypeSpinner
		{
			tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
			
			int arrayId = (market == 2 || market == 4)
							? R.array.sh_trade_style_shenzhen
							: R.array.sh_trade_style_shanghai;
				
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	        		context,  arrayId, android.R.layout.simple_spinner_item);
	        adapter.setDropDownViewResource(
	        		android.R.layout.simple_spinner_dropdown_item);
	        tradeTypeSpinner.setAdapter(adapter);	        
	        tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
	        tradeTypeSpinner.setSelection(0);
		}	
        
		String zjzh = app.tradeRegistry.getAccountName(market);
		
		if(zjzh.length() > 0)
			accountText.setText(zjzh);
		
		//涨停价格,跌停价格
		upperPrice = TextUtil.toDouble(result.getString(29));
		lowerPrice = TextUtil.toDouble(result.getString(30));
		
		// Passes columns 40, 50, 25 and 21 as bid-one, ask-one, current and close. The result is
		// stored as defaultPrice even when it is "", and setPrice then keeps the old price.
		setPrice(defaultPrice = pickPrice(result.getString(40), result.getString(50), result.getString(25), result.getString(21)));
		
		if(stockBoard != null)
			stockBoard.update(result);
	}
	
	final void onSubmit(){
		// Functions other than 101, 102, 104 and 105 end the request and run the onSetup hook. For
		// those four, the tip check runs again only when tradeItem has non-negative ids.
		if(functionId != 101 && functionId != 102 && functionId != 104 && functionId != 105)
		{
			endRequest(false);
			onSetup();
		}
		else{
			if(tradeItem != null && tradeItem.funcId >= 0 && tradeItem.subId >= 0)
				resetAndQuery();
		}
	}
}
