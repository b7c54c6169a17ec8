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
	 * initViews runs before the base class's onFinishInflate.
	 */
	protected void onFinishInflate(){
		Logger.info("HGT_TradeBuySell_BuyOrder", "onFinishInflate");
		initViews();
		super.onFinishInflate();
	}
	
	protected void initViews(){
		super.initViews();
		
		
		// Assigned after super.initViews(), so these are the listeners in place when initViews
		// returns.
		buyClickListener = new HGTBuyOrderClickListener(this);
		modifyClickListener=new ModifyOrderClickListener(this);
	}
	
	
	
}
