/*
 * Shows a confirmation dialog for a repayment once the owner's checkPrice passes. The message
 * lists the fund account, the holder account for the market type, the repayment method and the
 * amount. OK sends the request through RepayOkClickListener.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

class RepayConfirmClickListener implements View.OnClickListener
{
	final RR_TradeBuySell_ZJHK owner;
	RepayConfirmClickListener(RR_TradeBuySell_ZJHK b )
	{
		owner = b;
	}
	public void onClick(View v) {
		if(owner.checkPrice())
		{
			StringBuilder lines = new StringBuilder();
			
			lines.append("资金帐号：" + owner.app.tradeRegistry.accountNo + "\n");
			
			lines.append("股东帐号：" + owner.app.tradeRegistry.getAccountName(owner.marketType) + "\n");
			
			String code = owner.editNo.getText().toString();
			// If the number field holds text, the repayment is made per record and that serial
			// number is shown. If the field is empty, the repayment is made by amount.
			if(code.length()>0)
			{
				lines.append("还款方式：按笔还\n");
				lines.append("流水编号：" +code + "\n");
			}
			else
			{
				lines.append("还款方式：按金额还\n");
			}
			
			// The amount comes from the price field, which QueryResultHandler may have filled with
			// the computed sum.
			lines.append("还款金额：" + owner.editTradePrice.getText().toString() + "\n");
			
			lines.append("\n您确认要委托吗？");
			owner.confirmDialog = new AlertDialog.Builder(owner.app.mainTabHost)
				.setTitle("委托确认")
				.setMessage(lines.toString())
				.setPositiveButton("确定", new RepayOkClickListener(this))
				.setNegativeButton("取消", new RepayCancelClickListener(this))
				.create();
			owner.confirmDialog.show();			
		}
	}
}
