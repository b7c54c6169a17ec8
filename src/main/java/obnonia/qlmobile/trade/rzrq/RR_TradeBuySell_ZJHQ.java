/*
 * Builds and runs a margin-trading form in which the user enters a security code and an amount,
 * then sends a stock repayment request. onFinishInflate creates the listener objects, binds the
 * layout widgets to them, points the trade adapter's replies at queryHandler and asks for an asset
 * summary. requestQuote looks up the typed code. applyStockSelection copies a chosen result row
 * into the shared fields market, subType and the price limits, and refreshes the stock board.
 * validateInput checks the code length and that the amount is positive, and sendTradeRequest sends
 * the account for the current market with the code and amount. Most requests route replies through
 * queryHandler, while sendDualQuoteRequest installs tradeHandler as the app's main handler
 * instead.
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

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.FunctionEntry;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

public class RR_TradeBuySell_ZJHQ extends SH_TradeBuySell_Base
{
	public Button amountMinusButton;

	public View.OnClickListener amountMinusListener;

	public EditText amountEdit;

	public TextWatcher amountWatcher;

	public Button amountPlusButton;

	public View.OnClickListener amountPlusListener;

	public TextView minAmountView;

	public TextView maxAmountView;

	public SeekBar amountSeekBar;

	/**
	 * Default of 100; nothing shown in this class reads it.
	 */
	public int lotSize = 100;

	public SeekBar.OnSeekBarChangeListener seekBarListener;

	public Button amountLevel0Button;

	public Button amountLevel1Button;

	public Button amountLevel2Button;

	public Button amountLevel3Button;

	public Button amountLevel4Button;

	public View.OnClickListener amountLevelListener;

	public Button commitButton;

	public View.OnClickListener commitListener;

	public Button resetButton;

	public View.OnClickListener resetListener;

	public TextView availableFundView;

	public TextView availableSharesView;

	SH_TradeBuySell_StockBoard stockBoard;

	FunctionEntry functionEntry;

	public Spinner tradeTypeSpinner;

	public AdapterView.OnItemSelectedListener tradeTypeListener;

	public Button backButton;

	public View.OnClickListener backListener;

	public TextView accountView;

	public EditText codeEdit;

	public TextWatcher codeWatcher;

	public TextView nameView;

	public ImageButton moreCodeButton;

	public View.OnClickListener moreCodeListener;

	public ImageButton queryButton;

	public View.OnClickListener queryListener;

	public TextView trade1View;

	public TextView trade1NumView;

	public TextView trade2View;

	public TextView trade2NumView;

	public TextView priceView;

	public Button priceMinusButton;

	public EditText priceEdit;

	public Button pricePlusButton;

	public TextView amountView;

	/**
	 * Defaults to 1. Nothing shown in this class changes it.
	 */
	public int bsType = 1;

	/**
	 * Market used to pick the account and to tag requests. Starts at 1, is set to 0 by
	 * requestQuote, and is then replaced by column 7 of a selected result row.
	 */
	public int market = 1;

	/**
	 * Sub-type sent with the max-amount query. It is taken from column 6 of the selected row,
	 * where 0 is mapped to 1.
	 */
	public int subType = 0;
	public int subMode = 0;

	public double priceStep = 0.01;

	public Map fieldMap = new HashMap();

	public Map cacheMap = new HashMap();

	/**
	 * Price limits parsed from columns 29 and 30 of the selected row; both stay 0.0 until a row is
	 * applied.
	 */
	public Double upperLimitPrice = Double.valueOf(0.0D);
	public Double lowerLimitPrice = Double.valueOf(0.0D);

	/**
	 * Receives trade-adapter replies; several methods reinstall it through setHandler before
	 * sending, so each reply reaches this form.
	 */
	Handler queryHandler = new TradeBuySellHandler(this);

	Handler tradeHandler;

	int statusFlag = 0;

	int functionId = 0;

	View.OnKeyListener keyListener = new CodePadKeyListener(this);

	public RR_TradeBuySell_ZJHQ(Context context)
	{
		super(context);
		// Both constructors assign the handler after super, so sendDualQuoteRequest has one
		// whichever constructor inflation uses.
		tradeHandler = new StockRepayQueryResultHandler(this);
	}

	public RR_TradeBuySell_ZJHQ(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		tradeHandler = new StockRepayQueryResultHandler(this);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.debug("RR_TradeBuySell_ZJHQ", "onFinishInflate");
		// initListeners must run first because initViews attaches the listener fields; in the
		// reverse order null listeners would be attached.
		initListeners();
		initViews();
		// The handler is set before the request so the asset summary reply is delivered to
		// queryHandler.
		app.tradeAdapter.setHandler(queryHandler);
		app.tradeAdapter.requestAssetSummary(0);
	}

	protected void initViews()
	{
		// Each group is looked up only while its fields are still null, so a repeated call neither
		// finds the views again nor adds a second TextWatcher, which would fire twice per edit.
		if(accountView == null)
		{
			accountView = (TextView)findViewById(R.id.txt_account);
			// Account name for market 1; the label keeps its layout text when the name is empty.
			String s = app.tradeRegistry.getAccountName(1);
			if(s.length() > 0)
				accountView.setText(s);
		}
		if(codeEdit == null && nameView == null)
		{
			codeEdit = (EditText)findViewById(R.id.edit_code);
			codeEdit.addTextChangedListener(codeWatcher);
			codeEdit.setOnKeyListener(keyListener);
			nameView = (TextView)findViewById(R.id.txt_name);
			moreCodeButton = (ImageButton)findViewById(R.id.btn_more_code);
			moreCodeButton.setOnClickListener(moreCodeListener);
			queryButton = (ImageButton)findViewById(R.id.btn_query);
			queryButton.setOnClickListener(queryListener);
		}
		// The quote display views are looked up only and get no listeners.
		if(trade1View == null && trade1NumView == null && trade2View == null && trade2NumView == null)
		{
			trade1View = (TextView)findViewById(R.id.txt_trade_1);
			trade1NumView = (TextView)findViewById(R.id.txt_trade_1_num);
			trade2View = (TextView)findViewById(R.id.txt_trade_2);
			trade2NumView = (TextView)findViewById(R.id.txt_trade_2_num);
		}
		// The price views are found here, but no click listeners are attached to the price
		// buttons.
		if(priceView == null && priceMinusButton == null && priceEdit == null && pricePlusButton == null)
		{
			priceView = (TextView)findViewById(R.id.txt_trade_price);
			priceMinusButton = (Button)findViewById(R.id.button_trade_price_minus);
			priceEdit = (EditText)findViewById(R.id.edit_trade_price);
			pricePlusButton = (Button)findViewById(R.id.button_trade_price_plus);
		}
		if(amountView == null && amountMinusButton == null && amountEdit == null && amountPlusButton == null)
		{
			amountView = (TextView)findViewById(R.id.txt_trade_amount);
			amountMinusButton = (Button)findViewById(R.id.button_trade_amount_minus);
			amountMinusButton.setOnClickListener(amountMinusListener);
			amountEdit = (EditText)findViewById(R.id.edit_trade_amount);
			amountEdit.addTextChangedListener(amountWatcher);
			amountPlusButton = (Button)findViewById(R.id.button_trade_amount_plus);
			amountPlusButton.setOnClickListener(amountPlusListener);
		}
		if(minAmountView == null && maxAmountView == null && amountSeekBar == null)
		{
			minAmountView = (TextView)findViewById(R.id.txt_amount_min);
			maxAmountView = (TextView)findViewById(R.id.txt_amount_max);
			amountSeekBar = (SeekBar)findViewById(R.id.seek);
			// A maximum of 0 pins progress at 0 until something raises the maximum.
			amountSeekBar.setMax(0);
			amountSeekBar.setProgress(0);
			amountSeekBar.setOnSeekBarChangeListener(seekBarListener);
			amountLevel1Button = (Button)findViewById(R.id.button_amount_lv1);
			amountLevel2Button = (Button)findViewById(R.id.button_amount_lv2);
			amountLevel3Button = (Button)findViewById(R.id.button_amount_lv3);
			amountLevel4Button = (Button)findViewById(R.id.button_amount_lv4);
			amountLevel1Button.setOnClickListener(amountLevelListener);
			amountLevel2Button.setOnClickListener(amountLevelListener);
			amountLevel3Button.setOnClickListener(amountLevelListener);
			amountLevel4Button.setOnClickListener(amountLevelListener);
		}
		if(tradeTypeSpinner == null)
		{
			tradeTypeSpinner = (Spinner)findViewById(R.id.spinner_trade_type);
			android.widget.ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(context, R.array.rr_trade_dbphz_direct, android.R.layout.simple_spinner_item);
			arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tradeTypeSpinner.setAdapter(arrayadapter);
			tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
			// Index 0 is selected after the listener is attached, so the first entry of the array
			// resource is the starting direction.
			tradeTypeSpinner.setSelection(0);
		}
		if(commitButton == null && resetButton == null)
		{
			commitButton = (Button)findViewById(R.id.button_commit);
			commitButton.setOnClickListener(commitListener);
			resetButton = (Button)findViewById(R.id.button_reset);
			resetButton.setOnClickListener(resetListener);
		}
		if(availableFundView == null && availableSharesView == null)
		{
			availableFundView = (TextView)findViewById(R.id.txt_kyzj_num);
			availableSharesView = (TextView)findViewById(R.id.txt_fzsl_num);
		}
	}

	protected void initListeners()
	{
		// Each listener gets this form as its back-reference; the objects exist only as fields
		// until initViews attaches them.
		tradeTypeListener = new StockRepayTradeTypeSelectedListener(this);
		
		moreCodeListener = new StockRepayMoreClickListener(this);
		
		seekBarListener = new CollateralStockRepaySeekBarListener(this);
		
		amountLevelListener = new AmountPercentClickListener(this);
		
		amountMinusListener = new AmountDecrementListener(this);
		
		amountPlusListener = new AmountIncrementListener(this);
		
		commitListener = new EntrustClickListener(this);
		
		resetListener = new SubmitClickListener(this);
		
		queryListener = new QueryClickListener(this);
		
		codeWatcher = new CodeTextWatcher(this);
		
		amountWatcher = new AmountTextWatcher(this);
		
		
	}

	public void reset()
	{
	}

	/**
	 * Assumes initViews has run, because the code, amount and label views are used without null
	 * checks. The spinner and stock board are guarded because they may be unset.
	 */
	public void clearInputs()
	{
		amountEdit.setText("0");
		codeEdit.setText("");
		nameView.setText("");
		minAmountView.setText("0");
		maxAmountView.setText("0");
		amountSeekBar.setProgress(0);
		availableFundView.setText("0");
		availableSharesView.setText("0");
		if(tradeTypeSpinner != null)
			tradeTypeSpinner.setSelection(0);
		if(stockBoard != null)
			stockBoard.clear();
	}

	protected void sendTradeRequest(int i)
	{
		Logger.debug("RR_TradeBuySell_ZJHQ", "SendRequest");
		// The account follows the current market, so the request reflects the most recently
		// applied stock row.
		String s = app.tradeRegistry.getAccountName(market);
		int j = market;
		String s1 = codeEdit.getText().toString();
		// The amount is sent as raw text; parsing happens only in validateInput.
		String hqsl = amountEdit.getText().toString();
		
		// The requesting flag and the progress display are set before the send, and the reply then
		// goes to queryHandler.
		requesting = true;
		showProgress();
		app.tradeAdapter.setHandler(queryHandler);
		
		Logger.warn("RR_TradeBuySell_ZJHQ", "sendRequest-->gdzh = " + s+", zqdm = " + s1+", market = " + j+", hqsl = " + hqsl);

		app.tradeAdapter.sendRepayStockRequest(s, "", s1,j,hqsl);
	}

	public void sendQueryMaxNumRequest()
	{
		Logger.debug("RR_TradeBuySell_ZJHQ", "SendQueryMaxNumRequest");
		String s = codeEdit.getText().toString();
		// Nothing is sent for an empty code, and only a warning is logged.
		if(s != null && s.length() > 0)
		{
			int market = this.market;
			app.tradeAdapter.setHandler(queryHandler);
			String s1 = app.tradeRegistry.getAccountName(market);
			// The current price text is part of the max-amount query, together with the market,
			// subType and subMode fields.
			String s2 = priceEdit.getText().toString();
			Logger.debug("RR_TradeBuySell_ZJHQ", "zqdm = " + s + ", gdzh = " + s1 + ", price = " + s2);
			app.tradeAdapter.setHandler(queryHandler);
			app.tradeAdapter.requestMaxAmount(s1, market, s, s2, 53, subType, subMode,-1, "");
		} else
		{
			Logger.warn("RR_TradeBuySell_ZJHQ", "SendQueryMaxNumRequest--->zqdm==null!");
		}
	}

	public void initBackButton()
	{
		// Runs its lookup only once; later calls leave the button as it is.
		if(backButton == null)
		{
			backButton = (Button)findViewById(R.id.button_back);
			backButton.setOnClickListener(backListener);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	protected boolean validateInput()
	{
		boolean flag = false;
		// Only the length is checked. For example, "6000" fails and "60000" passes; on failure a
		// toast is shown and focus returns to the code field.
		if(codeEdit.getText().toString().length() < 5)
		{
			Logger.warn("RR_TradeBuySell_ZJHQ", "SendRequest->zqdm<5");
			ToastUtil.show(context, "\u8BC1\u5238\u4EE3\u7801\u4E0D\u6B63\u786E\uFF01");
			codeEdit.requestFocusFromTouch();
		} else
		{
			String s = amountEdit.getText().toString();
			// The length check keeps empty text away from Integer.valueOf. Text such as "abc" or
			// "3000000000" makes valueOf throw, and it is then rejected like "0".
			int n = 0;
			try
			{
				if(s.length() > 0)
					n = Integer.valueOf(s).intValue();
			} catch(NumberFormatException e)
			{
				n = 0;
			}
			// Zero, negative values such as "-5", and unparsable text all end here, so the method
			// returns false and focus moves to the amount field.
			if(n > 0)
				
				flag = true;
			else
			{
				Logger.warn("RR_TradeBuySell_ZJHQ", "SendRequest->wtsl<=0");
				ToastUtil.show(context, "\u6570\u91CF\u4E0D\u6B63\u786E\uFF01");
				amountEdit.requestFocusFromTouch();
			}
		}
		return flag;
	}

	public void setStockBoard(SH_TradeBuySell_StockBoard stockboard)
	{
		// A null board is accepted but logged; clearInputs and applyStockSelection check for it
		// before use.
		if(stockboard == null)
			Logger.warn("RR_TradeBuySell_ZJHQ", "StockBoard==null!");
		stockBoard = stockboard;
	}

	public void setCodeFromRQFZ(String s)
	{
		// Null or empty codes are ignored. setText fires codeWatcher like typed input does.
		if(s != null && s.length() > 0)
		{
			Logger.debug("RR_TradeBuySell_ZJHQ", "setCodeFromRQFZ--->str = " + s);
			codeEdit.setText(s);
		}
	}

	public void initFromQuery(String s)
	{
		Logger.debug("RR_TradeBuySell_ZJHQ", "initFromQuery--->str = " + s);
		if(s != null && s.length() > 0)
		{
			// Refreshes the account label for market 1 before loading the code; requires
			// initViews, because accountView is used unchecked.
			String s1 = app.tradeRegistry.getAccountName(1);
			if(s1.length() > 0)
				accountView.setText(s1);
			codeEdit.setText(s);
		}else{
			Logger.warn("RR_TradeBuySell_ZJHQ", "initFromQuery--->val==null");
		}
	}

	public void setFunctionID(int i)
	{
		// The id is stored first, because loadFunctionEntry builds its key from functionId.
		functionId = i;
		loadFunctionEntry();
	}

	/**
	 * The entry key is "f_" plus the id, for example id 12 gives "f_12". The query button is shown
	 * when queryFlag > 0 and hidden as GONE otherwise. If this runs before initViews,
	 * queryButton is null and the visibility is not applied.
	 */
	private void loadFunctionEntry()
	{
		functionEntry = app.rightsManager.getQueryConfig("f_" + functionId);
		if(functionEntry == null)
			Logger.warn("RR_TradeBuySell_ZJHQ", "initConfig--->m_tag_RZRQ_Query==null");
		else
		if(queryButton == null)
		{
			Logger.warn("RR_TradeBuySell_ZJHQ", "initConfig--->m_btn_query==null");
		} else
		{
			int j;
			if(functionEntry.queryId > 0)
				j = View.VISIBLE;
			else
				j = View.GONE;
			queryButton.setVisibility(j);
		}
	}

	/**
	 * Sends one quote request for the same code on markets 1 and 2, with a count of 2. A null or
	 * empty code sends nothing.
	 */
	final void sendDualQuoteRequest(String s)
	{
		Logger.verbose("RR_TradeBuySell_ZJHQ", "send_145_36 " + s);
		if(!TextUtils.isEmpty(s))
		{
			requesting = true;
			showProgress();
			// Replies go to tradeHandler as the app's main handler, not to the trade adapter's
			// queryHandler.
			app.setMainHandler(tradeHandler);
			OrderRequest aorderrequest[] = new OrderRequest[2];
			aorderrequest[0] = new OrderRequest();
			aorderrequest[0].market = 1;
			aorderrequest[0].code = s;
			aorderrequest[1] = new OrderRequest();
			aorderrequest[1].market = 2;
			aorderrequest[1].code = s;
			RequestSender.send(app.quoteNetClient, aorderrequest, 2);
		}
	}

	final void requestQuote()
	{
		Logger.debug("RR_TradeBuySell_ZJHQ", "\u5f00\u59cb\u53d1\u9001\u8bc1\u5238\u884c\u60c5[146,20]");
		String code = codeEdit.getText().toString();
		if(!TextUtils.isEmpty(code))
		{
			requesting = true;
			// The market is reset to 0 for the lookup; applyStockSelection later sets the real
			// value from the result row.
			market = 0;
			app.tradeAdapter.setHandler(queryHandler);
			app.tradeAdapter.requestStockInfo(code, 0);
		}
	}

	/**
	 * Moves the result cursor to row i and reads fixed columns. For example, a row with column 6 =
	 * 0 and column 7 = 2 gives subType 1, market 2, and the account label for market 2.
	 */
	final void applyStockSelection(QueryResult queryresult, int i)
	{
		Logger.verbose("RR_TradeBuySell_ZJHQ", "\u9009\u62e9index:" + i);
		queryresult.moveTo(i);
		// Column 9 is the text shown in nameView.
		String code = queryresult.getString(9);
		Logger.verbose("RR_TradeBuySell_ZJHQ", "[146,20]--->\u8bc1\u5238\u540d\u79f0:" + code);
		nameView.setText(code);
		market = queryresult.getInt(7);
		subType = queryresult.getInt(6);
		if(subType == 0) 
			subType = 1;
		
		String accountNo = app.tradeRegistry.getAccountName(market);
		// The account label is changed only when the new market has a non-empty account name.
		if(accountNo.length() > 0)
			accountView.setText(accountNo);
		upperLimitPrice = TextUtil.toDouble(queryresult.getString(29));
		lowerLimitPrice = TextUtil.toDouble(queryresult.getString(30));
		// The stock board receives the whole result, still positioned at row i.
		if(stockBoard != null)
			stockBoard.update(queryresult);
	}

}
