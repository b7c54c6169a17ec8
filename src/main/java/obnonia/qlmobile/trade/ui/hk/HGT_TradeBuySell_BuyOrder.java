package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_BuyOrder extends HGT_TradeBuySell_SendOrder_Base{

	public HGT_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}
	
	public HGT_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	/**
	 * initListeners runs before the base class's onFinishInflate.
	 */
	protected void onFinishInflate(){
		Logger.info("HGT_TradeBuySell_BuyOrder", "onFinishInflate");
		initListeners();
		super.onFinishInflate();
	}
	
	protected void initListeners(){
		super.initListeners();
		
		
		// Assigned after super.initListeners(), so these are the listeners in place when it
		// returns.
		groupClickListener = new HGTBuyOrderClickListener(this);
		backListener=new ModifyOrderClickListener(this);
	}
	
	
	
}
