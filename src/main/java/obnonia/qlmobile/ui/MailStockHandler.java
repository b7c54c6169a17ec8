/*
 * Handles the quote lookup reply for the stock in the current mail. On what 100 it takes the name
 * from the app's codeQuotes and stores it on activity.stock. It then prefixes the content view
 * with a line giving the code and name. An empty codeQuotes shows a dialog instead.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;

class MailStockHandler extends Handler
{

	final MailContentActivity	activity;

	MailStockHandler(MailContentActivity activity)
	{
		this.activity = activity;
	}

	// 处理从服务端获得的股票代码
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
			case 100:
			{

				if (activity.app.codeQuotes.size() < 1)
				{
					// 代码不存在
					DialogHelper.showMessage(activity.context, "提示", "代码不存在！");
					break;
				}
				
				StockInfo stkInfo = null;
				// The loop leaves stkInfo at the last entry. It returns early, skipping the base
				// handleMessage, only when the single entry is an index.
				for (int i = 0; i < activity.app.codeQuotes.size(); i++)
				{
					stkInfo = (StockInfo) activity.app.codeQuotes.get(i);

					if ((stkInfo.isIndex()) && (activity.app.codeQuotes.size() == 1))
					{
						return;
					}
				}
				
				//将名称更新到股票信息中
				activity.stock.name = stkInfo.name;                        
				Logger.info(MailContentActivity.TAG, "Hq   stockname = " + stkInfo.name);

				String text="索取代码："+activity.stock.code+" "+activity.stock.name+"\n正文：";
				if (activity.contentView != null)
				{
					// Prepends to the text already shown, so each further what 100 reply adds the
					// prefix again.
					activity.contentView.setText(text+activity.contentView.getText().toString());
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
