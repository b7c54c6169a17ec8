/*
 * Lowers the amount field by amountStep, never below zero; empty text is left unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * 减少成交数量按钮点击监听器
 *
 */
class QuantityDecrementListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	QuantityDecrementListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The step comes from amountStep.
		long dValue = owner.amountStep;
		long m1 = 0, m2 = 0;
		
		String str = owner.editAmount.getText().toString();
		
		if (str.length() > 0) {
			m1 = Long.parseLong(str);
			// A negative entry resets to 0; otherwise 300 with step 100 gives 200, and 50 with
			// step 100 clamps to 0.
			if (m1 < 0) {
				owner.editAmount.setText("0");
			} else {
				m2 = m1 - dValue;
				if (m2 < 0){
					m2 = 0;
				}
				owner.editAmount.setText(String.valueOf(m2));
			}
		}
	}

}
