/*
 * After the base listeners are bound, the list's item click listener is replaced.
 * showContractDialog parses contractName into records and shows a confirmation listing each
 * record's name, numbered from 1. Confirming passes the three strings to
 * TradeFinanceContractOpenListener, and cancelling uses TradeFinanceContractCancelListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.ParsedItem;
import obnonia.qlmobile.trade.model.RecordParser;

public class TradeQueryActivity_Finance_Contract extends TradeQueryActivity_Base {
	
	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		itemClickListener = new TradeFinanceContractItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void showContractDialog(String data_weituo, String contractId, String contractName) {
		// 合同弹出框
		ArrayList contList = RecordParser.parseRecords(contractName);
		// If parsing yields null or no records, no dialog is shown and only an error is logged
		// under TAG.
		if (contList != null && contList.size() > 0) {
			String message = new String();
			message = "尊敬的客户：\r\n"
					+ "\t请您在正式签署合同前，按照系统给定的先后顺序和提示仔细阅读如下条目对应的内容，全部同意接受后方可提交合同签署请求：\r\n";

			for (int i = 0; i < contList.size(); ++i)
				message = message + "\t" + (i + 1) + ". " + ((ParsedItem) contList.get(i)).name + "\r\n";

			message = message + "\r\n请您确定是否要继续操作？";

			new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setCancelable(true)
					.setPositiveButton("确定", new TradeFinanceContractOpenListener(this, data_weituo, contractId, contractName))
					.setNegativeButton("取消", new TradeFinanceContractCancelListener(this)).create().show();
		} else {
			Logger.error(TAG, "startContract--->list==null");
		}
	}

	public static final String	TAG	= TradeQueryActivity_Finance_Contract.class.getSimpleName();
}
