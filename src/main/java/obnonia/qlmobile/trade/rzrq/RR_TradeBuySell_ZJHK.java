/*
 * Implements an Android form view for credit repayment entry. It binds its child widgets from the
 * inflated layout, shows debt amounts, interest and available funds, and sends queries and a
 * repayment request through app.tradeAdapter. On inflation it builds the listener objects first,
 * then binds views to them, then fires the first queries. Each request path first registers the
 * single responseHandler, so replies come back to this view. State shared across methods lives in
 * fields: the bound widgets, marketType (which account is used), priceDotLen and functionId.
 */
package obnonia.qlmobile.trade.rzrq;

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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * Extends SH_TradeBuySell_Base, whose members app, context, requesting and showProgress are used
 * here without being declared in this class.
 */
public class RR_TradeBuySell_ZJHK extends SH_TradeBuySell_Base{

	
	
	public EditText editTradeAmount;
	public TextWatcher amountWatcher;
	
	public Button buttonAmountPlus;
	public OnClickListener amountPlusListener;
	
	
	public TextView txtAmountMin;
	public TextView txtAmountMax;
	public SeekBar seekBar;
	public SeekBar.OnSeekBarChangeListener seekBarListener;
	
	public Button buttonExtra;
	public Button buttonAmountLv1;
	public Button buttonAmountLv2;
	public Button buttonAmountLv3;
	public Button buttonAmountLv4;
	public OnClickListener amountLevelListener;
	
	public Button buttonCommit; //提交按钮
	public OnClickListener commitListener;
	
	public Button buttonReset; //重置按钮
	public OnClickListener resetListener;
	
	public TextView txtFzzjeNum; //负债总金额值
	public TextView txtFzzlxNum; //负债总利息值
	public TextView txtKyzjNum; //可用资金值

	public EditText editNo; //编号
	public ImageButton buttonMoreNo;
	public OnClickListener moreNoListener;
	
	public TextView txtFzjeNum; //负债金额值
	public TextView txtFzlxNum; //负债利息值
	
	SH_TradeBuySell_StockBoard stockBoard;
	private TextView txtJiezhiriqiNum; //截止日期
	public Spinner spinnerTradeType;
	public AdapterView.OnItemSelectedListener itemSelectedListener;
	
	public Button buttonBack;
	public OnClickListener backListener;

	public TextView txtAccount;

	public EditText editCode; // 证券代码
	public TextView txtName; // 证券名称

	public TextView txtTrade1;
	public TextView txtTrade1Num;
	public TextView txtTrade2;
	public TextView txtTrade2Num;

	public TextView txtTradePrice;
	public Button buttonTradePriceMinus;
	public OnClickListener priceMinusListener;
	public EditText editTradePrice;
	public TextWatcher priceWatcher;
	public Button buttonTradePricePlus;
	public OnClickListener pricePlusListener;

	public double priceStep = 0.01;

	public TextView txtTradeAmount;
	public Button buttonTradeAmountMinus;
	public OnClickListener amountMinusListener;

	/**
	 * marketType picks which account name sendRequest and sendQuery read from tradeRegistry. It
	 * starts at 1, and setCodeFromRZMX overwrites it from key 7 of the detail record.
	 */
	public int marketSide = 1;
	public int marketType = 1;
	public int zcFlag = 0;
	public int sendMode = 0;
	public int lotSize = 100;

	public Map pendingMap = new HashMap();
	public Map resultMap = new HashMap();

	public Double zeroValueLeft = 0.0;
	public Double zeroValueRight = 0.0;

	/**
	 * Holds the count of digits after the decimal point in the last price passed to setPrice. It
	 * is 0 when that price has no dot past its first character.
	 */
	int priceDotLen = 0; // 价格小数长度
	/**
	 * Set by setFunctionID. Only the value 2004 makes the three optional rows visible.
	 */
	int functionId = 0;

	/**
	 * A single handler instance, created with the view, receives the replies for every request
	 * this view sends.
	 */
	Handler responseHandler = new QueryResultHandler(this);
	public RR_TradeBuySell_ZJHK(Context context) {
		super(context);
		
	}

    public RR_TradeBuySell_ZJHK(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Shared by editCode and editNo, so both fields react to keys in the same way.
	 */
	View.OnKeyListener keyListener = new EnterKeyListener(this);

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		 
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.debug("RR_TradeBuySell_ZJHK","onFinishInflate");
		// Listeners must exist before initViews runs, because initViews copies the listener fields
		// into the widgets. In the reverse order, null listeners would be attached.
		initListeners();
		initViews();
		// The first query goes out before the view is shown. The asset-summary request that
		// follows reuses the same handler.
		sendQueryZcFuzhai();
		app.tradeAdapter.setHandler(responseHandler);
		app.tradeAdapter.requestAssetSummary(0);
	}
	protected void initViews() {
		// Each block binds its widgets only while their fields are still null. A second call to
		// initViews therefore neither rebinds listeners nor resets the spinner selection.
		if ((this.txtAccount == null) ) {
			this.txtAccount = ((TextView) findViewById(R.id.txt_account));
			String accountNum = app.tradeRegistry.getAccountName(1);
			// The account label keeps its layout text when the registry returns an empty name.
			if (accountNum.length() > 0)
				txtAccount.setText(accountNum);
		}
		if ((this.editCode == null) && (this.txtName == null)) {
			this.editCode = ((EditText) findViewById(R.id.edit_code));
			this.editCode.setOnKeyListener(keyListener);
			this.txtName = ((TextView) findViewById(R.id.txt_name));
		}
		if ((this.txtTrade1 == null) && (this.txtTrade1Num == null)
				&& (this.txtTrade2 == null) && (this.txtTrade2Num == null)) {
			this.txtTrade1 = ((TextView) findViewById(R.id.txt_trade_1));
			this.txtTrade1Num = ((TextView) findViewById(R.id.txt_trade_1_num));
			this.txtTrade2 = ((TextView) findViewById(R.id.txt_trade_2));
			this.txtTrade2Num = ((TextView) findViewById(R.id.txt_trade_2_num));
		}
		if ((this.txtTradePrice == null) && (this.buttonTradePriceMinus == null)
				&& (this.editTradePrice == null)
				&& (this.buttonTradePricePlus == null)) {
			this.txtTradePrice = ((TextView) findViewById(R.id.txt_trade_price));
			this.buttonTradePriceMinus = ((Button) findViewById(R.id.button_trade_price_minus));
			this.buttonTradePriceMinus.setOnClickListener(priceMinusListener);
			this.editTradePrice = ((EditText) findViewById(R.id.edit_trade_price));
			this.buttonTradePricePlus = ((Button) findViewById(R.id.button_trade_price_plus));
			this.buttonTradePricePlus.setOnClickListener(pricePlusListener);
		}
		if ((this.txtTradeAmount == null)
				&& (this.buttonTradeAmountMinus == null)
				&& (this.editTradeAmount == null)
				&& (this.buttonAmountPlus == null)) {
			this.txtTradeAmount = ((TextView) findViewById(R.id.txt_trade_amount));
			this.buttonTradeAmountMinus = ((Button) findViewById(R.id.button_trade_amount_minus));
			this.buttonTradeAmountMinus.setOnClickListener(amountMinusListener);
			this.editTradeAmount = ((EditText) findViewById(R.id.edit_trade_amount));
			if (amountWatcher != null)
				this.editTradeAmount.addTextChangedListener(amountWatcher);
			this.buttonAmountPlus = ((Button) findViewById(R.id.button_trade_amount_plus));
			this.buttonAmountPlus.setOnClickListener(amountPlusListener);
		}
		
		if ((this.txtAmountMin == null) && (this.txtAmountMax == null)
				&& (this.seekBar == null)) {
			this.txtAmountMin = ((TextView) findViewById(R.id.txt_amount_min));
			this.txtAmountMax = ((TextView) findViewById(R.id.txt_amount_max));
			this.seekBar = ((SeekBar) findViewById(R.id.seek));
			// The seek bar starts with a zero range, so no amount can be picked by sliding until a
			// maximum is set.
			this.seekBar.setMax(0);
			this.seekBar.setProgress(0);
			this.seekBar.setOnSeekBarChangeListener(seekBarListener);
			this.buttonAmountLv1 = ((Button) findViewById(R.id.button_amount_lv1));
			this.buttonAmountLv2 = ((Button) findViewById(R.id.button_amount_lv2));
			this.buttonAmountLv3 = ((Button) findViewById(R.id.button_amount_lv3));
			this.buttonAmountLv4 = ((Button) findViewById(R.id.button_amount_lv4));
			this.buttonAmountLv1.setOnClickListener(amountLevelListener);
			this.buttonAmountLv2.setOnClickListener(amountLevelListener);
			this.buttonAmountLv3.setOnClickListener(amountLevelListener);
			this.buttonAmountLv4.setOnClickListener(amountLevelListener);
		}
		if(this.spinnerTradeType == null){
			this.spinnerTradeType = ((Spinner) findViewById(R.id.spinner_trade_type));
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.rr_trade_dbphz_direct, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spinnerTradeType.setAdapter(adapter);
			// The selection listener is attached before setSelection(0), so that first selection
			// goes through the listener.
			this.spinnerTradeType.setOnItemSelectedListener(itemSelectedListener);
			this.spinnerTradeType.setSelection(0);
		}
		
		if ((this.buttonCommit == null)  && (this.buttonReset == null)) {
			this.buttonCommit = ((Button) findViewById(R.id.button_commit));
			this.buttonCommit.setOnClickListener(commitListener);
			this.buttonReset = ((Button) findViewById(R.id.button_reset));
			this.buttonReset.setOnClickListener(resetListener);
		}
		
		if ((this.txtFzzjeNum == null) && (this.txtFzzlxNum == null)
				&& (this.txtKyzjNum == null)) {
			this.txtFzzjeNum = ((TextView) findViewById(R.id.txt_fzzje_num));
			this.txtFzzlxNum = ((TextView) findViewById(R.id.txt_fzzlx_num));
			this.txtKyzjNum = ((TextView) findViewById(R.id.txt_kyzj_num));
		}
		
		if ((this.editNo == null) && (this.buttonMoreNo == null)) {
			this.editNo = ((EditText) findViewById(R.id.edit_no));
			this.editNo.setOnKeyListener(keyListener);
			this.buttonMoreNo = ((ImageButton) findViewById(R.id.btn_more_no));
			this.buttonMoreNo.setOnClickListener(moreNoListener);
		}
		
		if ((this.txtFzjeNum == null) && (this.txtFzlxNum == null)) {
			this.txtFzjeNum = ((TextView) findViewById(R.id.txt_fzje_num));
			this.txtFzlxNum = ((TextView) findViewById(R.id.txt_fzlx_num));
		}
		if(this.txtJiezhiriqiNum == null){
			this.txtJiezhiriqiNum = ((TextView) findViewById(R.id.txt_jiezhiriqi_num));
		}
	}
	
	protected void initListeners() {
		itemSelectedListener = new TradeTypeSelectedListener(this);
		seekBarListener = new SeekBarListener(this);
		amountLevelListener = new AmountFractionClickListener(this);
		amountMinusListener = new MinusClickListener(this);
		amountPlusListener = new PlusClickListener(this);
		priceMinusListener = new PriceDecreaseClickListener(this);
		pricePlusListener = new PriceIncreaseClickListener(this);
		commitListener = new RepayConfirmClickListener(this);
		resetListener = new RefreshClickListener(this);
		moreNoListener = new MoreClickListener(this);
		priceWatcher = new PriceTextWatcher(this);
	}

	
	public void onRefresh() {
	}
	
	/**
	 * Assumes initViews has already run. The widgets are used without null checks except the
	 * spinner and the stock board.
	 */
	public void resetForm() {
		
		this.editTradePrice.setText("0");// 价格

		this.editNo.setText("");
		
		txtFzjeNum.setText("");
		txtFzlxNum.setText("");
		txtKyzjNum.setText("");
		
		txtFzzjeNum.setText("");
		txtFzzlxNum.setText("");
		// After the debt totals are blanked, they are queried again so the figures refill from the
		// reply.
		sendQueryZcFuzhai();
		
		txtAmountMin.setText("0");
		txtAmountMax.setText("0");
		this.seekBar.setProgress(0);
		if(spinnerTradeType != null)
			spinnerTradeType.setSelection(0);
		if(stockBoard != null){
			stockBoard.clear();
		}
	}

	protected void sendRequest(int actionId) {
		Logger.debug("RR_TradeBuySell_ZJHK","SendRequest");
		// The account comes from the current marketType, which may have been changed by
		// setCodeFromRZMX.
		String accout = app.tradeRegistry.getAccountName(marketType);
		String zqdm = editNo.getText().toString();
		String entrustPrice = this.editTradePrice.getText().toString();
		// The mode is 1 when a number is entered and 0 when editNo is empty. For example, a blank
		// number field sends entrustWay 0.
		int entrustWay = zqdm.length() > 0 ? 1: 0;

		// Marks a request as in flight and shows progress before sending, so the reply handler can
		// find both already set.
		requesting = true;
		this.showProgress();
		this.app.tradeAdapter.setHandler(responseHandler);
		this.app.tradeAdapter.requestCreditRepay(accout, zqdm, "",
				0, entrustWay,
				entrustPrice);
	}
	
	public void sendQueryZcFuzhai() {

		Logger.debug("RR_TradeBuySell_ZJHK","SendQueryZCFuZhaiRequest");
		this.app.tradeAdapter.setHandler(responseHandler);
		this.app.tradeAdapter.requestDeliveryList("", "", 0, 0);
	}
	
	public void sendQuery() {
		this.app.tradeAdapter.setHandler(responseHandler);
		String account = app.tradeRegistry.getAccountName(marketType);
		String zqdm = editCode.getText().toString();
		// The account and the text in editCode select the debts. The trailing numeric arguments
		// are passed as fixed values, ending with 500.
		this.app.tradeAdapter.requestCreditDebts(account, zqdm, 0, 0, 0, 500);
	}
	
	public void showBackButton() {
		if (buttonBack == null) {
			this.buttonBack = ((Button) findViewById(R.id.button_back));
			this.buttonBack.setOnClickListener(backListener);
			this.buttonBack.setVisibility(View.VISIBLE);
		}
	}
	
	protected boolean checkPrice() {
		
		String zqdm = this.editCode.getText().toString();
		
		String qxjd = this.editTradePrice.getText().toString();
		// Empty text is rejected before parsing. Other non-numeric text, such as a lone ".", reads
		// as zero. Zero and negative prices fail.
		if (qxjd.length() > 0 
				&& !(TextUtil.toDouble(qxjd) <= 0)) 
		{
				return true;
		} 
		else {
			Logger.error("RR_TradeBuySell_ZJHK","SendRequest->wtjg<=0");
			ToastUtil.show(context, "价格不正确！");
			this.editTradePrice.requestFocusFromTouch();
			return false;
		}
	}
	
	public void setStockBoard(SH_TradeBuySell_StockBoard stockBoard) {
		if(stockBoard == null)
			Logger.error("RR_TradeBuySell_ZJHK","StockBoard==null!");
		// A null board is logged but still stored. resetForm checks for null before clearing it.
		this.stockBoard = stockBoard;
	}
	
	protected void setPrice(String strAskHigh) {

		Logger.debug("dot","setPrice");
		int len = strAskHigh.length();

		// Only a dot after the first character counts. For "12.345": len 6, posDot 2, so
		// priceDotLen = 6 - 2 - 1 = 3. For ".5", posDot is 0, so priceDotLen stays 0.
		int posDot = strAskHigh.indexOf(".");
		Logger.debug("dot","setPrice:posDot = " + posDot);
		if (posDot > 0) {
			priceDotLen = len - posDot - 1;
			Logger.debug("dot","1setPrice:m_price_dotLen = " + priceDotLen);
			editTradePrice.setText(strAskHigh);
		} else {
			priceDotLen = 0;
			Logger.debug("dot","2setPrice:m_price_dotLen = " + priceDotLen);
			editTradePrice.setText(strAskHigh);
		}
	}

	/**
	 * 用所选编号及 app.detailRecord 中的数据填充表单，并发起查询
	 * @param str 编号
	 */
	public void setCodeFromRZMX(String str)
	{
		// A null or empty number leaves the form untouched and sends no query.
		if(str == null || str.length() <= 0)
			return;
		Logger.debug("RR_TradeBuySell_ZJHK", "setCodeFromRZMX--->str = "+str);
		editNo.setText(str);
		Map l2 =app.detailRecord;
		if(l2 !=null)
		{
			
			// Key 7 must hold an integer string. A missing or non-numeric value makes parseInt
			// throw, and the rest of the method does not run.
			marketType =Integer.parseInt((String) l2.get(7))  ;
			String name = (String)l2.get(8);
			if(!TextUtils.isEmpty(name))
			{
				// The name from key 8 goes into editCode, so the later sendQuery sends that text
				// as its code.
				editCode.setText(name);
			}
		editNo.setText(str);
		// The end date from key 61 is shown with its dashes removed. A null date skips both the
		// replace and the display.
		String settleDate = (String)l2.get(61);
		if (settleDate != null)
			settleDate = settleDate.replaceAll("-", "");    //去掉截止日期中的-
		String fzje = (String)l2.get(54);
		String fzje1 =(String)l2.get(55);
		String fzlx =(String)l2.get(56);
		// The three values from keys 54, 55 and 56 are summed only when all are non-empty. Each
		// must then parse as a double, or parseDouble throws.
		if(!TextUtils.isEmpty(fzje)&&!TextUtils.isEmpty(fzje1)
				&&!TextUtils.isEmpty(fzlx))
		{
			sumThreeValues(Double.parseDouble(fzje),Double.parseDouble(fzje1),Double.parseDouble(fzlx));
		}
		// Debt amount and interest are each shown independently whenever their own key has text.
		if(!TextUtils.isEmpty(fzje) )
		{
			
			txtFzjeNum.setText(""+fzje);   //负债金额
		}
		if(!TextUtils.isEmpty(fzlx) )
		{
			
			txtFzlxNum.setText(""+fzlx);   //负债利息
		}
		// This closing brace ends the detail-record block, so the sendQuery below runs even when
		// app.detailRecord is null.
		if(!TextUtils.isEmpty(settleDate))
             txtJiezhiriqiNum.setText(""+settleDate);
		}
		
		// Without a picked row (the financing-detail list gives only the number) the 124 reply
		// fills the amounts.
		sendQuery();
		
	}
	/***********************************************************
	 * 
	 * @param x1
	 *            第一个加数
	 * @param x2
	 *            第二个加数
	 * @param x3
	 *            第三个加数
	 * @return 三个加数的和
	 **********************************************************/
	public static double sumThreeValues(double x1, double x2, double x3) {
		// Building each BigDecimal from Double.toString keeps the short decimal form rather than
		// the exact binary value. For example, 0.1, 0.2 and 0.3 sum to exactly 0.6, while plain
		// double addition gives 0.6000000000000001.
		BigDecimal b1 = new BigDecimal(Double.toString(x1));
		BigDecimal b2 = new BigDecimal(Double.toString(x2));
		BigDecimal b3 = new BigDecimal(Double.toString(x3));

		// Adds x2 and x3 first, then x1. With exact decimals the order does not change the result
		// before the final doubleValue conversion.
		return b1.add(b2.add(b3)).doubleValue();

	}

	public void setFunctionID(int functionId) {
		this.functionId = functionId;
		View line33 = findViewById(R.id.line_33);
		View line34 = findViewById(R.id.line_34);
		View line35 = findViewById(R.id.line_35);
		// The three rows are looked up on every call. Any value other than 2004, including the
		// default 0, hides them with GONE, so they take no layout space.
		if(this.functionId == 2004){
			line33.setVisibility(View.VISIBLE);
			line34.setVisibility(View.VISIBLE);
			line35.setVisibility(View.VISIBLE);
		}
		else{
			line33.setVisibility(View.GONE);
			line34.setVisibility(View.GONE);
			line35.setVisibility(View.GONE);
		}
	}
}
