/*
 * Base view for a stock order form. It fills its fields from the layout, requests a stock quote
 * and the account's maximum amount, and sends new orders, changed orders or fee queries through
 * the shared app.tradeAdapter. Before each of these requests it hands stockHandler to
 * app.tradeAdapter.setHandler. Inflation sets the order side from the concrete subclass and then
 * loads the fee config and market names before building the views, because initViews reads
 * taxConfig. A form works in one of three modes: a fresh order, a modify order seeded from
 * detailData and extendData, or a keep-stock order seeded from detailData. In modify mode
 * sendOrder becomes a change order and resetFields keeps the stock fields.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.config.HkTradeConfig;
import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

/**
 * Subclasses choose the side only by their type: onFinishInflate sets side 1 for
 * US_TradeBuySell_BuyOrder and side 2 for any other class.
 */
public class US_TradeBuySell_SendOrder_Base extends TradeBuySell_Base {
	
	// 1 = buy, 2 = sell
	public int orderSide = 1;
	
	/**
	 * Stays -1 unless a caller sets it before initBackButton, and with -1 no back button is shown.
	 */
	public int sourcePage = -1;
	
	public EditText editCode;
	public TextView txtName;
	public TextView txtTradeMarket;
	public TextView txtTradeMarketValue;
	public TextView txtQuantityNum;
	public TextView txtHkRight;
	public TextView txtUsableNum;
	public TextView txtMoneyType;
	public TextView txtTradePrice;
	public Button buttonPriceMinus;
	public EditText editPrice;
	public Button buttonPricePlus;
	public TextView txtPriceDiff;
	public TextView txtTradeAmount;
	public Button buttonAmountMinus;
	public EditText editAmount;
	public Button buttonAmountPlus;
	public TextView txtAmountChange;
	public Button buttonCommit;
	public Button buttonReset;
	
	public Button buttonBack;
	
	//tax remind
	public ImageButton buttonTaxRemind;
	
	public int pendingRequestId = -1;
	/**
	 * initFromKeepStock and initFromModifyOrder set these flags. onFinishInflate skips the
	 * fresh-order hook when either flag is already true.
	 */
	public boolean keepStockMode = false;
	public boolean modifyMode = false;
	
	/**
	 * Order detail values keyed by their column title. initFromModifyOrder and initFromKeepStock
	 * cast the values for "证券代码", "委托数量", "委托价格" and "可用数量" to String, and sendChangeOrder takes
	 * "委托编号" from this map.
	 */
	public Map detailData = new HashMap();
	/**
	 * Only checked for being non-empty: an empty map stops initFromModifyOrder before it changes
	 * anything.
	 */
	public Map extendData = new HashMap();
	
	/**
	 * Passed as the count argument of the order, change, fee and max-amount requests and to
	 * getAccountName. sendOrder turns a 0 back into 32.
	 */
	public int queryCount = 32;
	public int marketType = 0;
	
	/**
	 * Defaults to 0. It is sent to requestMaxAmount and queryTax and becomes lx in
	 * sendChangeOrder.
	 */
	int exchangeType;
	
	/**
	 * Loaded in onFinishInflate before initViews. taxEnabled decides whether the fee row is shown
	 * and whether fees are listed in the confirmation text.
	 */
	HkTradeConfig taxConfig;
	
	public String[] marketNames;
	
	public double pendingAmount;
	
	public int amountStep;
	
	public View layoutGroup1;
	public View layoutGroup2;
	
	/**
	 * All of these are null until initListeners runs. initViews attaches whatever they hold at
	 * that moment, so initListeners has to run first or the buttons and watchers get no handler.
	 */
	public View.OnClickListener layoutClickListener;
	public View.OnClickListener backListener;
	public View.OnClickListener taxClickListener;
	public View.OnClickListener priceMinusListener;
	public View.OnClickListener pricePlusListener;
	public View.OnClickListener amountMinusListener;
	public View.OnClickListener amountPlusListener;
	public View.OnClickListener commitListener;
	public View.OnClickListener resetListener;
	
	public TextWatcher codeWatcher;
	public TextWatcher priceWatcher;
	public TextWatcher amountWatcher;
	
	/**
	 * needQueryTax comes from the "trade_setting_showtax" preference and is read only when fees
	 * are enabled. scheduleAutoQueryTax clears taxQueried. entrustDialogShown stops a second
	 * confirmation from opening until closeAllDialogs clears it.
	 */
	public boolean needQueryTax = false;
	public boolean taxQueried = false;
	public boolean entrustDialogShown = false;
	
	/**
	 * Raw list of FeeItem objects. Each entry is cast when read, and its name and value are added
	 * to the confirmation text.
	 */
	protected ArrayList feeItems = new ArrayList();
	
	/**
	 * At most one live timer: scheduleAutoQueryTax cancels the old one before it creates a new
	 * one.
	 */
	protected Timer queryTaxTimer;
	
	Handler stockHandler = new UsSendOrderHandler(this);
	TextView.OnEditorActionListener editorActionListener = new CodeEditorActionListener(this);
	View.OnFocusChangeListener focusListener = new CodeFocusChangeListener(this);
	View.OnKeyListener keyListener = new CodeKeyListener(this);
	Handler secondaryHandler = new QuoteHandler(this);
	
	/**
	 * Both constructors point the inherited activity field at app.usTradeBuySellActivity.
	 */
	public US_TradeBuySell_SendOrder_Base(Context context) {
		super(context);
		activity = app.usTradeBuySellActivity;
	}
	
	public US_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = app.usTradeBuySellActivity;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		Logger.info("US_TradeBuySell_SendOrder_Base", "onFinishInflate");
		
		// This class itself, like any subclass other than the buy form, is treated as side 2.
		if (this instanceof US_TradeBuySell_BuyOrder) {			
			orderSide = 1;	
		} else {
			orderSide = 2;
		}
		// Order matters: initViews styles its views by orderSide and reads taxConfig.taxEnabled,
		// so both must be set before it runs.
		loadTaxConfig();
		loadMarketNames();
		initViews();
		
		if (!modifyMode && !keepStockMode) {
			onNewOrderReady();
		}
	}
	
	protected void loadMarketNames() {
		marketNames = getResources().getStringArray(R.array.trade_market_us);
	}
	
	/**
	 * Each group of views is looked up only while its fields are still null. A second call
	 * therefore keeps the existing views and does not add duplicate text watchers. The fee row is
	 * the exception and is set up again on every call.
	 */
	protected void initViews() {
		
		if (layoutGroup1 == null && layoutGroup2 == null) {
			layoutGroup1 = findViewById(R.id.layout_group_1);	
			layoutGroup2 = findViewById(R.id.layout_group_2);	
			
			// Only sell forms change the two panel backgrounds; buy forms keep the layout's
			// default.
			if (orderSide == 2) {
				layoutGroup1.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
				layoutGroup2.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);	
			}
		}
		
		//tax remind
		View tax_layout = findViewById(R.id.layout_tax);
		if (taxConfig.taxEnabled) {
			tax_layout.setVisibility(View.VISIBLE);
			tax_layout.setOnClickListener(taxClickListener);
			
			// This preference is read only inside the enabled branch. With fees disabled,
			// needQueryTax keeps its earlier value, which is false by default.
			needQueryTax = app.tradeSettingPrefs.getBoolean("trade_setting_showtax",
					false);
			
			Logger.info("US_TradeBuySell_SendOrder_Base","initCtrls--->mNeedQueryTax = " + needQueryTax);

			buttonTaxRemind = (ImageButton) findViewById(R.id.button_remind);	
			
			if (needQueryTax) {
				// Alpha 255 shows the check icon fully and alpha 0 hides it, while the button can
				// still be clicked to toggle it.
				buttonTaxRemind.setAlpha(255);
				buttonTaxRemind.setImageResource(R.drawable.check_src);
			} else {
				buttonTaxRemind.setAlpha(0);
			}
			
			buttonTaxRemind.setOnClickListener(taxClickListener);
		} else {
			tax_layout.setVisibility(View.GONE);
		}

		if (editCode == null && txtName == null) {
			editCode = (EditText)findViewById(R.id.edit_code);
			
			editCode.addTextChangedListener(codeWatcher);
			editCode.setOnEditorActionListener(editorActionListener);
			
			txtName = (TextView)findViewById(R.id.txt_name);	
		}
		
		if (txtTradeMarket == null && txtTradeMarketValue == null) {
			txtTradeMarket = (TextView)findViewById(R.id.txt_trade_market);
			txtTradeMarketValue = (TextView)findViewById(R.id.txt_trade_market_value);	
		}
		
		if (txtQuantityNum == null) {
			txtQuantityNum = (TextView)findViewById(R.id.txt_quantity_num);	
			
			// Sell forms hide both the quantity label and its value.
			if (orderSide == 2) {
				TextView txtQuantity = (TextView)findViewById(R.id.txt_quantity);	
				txtQuantity.setVisibility(View.GONE);	
				txtQuantityNum.setVisibility(View.GONE);
			}
		}
		
		if (txtHkRight == null) {
			txtHkRight = (TextView)findViewById(R.id.txt_hkright);
			// INVISIBLE rather than GONE, so the view still keeps its space in the row.
			txtHkRight.setVisibility(View.INVISIBLE);
		}
			
		if (txtUsableNum == null) {
			txtUsableNum = (TextView)findViewById(R.id.txt_usable_num);
			
			TextView txtUsable = (TextView)findViewById(R.id.txt_usable);
			
			if (orderSide == 2) {
				txtUsable.setText("可卖数量：");
			}
		}
		
		if (txtMoneyType == null) {
			txtMoneyType = (TextView)findViewById(R.id.txt_money_type);	
		}
		
		// The label, both step buttons, the input and the difference text are fetched together, so
		// the block runs only while all five are still null.
		if (txtTradePrice == null && buttonPriceMinus == null && editPrice == null && buttonPricePlus == null && txtPriceDiff == null) {
			txtTradePrice = (TextView)findViewById(R.id.txt_trade_price);
			
			if (orderSide == 2) {
				txtTradePrice.setText("卖出价格：");
			}
			
			buttonPriceMinus = (Button)findViewById(R.id.button_trade_price_minus);
			buttonPriceMinus.setOnClickListener(priceMinusListener);
			editPrice = (EditText)findViewById(R.id.edit_trade_price);
			editPrice.addTextChangedListener(priceWatcher);
			buttonPricePlus = (Button)findViewById(R.id.button_trade_price_plus);
			buttonPricePlus.setOnClickListener(pricePlusListener);
			txtPriceDiff = (TextView)findViewById(R.id.txt_price_diff_num);	
		}
		
		if (txtTradeAmount == null && buttonAmountMinus == null && editAmount == null && buttonAmountPlus == null && txtAmountChange == null) {
			txtTradeAmount = (TextView)findViewById(R.id.txt_trade_amount);
			
			if (orderSide == 2) {
				txtTradeAmount.setText("卖出数量：");
			}
			
			buttonAmountMinus = (Button)findViewById(R.id.button_trade_amount_minus);
			buttonAmountMinus.setOnClickListener(amountMinusListener);
			editAmount = (EditText)findViewById(R.id.edit_trade_amount);
			editAmount.addTextChangedListener(amountWatcher);	
			buttonAmountPlus = (Button)findViewById(R.id.button_trade_amount_plus);
			buttonAmountPlus.setOnClickListener(amountPlusListener);
			txtAmountChange = (TextView)findViewById(R.id.txt_amount_change_num);	
		}
		
		if (buttonCommit == null && buttonReset == null) {
			buttonCommit = (Button)findViewById(R.id.button_commit);
			buttonCommit.setOnClickListener(commitListener);
			
			// Side 1 gets the red buy button and side 2 the green sell button. Any other value
			// keeps the layout's default look.
			if (orderSide == 1) {
				buttonCommit.setBackgroundResource(R.drawable.trade_imgbutton_red);
				buttonCommit.setText("买  入");
			} else if (orderSide == 2) {
				buttonCommit.setBackgroundResource(R.drawable.trade_imgbutton_green);
				buttonCommit.setText("卖  出");
			}
			
			buttonReset = (Button)findViewById(R.id.button_reset);
			buttonReset.setOnClickListener(resetListener);	
		}
	}
	
	/**
	 * Creates every listener and watcher that initViews attaches. No other method in this class
	 * creates them.
	 */
	protected void initListeners() {
		
		taxClickListener = new UsTaxRemindClickListener(this);
		priceMinusListener = new PriceDecrementListener(this);
		pricePlusListener = new PriceIncrementListener(this);
		
		amountMinusListener = new QuantityDecrementListener(this);
		amountPlusListener = new QuantityIncrementListener(this);
		commitListener = new ConfirmClickListener(this);
		resetListener = new ActionClickListener(this);
		codeWatcher = new UpperCaseTextWatcher(this);
		priceWatcher = new PriceInputTextWatcher(this);
		amountWatcher = new UsAmountTextWatcher(this);
	}
	
	public void updateViews() {
	}
	
	/**
	 * Empty hook that subclasses override; onFinishInflate calls it only for a fresh order.
	 */
	public void onNewOrderReady() {
	}
	
	/**
	 * Empty hook that runs once initFromModifyOrder or initFromKeepStock has set the code and
	 * amount.
	 */
	public void onOrderFieldsFilled() {
		
	}

	/**
	 * Price and amount always go back to "0". The code, name, market, usable, quantity and
	 * currency fields are cleared only outside modify mode, so a modify form keeps the stock it is
	 * changing.
	 */
	public void resetFields(){
		 editPrice.setText("0");
		 editAmount.setText("0");
		 
		 if (!modifyMode) {
			  txtPriceDiff.setText("0");
			  txtAmountChange.setText("0");
			  editCode.setText(""); 
			  txtName.setText("");
			  txtTradeMarketValue.setText("");
			  txtUsableNum.setText("0");
			  txtQuantityNum.setText("0");
			  txtMoneyType.setText("");
		 }
	}
	
	/**
	 * Clears every field whatever the mode. Both init-from methods call it before they fill in the
	 * seeded values.
	 */
	public void resetAllFields(){
		 editPrice.setText("0");
		 editAmount.setText("0");
		  txtPriceDiff.setText("0");
		  txtAmountChange.setText("0");
		  editCode.setText(""); 
		  txtName.setText("");
		  txtTradeMarketValue.setText("");
		  txtUsableNum.setText("0");
		  txtQuantityNum.setText("0");
		  txtMoneyType.setText("");
	}
	
	/**
	 * An empty code only logs an error and sends nothing. Otherwise it marks a request in flight,
	 * shows the loading view and requests stock info with the literal 32 as its second argument.
	 */
	protected void requestStockQuote(String code) {
		if (code.length() <= 0) {
			Logger.error("TAG","autoRequestStock");
		} else {
			Logger.info("TAG","autoRequestStock code="+code);
			
			isRequesting = true;
			showLoading();
			
			//connect to server
			app.tradeAdapter.setHandler(stockHandler);
			app.tradeAdapter.requestStockInfo(code, 32);
		}
	}
	
	/**
	 * Uses the account name that app.tradeRegistry returns for queryCount and the price currently
	 * typed, so the price field should be filled first. Unlike the other requests, it does not set
	 * isRequesting or show the loading view.
	 */
	protected void requestAccountMoney(String zqdm) {
		Logger.info("TAG","autoRequestMoney");
		String gdzh = app.tradeRegistry.getAccountName(queryCount);
		String price = editPrice.getText().toString();
		
		Logger.info("US_TradeBuySell_SendOrder_Base", "zqdm = " + zqdm + ", gdzh = " + gdzh + ", price = " + price);
		
		app.tradeAdapter.setHandler(stockHandler);
		app.tradeAdapter.requestMaxAmount(gdzh, queryCount, zqdm, price, orderSide, exchangeType, marketType, 0, "");
	}
	
	protected void sendOrder() {
		if (modifyMode) {
			sendChangeOrder();
		} else {
			Logger.info("US_TradeBuySell_SendOrder_Base", "SendRequest");
			
			String zqdm = editCode.getText().toString();
			// mmlb follows orderSide: 2 for a sell and 1 for any other value.
			int mmlb = 1;
									
			if(orderSide == 2)
				mmlb = 2;
			
			String price = editPrice.getText().toString();			
			// Integer.parseInt throws NumberFormatException for text like "1.5" or "".
			// checkInputValid only checks that the amount is not empty.
			int wtsl = Integer.parseInt(editAmount.getText().toString());
			
			// The replacement 32 is written back to the field, so later requests use it as well.
			if (queryCount == 0) {
				queryCount = 32;
			}

			int count = queryCount;
			
			isRequesting = true;
			showLoading();
			
			app.tradeAdapter.setHandler(stockHandler);
			app.tradeAdapter.sendEntrust(mmlb, zqdm, price, wtsl, count);
		}
	}
	
	protected void sendChangeOrder() {
		Logger.info("US_TradeBuySell_SendOrder_Base","sendChangeRequest");
		
		String zqdm = editCode.getText().toString();
		int mmlb = 1;
		
		String wtbh = new String();
		// HashMap iteration order is not specified. An entry with an empty key that comes up
		// before "委托编号" aborts the change with a toast, and the scan stops at the "委托编号" entry. If
		// that key is never found, wtbh stays an empty string and the request is still sent.
		for (Iterator it = detailData.entrySet().iterator(); it.hasNext();) {

			Map.Entry entry = (Map.Entry) it.next();
			String strTitle = entry.getKey().toString();
			String strValue = entry.getValue().toString();

		    if(strTitle.length()<=0){                                	
		    	Logger.error("US_TradeBuySell_SendOrder_Base", "wtbh is null!");
		    	
		    	ToastUtil.show(context, "委托编号不正确！");
        		return;
		    }
		    
		    if(strTitle.compareTo("委托编号")==0){
		    	Logger.info("US_TradeBuySell_SendOrder_Base", "wtbh = " + strValue);
		    	
		    	wtbh = strValue;
		    	break;
		    }
		}
		
		if(orderSide == 2)
			mmlb = 2;
		
		String price = editPrice.getText().toString();			
		int wtsl = Integer.parseInt(editAmount.getText().toString());
		
		Logger.info("US_TradeBuySell_SendOrder_Base", "price: " + price + " qty: " + editAmount.getText().toString());

		int count = queryCount;
		
		int lx = exchangeType;
		
		isRequesting = true;
		showLoading();
		
		app.tradeAdapter.setHandler(stockHandler);
		
		Logger.info("US_TradeBuySell_SendOrder_Base", "Chanege---- ZJZH = " + app.tradeRegistry.accountNo);
		
		// The argument order differs from sendEntrust: wtbh first, mmlb after wtsl, then count, a
		// fixed 0 and lx.
		app.tradeAdapter.sendChangeOrder(wtbh, zqdm, price, wtsl, mmlb, count, 0, lx);
	}
	
	/**
	 * Sends a fee query, not an entrust. It starts the timeout timer first, then calls queryTax
	 * with the side, code, price, amount, queryCount, exchangeType and fixed trailing arguments.
	 */
	protected void sendOrderDirect() {
		
		scheduleAutoQueryTax();
		
		String zqdm = editCode.getText().toString();

		if (zqdm != null && zqdm.length() > 0) {
			int mmlb = 1;

			if (orderSide == 2)
				mmlb = 2;

			String price = editPrice.getText().toString();
			int wtsl = Integer.parseInt(editAmount.getText().toString());
			int count = queryCount;

			isRequesting = true;
			showLoading();

			app.tradeAdapter.setHandler(stockHandler);
			app.tradeAdapter.queryTax(mmlb, zqdm, price, wtsl, count, exchangeType, 0, "");
		} else {
			Logger.error("US_TradeBuySell_SendOrder_Base", "zqdm==null");
		}
		
	}
	
	public void initBackButton() {
		// The button is looked up only once and only for the listed source pages, so sourcePage
		// must be set before this call. A call made after the button exists changes nothing.
		if (buttonBack == null) {
			// the back button is only shown for source pages 3 and 11
			if (this.sourcePage == 3 ||  this.sourcePage == 11) {
				buttonBack = (Button)findViewById(R.id.button_back);
				buttonBack.setOnClickListener(backListener);
				buttonBack.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setModifyButtonText() {
		// Fetches the commit button itself if initViews has not set it yet. The label changes
		// whatever the side.
		if (buttonCommit == null) {
			buttonCommit = (Button)findViewById(R.id.button_commit);
		}
		
		buttonCommit.setText("改  单");
	}
	
	@Override
	protected boolean validatePassword(View layout) {
		EditText pwdEdit = (EditText)layout.findViewById(R.id.edit_password);
		String pwd = pwdEdit.getText().toString();
		
		{
			app.tradePassword = pwd;
			app.tradeRegistry.password = pwd;
		}
		
		sendOrder();
		
		return true;
	}
	
	/**
	 * Checks the code, then the price, then the amount. At the first failure it shows a toast,
	 * focuses that field and returns false. A price is rejected only when empty or a lone ".", so
	 * "0" passes. For example, code "ABC", price "." and amount "100" fails at the price check.
	 */
	protected boolean checkInputValid() {
		String zqdm = editCode.getText().toString();
		
		if (zqdm != null && zqdm.length() > 0) {
			String price = editPrice.getText().toString();
			
			if (price != null && price.length() > 0 && !".".equals(price)) {
				String amount = editAmount.getText().toString();
				
				if (amount != null && amount.length() > 0) {
					return true;
				} else {
					//无效的数量
					Logger.error("US_TradeBuySell_SendOrder_Base", "SendRequest->wtsl<=0");
					ToastUtil.show(context, "数量不正确！");
					editAmount.requestFocusFromTouch();
				}
			} else {
				//无效的价格
				ToastUtil.show(context, "证券价格不正确！");
				editPrice.requestFocusFromTouch();
			}
		} else {
			//无效的证券代码
			ToastUtil.show(context, "证券代码不正确！");
			editCode.requestFocusFromTouch();
		}
		
		return false;
	}
	
	public void initFromModifyOrder() {
	
		Logger.info("US_TradeBuySell_SendOrder_Base", "initFromModifyOrder");		
	
		// Both maps must be non-empty; otherwise it only logs an error and the form stays
		// untouched.
		if (detailData == null || detailData.size() <= 0) {
			Logger.error("US_TradeBuySell_SendOrder_Base","initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
			
			return;
		}
		
		if (extendData == null || extendData.size() <= 0) {	
			Logger.error("US_TradeBuySell_SendOrder_Base","initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
			
			return;
		}
		
		// Set before resetting, so any later resetFields call keeps the stock being modified.
		modifyMode = true;
		resetAllFields();
		setModifyButtonText();
		
		String zqdm = (String)detailData.get("证券代码");
		editCode.setText(zqdm);
		// The code is locked so the change targets the same stock as the existing order.
		editCode.setEnabled(false);
		editCode.setFocusable(false);
		editCode.setFocusableInTouchMode(false);
		editCode.clearFocus();
		requestStockQuote(zqdm);
				
		String wtsl = (String)detailData.get("委托数量");
		editAmount.setText(wtsl);
		
		// Runs after the amount is set but before the price. At this point the hook sees the "0"
		// price left by resetAllFields.
		onOrderFieldsFilled();
		
		String price = (String)detailData.get("委托价格");
		editPrice.setText(price);
		
		// Price and its step buttons are re-enabled, so price is one field the user can change
		// here.
		editPrice.setEnabled(true);
		editPrice.setFocusable(true);
		editPrice.setFocusableInTouchMode(true);
		buttonPriceMinus.setEnabled(true);
		buttonPricePlus.setEnabled(true);		
	}
	
	public void initFromKeepStock() {
		
		Logger.info("US_TradeBuySell_SendOrder_Base", "initFromKeepStock");		
	
		// Only detailData is needed. The code stays editable, and modifyMode is left alone, so
		// sendOrder sends a new entrust rather than a change.
		if (detailData == null || detailData.size() <= 0) {
			Logger.error("US_TradeBuySell_SendOrder_Base","initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
			
			return;
		}
		
		keepStockMode = true;
		resetAllFields();
		
		String zqdm = (String)detailData.get("证券代码");
		editCode.setText(zqdm);
		
		requestStockQuote(zqdm);
		
		String ksxsl = (String)detailData.get("可用数量");
		editAmount.setText(ksxsl);		
		
		onOrderFieldsFilled();		
	}
	
	/**
	 * Schedules QueryTimeoutTask to run 5000 ms from now and then every 5000 ms until the timer is
	 * cancelled. It always returns 0.
	 */
	private int scheduleAutoQueryTax() {
		Logger.debug("US_TradeBuySell_SendOrder_Base", "procAutoQueryTax");

		taxQueried = false;

		if (queryTaxTimer != null) {
			queryTaxTimer.cancel();
		}

		queryTaxTimer = new Timer();
		queryTaxTimer.schedule(new QueryTimeoutTask(this), 5000L, 5000L);

		return 0;
	}
	
	protected void popupEntrustInfoDialog() {

		if (entrustDialogShown) {
			Logger.error("US_TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
		} else {
			entrustDialogShown = true;

			String strEntrustInfo = new String();

			strEntrustInfo = "资金帐号：" + app.tradeRegistry.accountNo + "\n";
			strEntrustInfo += "交易市场：" + txtTradeMarketValue.getText().toString() + "\n";
			strEntrustInfo += "证券代码：" + editCode.getText().toString() + "\n";
			strEntrustInfo += "证券名称：" + txtName.getText().toString() + "\n";
			
			if (orderSide == 2) {
				strEntrustInfo += "交易类别：卖出\n";
			} else {
				strEntrustInfo += "交易类别：买入\n";
			}
			
			if (orderSide == 2) {
				strEntrustInfo += "卖出价格：" + editPrice.getText().toString() +"\n"; 	
			} else {
				strEntrustInfo += "买入价格：" + editPrice.getText().toString() +"\n"; 	
			}
			
			if (orderSide == 2) {
				strEntrustInfo += "卖出数量：" + editAmount.getText().toString() +" 股\n"; 
			} else {
				strEntrustInfo += "买入数量：" + editAmount.getText().toString() +" 股\n"; 
			}
			
			// Fees are listed only when the config enables them and the setting is on. The "参考"
			// note is added only when at least one FeeItem was listed.
			if (taxConfig.taxEnabled && needQueryTax) {
				for (Iterator it = feeItems.iterator(); it.hasNext();) {
				    FeeItem feeItem = (FeeItem) it.next();
				    
				    strEntrustInfo += feeItem.name + ": ";
				    strEntrustInfo += feeItem.value + "\n";
				    
				}
				
				if (feeItems.size() > 0) {
					strEntrustInfo += "(费用仅供参考)\n";
				}
			}
			
			strEntrustInfo += "\n您确认要委托吗？";
			
			// The dialog uses app.mainTabHost as its context and is also stored in the inherited
			// timeoutDialog field.
			AlertDialog dlgEntrsutInfo = new AlertDialog.Builder(app.mainTabHost).setTitle("委托确认").setMessage(
					strEntrustInfo).setPositiveButton("确定", new UsPasswordConfirmDialogListener(this))
					.setNegativeButton("取消", new SendOrderCancelDialogListener(this)).create();
			
			timeoutDialog = dlgEntrsutInfo;
			dlgEntrsutInfo.show();
		}
	}
	
	/**
	 * Also clears the flag so the entrust confirmation can open again after all dialogs are
	 * closed.
	 */
	@Override
	protected void closeAllDialogs() {
		super.closeAllDialogs();
		
		entrustDialogShown = false;
	}
	
	public void loadTaxConfig() {
		taxConfig = app.rightsManager.getHkTradeConfig();
	}
	
	// Prefers the best opposite quote for the order side, then the last price, then the previous close.
	final String pickEffectivePrice(String mairu1, String maichu1, String zuixin, String zuoshou) {
		// A null or non-numeric string throws inside its try, so its float stays 0 and is treated
		// like a zero price.
		float nMairu1 = 0, nMaichu1 = 0, nZuixin = 0, nZuoshou = 0;
		
        try {
        	nMairu1 = Float.parseFloat(mairu1);
        } catch (Exception ex){
        	Logger.info("US_TradeBuySell_SendOrder_Base", "买一 强制转换异常");
        }
        try {
        	nMaichu1 = Float.parseFloat(maichu1);
        }catch (Exception ex){
        	Logger.info("US_TradeBuySell_SendOrder_Base", "卖一 强制转换异常");
        }
        try {
        	nZuixin = Float.parseFloat(zuixin);
        }catch (Exception ex){
        	Logger.info("US_TradeBuySell_SendOrder_Base", "现价 强制转换异常");
        }
        try {
        	nZuoshou = Float.parseFloat(zuoshou);
        }catch (Exception ex){
           	Logger.info("US_TradeBuySell_SendOrder_Base", "昨收 强制转换异常");
        }
        
        String strPrice = null;
        // Example: a sell with mairu1 "10.5" and maichu1 "10.6" returns "10.5"; a buy with the
        // same quotes returns "10.6". If both are "0", it falls through to zuixin.
        if (orderSide == 2) {
			if (!TextUtils.isEmpty(mairu1) && nMairu1 != 0) {
				strPrice = mairu1;
				
				Logger.debug("US_TradeBuySell_SendOrder_Base", "取 买一价");
				return strPrice;
			} else if (!TextUtils.isEmpty(maichu1) && nMaichu1 != 0) {
				strPrice = maichu1;
				
				Logger.debug("US_TradeBuySell_SendOrder_Base", "取 卖一价");
				return strPrice;
			}
		} else if (orderSide == 1) {
			if (!TextUtils.isEmpty(maichu1) && nMaichu1 != 0) {
				strPrice = maichu1;
				
				Logger.debug("US_TradeBuySell_SendOrder_Base", "取 卖一价");
				return strPrice;
			} else if (!TextUtils.isEmpty(mairu1) && nMairu1 != 0) {
				strPrice = mairu1;
				
				Logger.debug("US_TradeBuySell_SendOrder_Base", "取 买一价");
				return strPrice;
			}
		}
        
        if (!TextUtils.isEmpty(zuixin) && nZuixin != 0) {
        	strPrice = zuixin;
        	
        	Logger.debug("US_TradeBuySell_SendOrder_Base", "取 现价");
		} else if (!TextUtils.isEmpty(zuoshou) && nZuoshou != 0) {
        	strPrice = zuoshou;
        	
        	Logger.debug("US_TradeBuySell_SendOrder_Base", "取 昨收价");
		} else {
			// With no usable price the result is an empty string, never null.
			strPrice = "";
		}
        
        return strPrice;
	}
	
	
}
