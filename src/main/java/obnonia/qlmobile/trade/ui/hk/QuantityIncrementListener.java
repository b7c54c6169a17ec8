package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * 增加成交数量按钮点击监听器
 *
 */
class QuantityIncrementListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	QuantityIncrementListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		long dValue = 0, m1 = 0;
		
		String str = owner.editAmount.getText().toString();
		
		// Empty text is left as is; otherwise the amountStep step is added, e.g. 200 plus 100
		// shows 300.
		if (str.length() > 0) {
			dValue = owner.amountStep;
			m1 = Long.parseLong(str) + dValue;
			
			owner.editAmount.setText(String.valueOf(m1));
		} 
	}

}
