/*
 * Raises the price field by the owner's pendingAmount step and shows the sum with three decimals;
 * an empty field or a step under 0.001 leaves it unchanged, and no upper bound applies.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

/**
 * 加价按钮点击监听器
 *
 */
class PriceIncrementListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	PriceIncrementListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		double jw = 0.0;
		double price = 0.0;
		
		String str = owner.editPrice.getText().toString();
		
		if((str.length() > 0) && (owner.pendingAmount >= 0.001)) {
			Logger.error("US_TradeBuySell_SendOrder_Base","str="+str);
			//填写的price放在price
			try {	
				price = Double.parseDouble(str);
			}catch (NumberFormatException e) {
				Logger.error("US_TradeBuySell_SendOrder_Base","897");
			} 
				
			// Unparseable text keeps price at 0.0, so the field becomes the step itself; for
			// example 10.5 with step 0.05 shows 10.550.
			jw = price +  owner.pendingAmount;
			String tw = String.valueOf(jw);
			String sizeStr = "0.000";					
			DecimalFormat myFormatter = new DecimalFormat(sizeStr);
				str = myFormatter.format(jw);
				Logger.error("US_TradeBuySell_SendOrder_Base","price="+price+", jw="+jw+", str="+str);
				owner.editPrice.setText(str);						
			}
	}

}
