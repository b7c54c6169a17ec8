/*
 * Lowers the price field by the owner's pendingAmount step, clamped at zero and shown with three
 * decimals; an empty field or a step under 0.001 leaves it unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

/**
 * 减价按钮点击监听器
 *
 */
class PriceDecrementListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	PriceDecrementListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		double jw = 0.0;
		double price = 0.0;
		
		String tempStr = owner.editPrice.getText().toString();
		
		if((tempStr.length() > 0) && (owner.pendingAmount >= 0.001)) {
			
			//填写的price放在price
			try {	
				price = Double.parseDouble(tempStr);
			} catch (NumberFormatException e) {
				Logger.error("US_TradeBuySell_SendOrder_Base","857");
			} 	
			// A price that fails to parse stays 0.0, so the result clamps to 0.000; for example
			// 10.000 with step 0.010 gives 9.990, and 0.005 gives 0.000.
			jw = price - owner.pendingAmount;					
			if (jw < 0) {
				jw = 0;
			}
			String tw = String.valueOf(jw);
			String sizeStr = "0.000";					
			DecimalFormat myFormatter = new DecimalFormat(sizeStr);
			tempStr = myFormatter.format(jw);
			owner.editPrice.setText(tempStr);								
		}
	}

}
