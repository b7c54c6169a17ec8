/*
 * Handles the order button: each click clears the entry fields, and only in plain send mode, with
 * neither modify nor keep-stock mode on, does it also prepare a new order.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * 下单/下一个单按钮点击监听器
 *
 */
class ActionClickListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	ActionClickListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.resetFields();
		
		if ((!owner.modifyMode)&&(!owner.keepStockMode)) {
			owner.onNewOrderReady();
		}

	}

}
