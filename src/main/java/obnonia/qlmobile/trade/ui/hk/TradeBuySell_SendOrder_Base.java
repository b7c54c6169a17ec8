/*
 * Hong Kong stock buy and sell order entry panel, shared by the buy and sell subclasses, that
 * binds its views once after inflation and fills them for a fresh order, a held position or an
 * order being modified. Stock lookups, maximum-quantity queries, tax queries, new orders and order
 * changes all go through app.tradeAdapter, with resultHandler installed just before each call so
 * the replies come back to this view. Entry state such as tradeDirection, modifyMode,
 * marketPriceMode, moneyType and orderKind is kept in fields and read when a request is built.
 * initConfig must run before bindViews, and the listener fields set by initListeners must exist
 * before bindViews attaches them.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.HkTradeConfig;
import obnonia.qlmobile.config.MarketItem;
import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

/**
 * Relies on the parent for app, context, activity, isRequesting, showLoading and timeoutDialog,
 * none of which are declared here.
 */
public class TradeBuySell_SendOrder_Base extends  TradeBuySell_Base 
{
	//费用明细
	protected ArrayList feeItems = new ArrayList<>();
	
	/**
	 * Set by initConfig; its marketItems list backs the trade-type spinner and is indexed by
	 * spinner position throughout, so spinner positions and list indices must stay aligned.
	 */
	HkTradeConfig tradeConfig;//交易配置
	
	/**
	 * Cleared to false each time autoRequestStock starts a lookup.
	 */
	boolean autoRequestDone = false;
	String pendingCode = new String();
	String pendingPrice = new String();
	String pendingQty = new String();
	
	/**
	 * showBackButton binds the back button only when this is 3, 4 or 11; the default -1 leaves it
	 * hidden.
	 */
	public int sourceType = -1;
	public int pendingIndex = -1;
	/**
	 * Set by initFromKeepStock; together with modifyMode it stops onFinishInflate from calling
	 * onInitData.
	 */
	public boolean keepStockMode = false;
	/**
	 * When true, sendRequest sends a change instead of a new order, clearInputsIfNew clears only
	 * price and amount, and the confirm dialog uses the change wording.
	 */
	public boolean modifyMode = false;
	
	//1 买入, 2 卖出
	public int tradeDirection = 1;
	
	/**
	 * Zero means not chosen; sendRequest replaces it with 4 before submitting and keeps that value
	 * in the field, and submitOrder does the same for qsdm 108 or 109.
	 */
	public int moneyType = 0;
	/**
	 * When 1, sendRequest and sendChangeRequest send "0" as the price; the confirm dialog also
	 * matches it against marketItems codes to print the board name.
	 */
	public int marketPriceMode = 0;
	/**
	 * A value of 0 is replaced by 9 inside sendRequest and stays 9 afterwards, so a later
	 * sendTradeQuery sends 9 too.
	 */
	public int orderKind = 0;//委托类别
	public int accountFlag = 0;
	/**
	 * Sent as byte1 to submitEntrust and, for buys only, as text to requestMaxAmount.
	 */
	public int orderFlag;
	/**
	 * Row of the selected order or position, keyed by column captions; the code, price, quantity,
	 * available quantity and order number are read from it.
	 */
	public Map detailData = new HashMap<>();
	/**
	 * Extra fields of the order being modified; the trade board and market code come from here.
	 */
	public Map extendData = new HashMap<>();
	
	/**
	 * Replaced by each startTaxQueryTimer call, which cancels the previous timer first so only one
	 * repeating task runs.
	 */
	protected Timer queryTimer;
	public boolean taxQueryDone = false;
	
	/**
	 * Installed on app.tradeAdapter before every request this class sends.
	 */
	Handler resultHandler = new SendOrderHandler(this);
	Handler queryHandler = new TradeBuySellQuoteHandler(this);
	View.OnKeyListener codeKeyListener = new HkEnterKeyListener(this);
	View.OnFocusChangeListener codeFocusListener = new FocusLostListener(this);
	
	/**
	 * Inflation constructor; the hosting activity is taken from app rather than from the context.
	 */
	public TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = app.tradeBuySellActivity;
	}
	
	public TradeBuySell_SendOrder_Base(Context context) 
	{
		super(context);
		activity = app.tradeBuySellActivity;
	}

	/**
	 * Stops popupEntrustInfoDlg from opening a second confirm dialog while one is already up.
	 */
	public boolean entrustDialogShown = false;

	@Override
	protected void onFinishInflate()
	{
		// The order below matters: tradeDirection picks labels and backgrounds in bindViews, and
		// initConfig supplies the marketItems the spinner adapter needs.
		super.onFinishInflate();
		Logger.info("TradeBuySell_SendOrder_Base","onFinishInflate");
		// The direction comes from the subclass type; every class other than TradeBuySell_BuyOrder
		// is treated as a sell.
		if(this instanceof TradeBuySell_BuyOrder)
		{
			tradeDirection = 1;
		}
		else
		{
			tradeDirection = 2;
		}
		initConfig();
		bindViews();
		// A prefill routine that already ran has set one of these flags, so the default data load
		// is skipped.
		if(!modifyMode && !keepStockMode)
		{
			onInitData();
		}
	}

	/**
	 * Prefills the form from the order being changed; both maps must be non-empty, otherwise
	 * nothing is touched and the form keeps its state.
	 */
	public void initFromModifyOrder()
	{		
		Logger.info("TradeBuySell_SendOrder_Base","initFromModifyOrder");
		if((detailData==null || detailData.size()<=0) )
		{
			Logger.debug("TradeBuySell_SendOrder_Base","initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
			return;
		}
		if(extendData==null || extendData.size()<=0 )
		{
			Logger.debug("TradeBuySell_SendOrder_Base","initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
			return;
		}
		
		// Set before clearing so later clearInputsIfNew calls leave the locked code in place.
		modifyMode = true;
		clearAllInputs();
		setModifyLabel();
		String str = (String)(detailData.get("证券代码"));
		codeEdit.setText(str);
		
		// The code field is locked so the change cannot be moved to a different stock.
		codeEdit.setEnabled(false);
		codeEdit.setFocusable(false);
		codeEdit.setFocusableInTouchMode(false);
		codeEdit.clearFocus();
		
		// Only a full five-character code starts a lookup; "00700" is looked up, "700" is not.
		if(str.length()==5)
		{
			autoRequestStock(str);
		}
		
		// This price is temporary; the branch after onDataFilled overwrites it with "委托价格" or with
		// "-".
		str = (String)(detailData.get(app.moreIdMap.get(39)));
		priceEdit.setText(str);
		
		str = (String)(detailData.get("委托数量"));
		amountEdit.setText(str);
		
		int selectIndex = 0;
		// The stored board value is matched against each item's code and the matching list
		// position is used; if no code matches, the parsed number itself becomes the position.
		// With item codes 0, 1 and 3, a value of "3" selects position 2. A non-numeric value makes
		// parseInt throw.
		str = (String)extendData.get("交易盘别");
		if((str != null) && (str.length()>0))
		{
			int index = Integer.parseInt(str);
			Logger.info("TradeBuySell_SendOrder_Base", "jypb = " + str);
			for(int i=0;i<tradeConfig.marketItems.size();i++){
				if(str.compareTo(""+tradeConfig.marketItems.get(i).code) == 0)
				{
					index = i;
					break;
				}
			}
			selectIndex = index;
			tradeTypeSpinner.setSelection(selectIndex);
		}
		else
		{
			Logger.debug("TradeBuySell_SendOrder_Base", "no jypb!");
			tradeTypeSpinner.setSelection(0);
			selectIndex = 0;
		}
		// The board cannot be changed while modifying an order.
		tradeTypeSpinner.setEnabled(false);
		helpButton.setEnabled(false);
		
		//其他项适应
		onDataFilled();
		
		// Spinner position 1 is handled as a board without a price: the price shows "-" and every
		// price control is disabled; any other position restores the stored price and re-enables
		// them.
		if(selectIndex == 1)
		{			
			priceEdit.setText("-");
			priceEdit.setEnabled(false);
			priceEdit.clearFocus();
			priceEdit.setFocusable(false);
			priceEdit.setFocusableInTouchMode(false);
			priceMinusButton.setEnabled(false);
			pricePlusButton.setEnabled(false);
		}
		else
		{
			str = (String)(detailData.get("委托价格"));
			priceEdit.setText(str);
			priceEdit.setEnabled(true);
			priceEdit.setFocusable(true);
			priceEdit.setFocusableInTouchMode(true);
			priceMinusButton.setEnabled(true);
			pricePlusButton.setEnabled(true);
		}
	}
	/**
	 * Prefills the form from a held position; only detailData is required, and the spinner stays
	 * enabled so the board can still be chosen.
	 */
	public void initFromKeepStock()
	{
		Logger.info("TradeBuySell_SendOrder_Base","initFromKeepStock");
		if((detailData==null || detailData.size()<=0))
		{
			Logger.debug("TradeBuySell_SendOrder_Base","initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
			return;
		}
		keepStockMode = true;
		clearAllInputs();
		
		String str = (String)(detailData.get("证券代码"));
		codeEdit.setText(str);
		if(str.length()==5)
		{
			autoRequestStock(str);
		}
		str = (String)(detailData.get("可用数量"));
		//填入可用数量时不触发数量监听
		amountEdit.removeTextChangedListener(amountWatcher);
		amountEdit.setText(str);
		// Re-attached so that the user's later edits to the quantity are tracked again.
		amountEdit.addTextChangedListener(amountWatcher);
		
		onDataFilled();
		
		tradeTypeSpinner.setEnabled(true);
		helpButton.setEnabled(true);
		
	}
	
	/**
	 * Empty hooks for subclasses: onDataFilled runs after either prefill routine, and onInitData
	 * runs only from onFinishInflate for a fresh order.
	 */
	public void onCodeChanged(){}//供子类重写
	public void onInitData(){}//初始化数据的接口
	public void onDataFilled(){}//数据填充时
	
	/**
	 * Each group of views is looked up only while its fields are still null, so a second call does
	 * not add the same text watchers and listeners again.
	 */
	protected void bindViews() 
	{
		if(groupLayout== null && groupLayoutAlt == null)
		{
			groupLayout = findViewById(R.id.layout_group_1);
			// Sell panels get the sell background; buy panels keep the layout's own.
			if(tradeDirection == 2)
				groupLayout.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
		}
		//-------------------------------------------------------------------------------------------------------
		if(codeEdit== null && nameView == null)
		{
			codeEdit = (EditText) findViewById(R.id.edit_code);
			cancelView = (TextView) findViewById(R.id.trade_order_cancle);
			
			codeEdit.addTextChangedListener(codeWatcher);
			codeEdit.setOnFocusChangeListener(codeFocusListener);
			codeEdit.setOnKeyListener(codeKeyListener);
			cancelView.setOnClickListener(new ClearCodeClickListener(this));
			
			nameView = (TextView) findViewById(R.id.txt_name);
		}
		//-------------------------------------------------------------------------------------------------------
		//行情显示
		{
			if(trade1View== null && 
				trade1NumView== null && 
				trade2View== null && 
				trade2NumView== null && 
				priceNumView==null)
			{
				trade1View = (TextView) findViewById(R.id.txt_trade_1);
				trade1NumView = (TextView) findViewById(R.id.txt_trade_1_num);
				trade2View = (TextView) findViewById(R.id.txt_trade_2);
				trade2NumView = (TextView) findViewById(R.id.txt_trade_2_num);
				priceNumView = (TextView) findViewById(R.id.txt_price_num);
			}
		}
		//-------------------------------------------------------------------------------------------------------
		//账户信息
		{
			if(quantityNumView == null)
			{
				quantityNumView = (TextView) findViewById(R.id.txt_quantity_num);
				// The holding row is hidden on the sell side.
				if(tradeDirection == 2)
				{
					((TextView) findViewById(R.id.txt_quantity)).setVisibility(View.GONE);
					quantityNumView.setVisibility(View.GONE);
				}
			}
			if(hkRightView == null)
			{
				// Starts invisible; clearing the form hides it again.
				hkRightView = (TextView) findViewById(R.id.txt_hkright);
				hkRightView.setVisibility(View.INVISIBLE);
			}
			if(usableNumView == null)
			{
				usableNumView = (TextView) findViewById(R.id.txt_usable_num);
				TextView txt_usable = (TextView) findViewById(R.id.txt_usable);
				if(tradeDirection == 2)
				{
					// On the sell side the available figure is labelled as the sellable quantity.
					txt_usable.setText("可卖数量：");
				}
			}
			if(moneyTypeView == null)
			{
				moneyTypeView = (TextView) findViewById(R.id.txt_money_type);
			}
		}
		
		//-------------------------------------------------------------------------------------------------------
		//价格微调
		if(tradePriceView == null &&
			priceMinusButton == null &&
			priceEdit== null &&
			pricePlusButton == null &&
			priceDiffView == null )
		{
			tradePriceView = (TextView) findViewById(R.id.txt_trade_price);
			if(tradeDirection == 2)
				tradePriceView.setText("卖出价格：");
			priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
			priceMinusButton.setOnClickListener(priceMinusListener);
			priceEdit = (EditText) findViewById(R.id.edit_trade_price);
			priceEdit.addTextChangedListener(priceWatcher);
			pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
			pricePlusButton.setOnClickListener(pricePlusListener);
			priceDiffView = (TextView) findViewById(R.id.txt_price_diff_num);
		}
		//-------------------------------------------------------------------------------------------------------
		//交易数量
		if(tradeAmountView == null &&
			amountMinusButton == null &&
			amountEdit == null &&
			amountPlusButton == null &&
			amountChangeView == null )
		{
			tradeAmountView = (TextView) findViewById(R.id.txt_trade_amount);
			if(tradeDirection == 2)
				tradeAmountView.setText("卖出数量：");
			amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
			amountMinusButton.setOnClickListener(amountMinusListener);
			amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
			amountEdit.addTextChangedListener(amountWatcher);
			amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
			amountPlusButton.setOnClickListener(amountPlusListener);
			amountChangeView = (TextView) findViewById(R.id.txt_amount_change_num);
		}
		//-------------------------------------------------------------------------------------------------------
		if(tradeTypeSpinner == null && helpButton == null)
		{
			tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
			// The spinner lists tradeConfig.marketItems directly, so initConfig must already have
			// run.
			ArrayAdapter<MarketItem> aa = new ArrayAdapter<MarketItem>(context, R.layout.trade_buysell_spinier, tradeConfig.marketItems);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tradeTypeSpinner.setAdapter(aa);
			tradeTypeSpinner.setOnItemSelectedListener(spinnerListener);
			tradeTypeSpinner.setSelection(0);
			
			helpButton = (Button) findViewById(R.id.button_help);
			helpButton.setOnClickListener(helpListener);
		}
		//-------------------------------------------------------------------------------------------------------
		if(commitButton == null && resetButton == null)
		{
			commitButton = (Button) findViewById(R.id.button_commit);
			commitButton.setOnClickListener(commitListener);
			// The button colour and text follow the direction; setModifyLabel later replaces the
			// text in modify mode.
			if(tradeDirection == 1)
			{
				commitButton.setBackgroundResource(R.drawable.selector_trade_order_btn_buy);
				commitButton.setText("买  入");
			}
			else if(tradeDirection == 2)
			{
				commitButton.setBackgroundResource(R.drawable.selector_trade_order_btn_sell);
				commitButton.setText("卖  出");
			}
			resetButton = (Button) findViewById(R.id.button_reset);
			resetButton.setOnClickListener(resetListener);
		}
	}
	//清空输入,改单时只清空价格和数量
	public void clearInputsIfNew() 
	{
		// Price and amount are zeroed in every mode; in modify mode the method stops here, so the
		// locked code, name and quote stay on screen.
		priceEdit.setText("0");
		amountEdit.setText("0");
		
		if(modifyMode)
		{
			return;
		}
		priceDiffView.setText("0");
		amountChangeView.setText("0");

		codeEdit.setText("");
		nameView.setText("");
		
		trade1NumView.setText("0");
		trade1NumView.setTextColor(Color.BLACK);
		trade2NumView.setText("0");
		trade2NumView.setTextColor(Color.BLACK);
		priceNumView.setText("0");
		priceNumView.setTextColor(Color.BLACK);
		
		usableNumView.setText("0");
		quantityNumView.setText("0");
		
		moneyTypeView.setText("");
		
		tradeTypeSpinner.setSelection(0);
		
		hkRightView.setVisibility(View.INVISIBLE);
	}
	public void clearAllInputs()
	{
		// Same reset as clearInputsIfNew but it ignores modifyMode; both prefill routines call it
		// before filling.
		priceEdit.setText("0");
		amountEdit.setText("0");
		
		priceDiffView.setText("0");
		amountChangeView.setText("0");

		codeEdit.setText("");
		nameView.setText("");
		
		trade1NumView.setText("0");
		trade1NumView.setTextColor(Color.BLACK);
		trade2NumView.setText("0");
		trade2NumView.setTextColor(Color.BLACK);
		priceNumView.setText("0");
		priceNumView.setTextColor(Color.BLACK);
		
		usableNumView.setText("0");
		quantityNumView.setText("0");
		
		moneyTypeView.setText("");
		
		tradeTypeSpinner.setSelection(0);
		
		hkRightView.setVisibility(View.INVISIBLE);
	}

	/**交易页面初始化数据申请*/
	public static boolean priceLoaded = false;
	/**
	 * These are static, so every instance of this view shares them; autoRequestStock clears all
	 * four at the start of each lookup.
	 */
	public static boolean volumeLoaded = false;
	public static boolean balanceLoaded = false;
	public static boolean positionLoaded = false;
	/**
	 * Copied from QLMobile.hkPriceGameFlag in initConfig; being static, the value from the last
	 * initConfig call is the one seen.
	 */
	public static int priceMode = 0;
	/**
	 * An empty code only logs; any other code marks the view busy, shows the loading indicator,
	 * clears the load flags and sends the lookup.
	 */
	protected void autoRequestStock(String code)
	{
		if(code.length()<=0)//清空时
			Logger.debug("TAG", "autoRequestStock");
		else
		{	
			Logger.info("TAG", "autoRequestStock code="+code);
			isRequesting = true;
			showLoading();
			autoRequestDone = false;
			
			priceLoaded = false;
			volumeLoaded = false;
			balanceLoaded = false;
			positionLoaded = false;
			// The handler is set first so the reply reaches this view and not whichever handler
			// was installed before.
			app.tradeAdapter.setHandler(resultHandler);
			app.tradeAdapter.requestStockInfo(code, 9);
		}
	}
	
	/**
	 * Integer.parseInt needs plain integers in both the amount field and the available-quantity
	 * label; any other text throws NumberFormatException.
	 */
	protected void sendRequest()
	{
		if (modifyMode)
		{
			sendChangeRequest();
		}
		else
		{
			Logger.info("TradeBuySell_SendOrder_Base","SendRequest");
			String zqdm = codeEdit.getText().toString();
	        // The direction is sent as 2 for a sell and 1 otherwise.
	        int wtlb = tradeDirection==2?2:1;
	        String wtjg = priceEdit.getText().toString();
	        // In market-price mode the typed price is replaced by "0".
	        if(marketPriceMode == 1)
        	{
        		wtjg = "0";
        	}
	        int wtsl = Integer.parseInt(amountEdit.getText().toString());
            if(orderKind==0)
            {
            	orderKind = 9;
            }
			int wtlx = orderKind;
			int sznb = marketPriceMode;
			int byte1 = orderFlag;
			
		    // The substituted currency stays in the field for later requests.
		    if(moneyType==0)
		    {
		    	moneyType = 4;
		    }
		    int byte3 = moneyType;
			
		    int kmsl = Integer.parseInt(usableNumView.getText().toString());
		    Logger.info("TAG", " --- kmsl = "+kmsl);
		    isRequesting = true;
		    showLoading();
		    app.tradeAdapter.setHandler(resultHandler);
		    app.tradeAdapter.submitEntrust(wtlb, zqdm, wtjg, wtsl, wtlx, sznb, byte1, byte3, kmsl);
		}
	}
	/**
	 * Runs ReadyTimerTask after 5 seconds and then every 5 seconds on the Timer's own thread, not
	 * the UI thread; the result is always 0.
	 */
	private int startTaxQueryTimer()
	{
		Logger.verbose("TradeBuySell_SendOrder_Base","procAutoQueryTax");
			
		taxQueryDone = false;
		
		if(queryTimer != null)
		{
			queryTimer.cancel();//取消之前的定时任务
		}
		queryTimer = new Timer();
		queryTimer.schedule(new ReadyTimerTask(this), 5000L, 5000L);
		
		return 0;
	}	
	/**
	 * The timer starts even when the code is empty, but the tax query itself is sent only when a
	 * code is present.
	 */
	protected void sendTradeQuery()
	{
		startTaxQueryTimer();
		String zqdm = codeEdit.getText().toString();
		if( zqdm != null && zqdm.length() > 0 )
		{
			int wtlb = tradeDirection==2?2:1;
			String wtjg = priceEdit.getText().toString();
			int wtsl = Integer.parseInt(amountEdit.getText().toString());
			int wtlx = orderKind;
			int sznb = marketPriceMode;
			// The query date is today in the device's default time zone, as a four-digit year
			// followed by month and day with no separators.
			String rqsj = new SimpleDateFormat("yyyyMMdd").format(new Date());
	        
			isRequesting = true;
	        showLoading();
	        app.tradeAdapter.setHandler(resultHandler);
	        app.tradeAdapter.queryTax(wtlb, zqdm, wtjg, wtsl, wtlx, moneyType, sznb,rqsj);
		}
		else 
        {
            Logger.debug("TradeBuySell_SendOrder_Base", "zqdm==null");
            return;
        }
	}
	/**
	 * Looks up the order number in detailData; if an empty key is met before "委托编号", the change is
	 * abandoned with a toast, and if the key is simply absent the request goes out with an empty
	 * order number.
	 */
	protected void sendChangeRequest()
	{
    	Logger.info("TradeBuySell_SendOrder_Base", "sendChangeRequest");

		String zqdm = codeEdit.getText().toString();
		Iterator it = detailData.entrySet().iterator();
		String wtbh = new String();
		//取得委托编号
		while(it.hasNext())
    	{
    		Map.Entry entry = (Map.Entry) it.next();
    		Object key = entry.getKey();
    		String keystr = key.toString();
    		String value = entry.getValue().toString();
    		if (keystr.length() <= 0 )
    		{
    			Logger.debug("TradeBuySell_SendOrder_Base","wtbh is null!");
    			ToastUtil.show(context, "委托编号不正确！");
    			return;
    		}
			if(keystr.compareTo("委托编号")==0)
			{
				wtbh = value;
				Logger.info("TradeBuySell_SendOrder_Base","wtbh = "+wtbh);
				break;
			}
    	}
		int wtlb = 0;//买卖类别
		wtlb = tradeDirection==2?2:1;
        
        String wtjg = priceEdit.getText().toString();
        if( marketPriceMode == 1 )
    	{
    		wtjg = "0";
    	}
        int wtsl = Integer.parseInt(amountEdit.getText().toString());
		
		Logger.info("TradeBuySell_SendOrder_Base","price: "+wtjg+" qty: "+amountEdit.getText().toString());

		// "市场代码" must be present and numeric in extendData, or this line throws.
		int shbh = Integer.valueOf(((String)extendData.get("市场代码")).toString());

		isRequesting = true;
	    showLoading();
	    app.tradeAdapter.setHandler(resultHandler);
	    // The account is logged, but both passwords are written as asterisks.
	    Logger.info("TradeBuySell_SendOrder_Base","Chanege---- ZJZH = "+app.tradeRegistry.account+", PassWord = ***"+
	    		", DLPassWord = ***");
	    app.tradeAdapter.changeEntrust(wtbh, zqdm, wtjg, wtsl, wtlb, shbh);
	}
	/**
	 * Binds the back button only once and only for source types 3, 4 and 11; for other types the
	 * field stays null, so a later call can still bind it.
	 */
	public void showBackButton()
	{
		if(backButton == null)
		{
			if(sourceType == 3 || 
					sourceType == 4 ||
					sourceType == 11)
			{
				backButton = (Button) findViewById(R.id.button_back);
				backButton.setOnClickListener(backListener);
				backButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Looks the button up itself because it can be called before bindViews has assigned
	 * commitButton.
	 */
	public void setModifyLabel()
	{
		if(commitButton == null)
			commitButton = (Button) findViewById(R.id.button_commit);
		commitButton.setText("改  单");
	}
	
	/**
	 * Stores the entered password in both app.tradePassword and the registry, then sends the order
	 * or change at once; it returns true in every case.
	 */
	@Override
	protected boolean validatePassword(View dialogView)
	{
		EditText passwordEdit = (EditText) dialogView.findViewById(R.id.edit_password);
		app.tradePassword = passwordEdit.getText().toString();
		app.tradeRegistry.password = passwordEdit.getText().toString();
		sendRequest();
		return true;
	}
	//买入,卖出
	protected boolean validateInput() 
	{
		// Checks the code, the price and the amount in that order and stops at the first failure
		// with a toast and focus on that field.
		boolean ret = true;
		String zqdm = codeEdit.getText().toString();
    	// Codes shorter than five characters are rejected; padCode turns "700" into "00700" before
    	// this point can be reached from the keyboard.
    	if( zqdm.length() < 5 )
		{
			Logger.debug("TradeBuySell_SendOrder_Base","SendRequest->zqdm<5");
    		ToastUtil.show(context, "证券代码不正确！");
			codeEdit.requestFocusFromTouch();
			return false;
		}
    	String price = priceEdit.getText().toString();
		// When the selected board's code is 1 the price is not checked at all.
		boolean flag = tradeConfig.marketItems.get(tradeTypeSpinner.getSelectedItemPosition()).code==1;
		if(!flag)
		{
			flag = true;
			// The flag starts true, so text that fails to parse still reaches the error branch
			// through finally: "abc" and "0" are rejected, "3.5" passes.
			try
			{
				float t = Float.valueOf(price);
				flag = (price.length()<=0 || t<=0);//定价
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(flag)
				{
					Logger.debug("TradeBuySell_SendOrder_Base","SendRequest->wtjg<=0");
		    		ToastUtil.show(context, "价格不正确！");
					priceEdit.requestFocusFromTouch();
					return false;
				}	
			}
		}
        String quantity = amountEdit.getText().toString();
		// Quantity uses the same pattern with Long: "100" passes, while "", "0" and "-5" are
		// rejected.
		flag = true;
		try
		{
			long t = Long.valueOf(quantity);
			flag = (quantity.length()<=0 || t<=0);//数量
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(flag)
			{
				Logger.debug("TradeBuySell_SendOrder_Base","SendRequest->wtsl<=0");
		    	ToastUtil.show(context, "数量不正确！");
				amountEdit.requestFocusFromTouch();
				return false;
			}	
		}
		return ret;
	}
	public void initConfig()
	{
		tradeConfig = app.rightsManager.getHkTradeConfig();
		priceMode  = QLMobile.hkPriceGameFlag;
		Logger.info("TradeBuySell_SendOrder_Base", "initConfig--->PRICE_MODE = " + priceMode);
	}

	//为下标0--11的数组设定步长和临界点
	public final int[] amountThresholds ={0,		2500,	5000,	100000,	200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000, 99950000};
	/**
	 * Read in parallel with amountThresholds: the first threshold strictly above the quantity
	 * gives its step. 1000 gets 10, 3000 gets 50 (not below 2500, below 5000), and anything at or
	 * above 99950000 matches nothing, giving step 0.
	 */
	public final int[] amountSteps 	={0,	10,		50,		100, 	200, 	500, 	1000, 	2000, 	5000, 	10000, 	20000, 		50000};
	
	/**
	 * Returns 0 when no threshold lies above the amount.
	 */
	int getStepForAmount(int amount)
	{
		int step = 0;
		for(int i=0;i<amountThresholds.length;i++)
		{
			if(amount < amountThresholds[i])
			{
				step = amountSteps[i];
				break;
			}
		}
		return step;
	}
	
	//按步长增减数量并对齐到步长
	int roundAmount(int quantity, boolean enlarge)
	{
		
		// Going up uses a strict "<" and going down uses "<=", so a value exactly on a threshold
		// moves down by the finer step below it. Up from 123: step 10, 133, aligned to 130. Down
		// from 2500: step 10, giving 2490. Down from 2520: step 50, 2470, aligned to 2450.
		int result = quantity;
		int step = 0;
		if(enlarge)
		{
			for(int i=0;i<amountSteps.length;i++)
			{
				if(quantity < amountThresholds[i])
				{
					step = amountSteps[i];
					break;
				}
			}
			result += step;
		}
		else
		{
			for(int i=0;i<amountThresholds.length;i++)
			{
				if( quantity <= amountThresholds[i])
				{
					step = amountSteps[i];
					break;
				}
			}
			result -= step;
		}
		// Integer division truncates toward zero; skipping a zero step also avoids dividing by
		// zero.
		if(step>0)//没有找到步长时不对齐
		{
			result = result/step*step;
		}
		
		return result;
	}

	//代码不足5位时补0
	final boolean padCode()
	{
		// Only codes of one to four characters are padded: "700" becomes "00700" via
		// DecimalFormat. Non-digit text makes parseInt throw, and setText fires codeWatcher again.
		// It returns true only when the text was changed.
		boolean padded = false;
		String str = codeEdit.getText().toString();
		Logger.info("TradeBuySell_SendOrder_Base", "OnKeyListener 1, code = enter, str = " + str);
		if(str.length() < 5 && str.length() > 0)
		{
			int code = Integer.parseInt(str);
			String.valueOf(code);
			String padStr = new DecimalFormat("00000").format(code);
			codeEdit.setText(padStr);
			Logger.info("TradeBuySell_SendOrder_Base", "OnKeyListener 2, code = enter, str = " + padStr);
			padded = true;
		}
		return padded;
	}
	
    /** 按买卖方向依次取买一价、卖一价、现价或昨收价,都没有时返回空串 */
    final String choosePrice(String buy1,String sell1,String cur,String clo)
    {
        // A value that fails to parse stays 0, so unparsable, empty and zero prices are all
        // skipped. A buy with sell1 "0" and buy1 "12.3" returns "12.3".
        float buyfloat = 0;
        float sellfloat = 0;
        float curfloat = 0;
        float clofloat = 0;

			try{
				buyfloat = Float.parseFloat(buy1);
			}
			catch(Exception e){
				Logger.info("TradeBuySell_SendOrder_Base", "买一 强制转换异常");
			}
        
			try{
				sellfloat = Float.parseFloat(sell1);
			}
			catch(Exception e){
				Logger.info("TradeBuySell_SendOrder_Base", "卖一 强制转换异常");
			}
        
			try{
				curfloat = Float.parseFloat(cur);
			}
			catch(Exception e){
				Logger.info("TradeBuySell_SendOrder_Base", "现价 强制转换异常");
			}
			
			try{
				clofloat = Float.parseFloat(clo);
			}
			catch(Exception e){
				Logger.info("TradeBuySell_SendOrder_Base", "昨收 强制转换异常");
			}
			
        if( tradeDirection==2 )
        {
            if ( !TextUtils.isEmpty(buy1)&&(buyfloat != 0) )
            {
            	Logger.verbose("TradeBuySell_SendOrder_Base","取 买一价");
            	return buy1;
            }
            else if ( !TextUtils.isEmpty(sell1)&&(sellfloat != 0) )
            {
            	Logger.verbose("TradeBuySell_SendOrder_Base","取 卖一价");
            	return sell1;
            }
        }
        else if(tradeDirection==1 )
        {
            if ( !TextUtils.isEmpty(sell1)&& (sellfloat != 0) )
            {
            	Logger.verbose("TradeBuySell_SendOrder_Base","取 卖一价");
            	return sell1;
            }
            else if ( !TextUtils.isEmpty(buy1)&& (buyfloat != 0) )
            {
            	Logger.verbose("TradeBuySell_SendOrder_Base","取 买一价");
            	return buy1;
            }
        }
        // A direction other than 1 or 2 comes straight to the last-price and previous-close
        // fallbacks.
        if( !TextUtils.isEmpty(cur) && ( curfloat != 0 ) )
        {
        	Logger.verbose("TradeBuySell_SendOrder_Base","取 现价");
        	return cur;
        }
        else  if( !TextUtils.isEmpty(clo) && ( clofloat != 0 ) )
        {
        	Logger.verbose("TradeBuySell_SendOrder_Base","取 昨收价");
        	return clo;
        }
        else
        	return "";
    }
	/**
	 * The view fields below are filled by bindViews and stay null until it runs.
	 */
	public EditText codeEdit;
	public TextWatcher codeWatcher;
	
	public Button backButton;
	public View.OnClickListener backListener;
	//左部文字信息
	public TextView hkRightView;
	public TextView nameView;
	public TextView cancelView;//报价代码删除
	
	public TextView trade1View;
	public TextView trade1NumView;
	public TextView trade2View;
	public TextView trade2NumView;
	public TextView priceNumView;
	
	public TextView quantityNumView;
	
	public TextView usableNumView;//可用
	
	public TextView moneyTypeView;//委托币种
	
	public TextView tradePriceView;
	public Button priceMinusButton;
	public EditText priceEdit;
	public Button pricePlusButton;
	public TextView priceDiffView;
	
	public TextView tradeAmountView;
	public Button amountMinusButton;
	public EditText amountEdit;
	public Button amountPlusButton;
	public TextView amountChangeView;
	
	public Spinner tradeTypeSpinner;
	public Button helpButton;
	
	public Button commitButton;
	public Button resetButton;
	
	/**
	 * bindViews assigns this one from the layout and gives it the sell background for sells.
	 */
	public View groupLayout;//buy or sell
	public View groupLayoutAlt;//buy or sell
	public View.OnClickListener extraClickListener;
	
	public TextWatcher priceWatcher;
	public TextWatcher amountWatcher;
	public AdapterView.OnItemSelectedListener spinnerListener;
	
    public View.OnClickListener priceMinusListener;
    public View.OnClickListener amountMinusListener;
    public View.OnClickListener pricePlusListener;
    public View.OnClickListener amountPlusListener;
    
    public View.OnClickListener helpListener;
	public View.OnClickListener commitListener;
	public View.OnClickListener resetListener;
	
	/**
	 * Creates one listener of each kind bound to this view; bindViews attaches whatever these
	 * fields hold when it runs, so this must come first.
	 */
	protected void initListeners()
	{
		spinnerListener = new TradeTypeSelectedListener(this);
		priceMinusListener = new PriceStepDownClickListener(this);
    	amountMinusListener = new QuantityDecreaseClickListener(this);
		
        pricePlusListener = new PriceStepUpClickListener(this);
        amountPlusListener	= new QuantityIncreaseClickListener(this);	
        
		helpListener = new MarketTypeDialogClickListener(this);
		commitListener = new SendOrderClickListener(this);
		resetListener = new SendOrderResetClickListener(this);
		
		codeWatcher = new QuantityTextWatcher(this);
		priceWatcher = new PriceTextWatcher (this);
		amountWatcher = new RowData(this);
	}

	/**
	 * Asks for the maximum orderable quantity on the selected board; buys send the typed price and
	 * orderFlag, sells send "0" and an empty flag.
	 */
	final void submitOrder(String zqdm)
	{
	    // For qsdm 108 or 109 an unchosen currency becomes 4 and the label is set to match.
	    if( ( app.qsdm == 108 || app.qsdm == 109 ) && moneyType == 0 )
	    {
	        moneyType = 4;
	        moneyTypeView.setText("港元");
	    }
		    
	    if(tradeDirection == 1)
	    {
	    	String gdzh = app.tradeRegistry.getAccountName(9);
	    	String str = priceEdit.getText().toString();
	    	Logger.info("TradeBuySell_SendOrder_Base", "zqdm = "+zqdm+", gdzh = "+gdzh+", price = "+str+", moneytype = "+moneyType);
	    	app.tradeAdapter.setHandler(resultHandler);
	    	app.tradeAdapter.requestMaxAmount(gdzh, 9, zqdm, str, 1, moneyType, accountFlag, tradeConfig.marketItems.get(tradeTypeSpinner.getSelectedItemPosition()).code, String.valueOf(orderFlag));
	    }
	    else if(tradeDirection == 2)
	    {
	    	String gdzh = app.tradeRegistry.getAccountName(9);
	    	Logger.info("TradeBuySell_SendOrder_Base", "zqdm = "+zqdm+", gdzh = "+gdzh+", moneytype = "+moneyType);
	    	app.tradeAdapter.setHandler(resultHandler);
	    	app.tradeAdapter.requestMaxAmount(gdzh, 9, zqdm, "0", 2, moneyType, accountFlag, tradeConfig.marketItems.get(tradeTypeSpinner.getSelectedItemPosition()).code, "");
	    }
	}
	
	final void showTurnoverTip()
	{
		// Returns at once when the amount reminder is turned off in the trade config.
		if(!tradeConfig.remindHkAmount)
		{
			Logger.info("TradeBuySell_SendOrder_Base", "showCJJE--->return 1");
			return;
		}
			double price = 0;
			try
	    	{
	    		price = Double.parseDouble(priceEdit.getText().toString());
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    	
	    	double zqsl = 0;
	    	try
	    	{
	    		zqsl = Double.parseDouble(amountEdit.getText().toString());
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    	
	    	// Turnover is price times quantity, for example 12.5 × 400 = 5000; a field that fails
	    	// to parse counts as 0.
	    	double cjje = price * zqsl;
	    	
	    	if( !(cjje < 1.0) )
	    	{
	    		DecimalFormat dcmFmt = new DecimalFormat("#.000");
	    		dcmFmt.format(cjje);
	    	}
	}
	
	/**
	 * Warns when the order quantity exceeds the available figure, and only when that reminder is
	 * turned on.
	 */
	final void showAvailNumTip()
	{
		if(!tradeConfig.remindHkTradableQty)
		{
			Logger.info("TradeBuySell_SendOrder_Base", "showAvailNumTip--->return 1");
			return;
		}
		long avilNum = 0;
		try
    	{
			avilNum = Long.parseLong(usableNumView.getText().toString());
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	long amount = 0;
    	try
    	{
    		amount = Long.parseLong(amountEdit.getText().toString());
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Unparsable text counts as 0, so a blank available figure with any positive quantity
    	// still shows the warning; 1500 against 1000 shows it, 800 against 1000 does not.
    	if( amount <= avilNum )
    	{
    		Logger.info("TradeBuySell_SendOrder_Base", "showAvailNumTip--->return 3");
    		return;
    	}
    	String strMsg = new String();
    	strMsg  = "您的委托订单可能存在如下问题\n";
		strMsg += "委托数量："+amount+"\n";
		if( tradeDirection == 1 )
		{
			strMsg += "可买数量："+avilNum+"\n";
			strMsg += "您的委托数量可能大于您的可买数量\n是否继续委托？";
		}
		else if( tradeDirection == 2 )
		{
			strMsg += "可卖数量："+avilNum+"\n";
			strMsg += "您的委托数量可能大于您的可卖数量\n是否继续委托？";
		}
		
    	// Not cancelable, so the user has to pick either continue or back.
    	new AlertDialog.Builder(app.mainTabHost)
	    .setTitle("提示")
	    .setMessage(strMsg)
	    .setCancelable(false)
	    .setPositiveButton("继续", new EmptyTradeBuySellDialogListener(this))
	    .setNegativeButton("返回", new DialogResetListener(this))
	    .show();
	}

	/**
	 * Builds and shows the order confirmation; the flag set below keeps it from opening twice.
	 */
	final void popupEntrustInfoDlg()
	{
		if(entrustDialogShown == true)
		{
			Logger.debug("TradeBuySell_SendOrder_Base","popupEntrustInfoDlg--->EntrustInfo Popuped");
			return;
		}
		entrustDialogShown = true;
		String strMsg = new String();
	    // A group account shows account; any other setting shows accountNo.
	    if(app.tradeGroupAccount == 1)
	    {
	    	strMsg += "资金帐号："+app.tradeRegistry.account + "\n";
	    }
	    else
	    {
	    	strMsg += "资金帐号："+app.tradeRegistry.accountNo + "\n";
	    }
		strMsg += "证券代码："+codeEdit.getText().toString() + "\n";
		strMsg += "证券名称："+nameView.getText().toString() + "\n";
		if(tradeDirection == 2)
		{
			strMsg += "交易类别：卖出\n";
		}
		else
		{
			strMsg += "交易类别：买入\n";
		}
		// The board line is printed only if some item's code equals marketPriceMode; otherwise it
		// is left out.
		for(int i=0;i<tradeConfig.marketItems.size();i++)
		{
			if(marketPriceMode == tradeConfig.marketItems.get(i).code)
			{
				strMsg += "交易盘别："+ tradeConfig.marketItems.get(i).name + "\n";
				break;
			}
		}
		if(tradeDirection == 2)
		{
			strMsg += "卖出价格："+ priceEdit.getText().toString() + "\n"; 
			strMsg += "卖出数量："+ amountEdit.getText().toString() + " 股\n"; 

		}
		else
		{
			strMsg += "买入价格："+ priceEdit.getText().toString() + "\n"; 
			strMsg += "买入数量："+ amountEdit.getText().toString() + " 股\n"; 

		}
		// Fees are listed only when the config asks for them and the selected board's code is not
		// 1; the disclaimer appears only if at least one fee exists.
		if( tradeConfig.showHkTotalFee && ( tradeConfig.marketItems.get(tradeTypeSpinner.getSelectedItemPosition()).code != 1 ) )
		{
			for(FeeItem item : (ArrayList<FeeItem>) feeItems)
			{
				strMsg += item.name + ": ";
				strMsg += item.value + "\n";
			}
			if(feeItems.size()>0)
			{
				strMsg += "(费用仅供参考)\n";
			}
		}
		if(modifyMode){
			strMsg += "\n您确认要改单吗？";
		}
		else
		{
			strMsg += "\n您确认要委托吗？";
		}
		
		String title = "委托确认";
		if(modifyMode)
		{
			title = "改单确认";
		}
		
		// Kept in timeoutDialog, the parent's dialog field, instead of a local variable.
		timeoutDialog = new AlertDialog.Builder(app.mainTabHost)
	    .setTitle(title)
	    .setMessage(strMsg)
	    .setPositiveButton("确定", new PasswordConfirmDialogListener(this))
	    .setNegativeButton("取消", new OrderResetDialogListener(this))
	    .create();
		
	    timeoutDialog.show();
	}
}
