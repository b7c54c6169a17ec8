/*
 * Builds and shows the confirmation dialog for the RR_TradeBuySell_DBPHZ form. The message lists
 * the fund account, the holder account for the owner's market, the security code and name, the
 * transfer direction and the quantity. OK submits through ConfirmClickListener, and Cancel does
 * nothing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

class OrderConfirmClickListener implements View.OnClickListener
{
		final RR_TradeBuySell_DBPHZ owner;
		OrderConfirmClickListener( RR_TradeBuySell_DBPHZ b )
		{
			owner = b;
		}
		@Override
		public void onClick(View v) {
			// If validation fails, no dialog is shown. The owner's validateInput is left to report
			// the problem.
			if(!owner.validateInput()){
				return;
			}
			
			StringBuilder lines = new StringBuilder();
			lines.append("资金帐号：" + owner.app.tradeRegistry.accountNo + "\n");
			lines.append("股东帐号：" + owner.app.tradeRegistry.getAccountName(owner.market) + "\n");
			
			String secuCode = owner.codeEdit.getText().toString();
			String secuName = owner.nameView.getText().toString();
			lines.append("证券代码：" + secuCode + " (" + secuName + ")\n");
			
			String[] direction = owner.getResources().getStringArray(R.array.rr_trade_dbphz_direct);
			// mode starts at 1, but the array index starts at 0. So mode 1 picks the first
			// direction string, and a mode outside the array's range would throw.
			lines.append("划转方向：" + direction[owner.mode - 1] + "\n");
			// A trade password is required only for mode 1. If it is blank after trimming, a toast
			// is shown and nothing is submitted, even though part of the message is already built.
			if(owner.mode == 1){
				String passwd = owner.codePwdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(passwd)) {
					ToastUtil.show(owner.context, "请输入交易密码，即普通账号密码！");
					return;
				}
			}
			Logger.info("RR_TradeBuySell_DBPHZ", "划转方向:" + owner.mode + "," + direction[owner.mode - 1]);
			
			lines.append("过户数量：" + owner.amountEdit.getText().toString() + " 股\n");
			
			lines.append("\n您确认要委托吗？");
			// The dialog uses the app's main tab host as its context, and it is kept in
			// owner.confirmDialog so the form can reach it later.
			owner.confirmDialog = new AlertDialog.Builder(owner.app.mainTabHost)
			.setTitle("委托确认")
			.setMessage(lines.toString())
			.setPositiveButton("确定", new ConfirmClickListener(this))
			.setNegativeButton("取消", new CancelClickListener(this))
			.create();
			owner.confirmDialog.show();			
		}
}
