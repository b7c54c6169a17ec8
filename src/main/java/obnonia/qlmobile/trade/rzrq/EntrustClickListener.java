/*
 * On click, validates the owner's input and, only if valid, shows a confirmation dialog listing
 * the fund account, the shareholder account for the owner's market, the code with its name and the
 * repay amount. Confirming sends the trade request through EntrustConfirmListener; cancelling does
 * nothing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

class EntrustClickListener implements View.OnClickListener {

	final RR_TradeBuySell_ZJHQ owner;

	EntrustClickListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	public void onClick(View menuItem) {
		if (owner.validateInput()) {
			String s = new String();
			s = "资金帐号：" + owner.app.tradeRegistry.accountNo + "\n";
			s += "股东帐号：" + owner.app.tradeRegistry.getAccountName(owner.market) + "\n";
			s = s + "证券代码："
					+ owner.codeEdit.getText().toString() + " (" + owner.nameView.getText().toString()
					+ ")" + "\n";
			s += "还券数量：" + owner.amountEdit.getText().toString() + " 股\n";

			s += "\n您确认要委托吗？";
			// The dialog is built on the app's main tab host and kept in owner.infoDialog.
			owner.infoDialog = (new AlertDialog.Builder(
					owner.app.mainTabHost)).setTitle("委托确认")
					.setMessage(s)
					.setPositiveButton("确定", new EntrustConfirmListener(this))
					.setNegativeButton("取消", new EntrustCancelListener(this))
					.create();
			owner.infoDialog.show();
		}
	}
}
