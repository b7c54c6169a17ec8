/*
 * Handles the confirm button: invalid input does nothing, and valid input is sent straight away
 * when tax lookup is enabled in the config and wanted now, otherwise the entrust info dialog opens
 * first.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

/**
 * 确定按钮点击监听器
 *
 */
class ConfirmClickListener implements View.OnClickListener {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	ConfirmClickListener(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.checkInputValid()) {
			// 客户端设置需要查询印花税且当前需要查询时直接下单，否则弹出委托信息对话框
			if (owner.taxConfig.taxEnabled && owner.needQueryTax) {
				owner.sendOrderDirect();
			} else {
				owner.popupEntrustInfoDialog();
			}
		}

	}

}
