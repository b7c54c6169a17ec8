/*
 * Starts the StockSetting activity from the stock list when clicked.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener
{
	final MyStockList	stockList;

	SettingClickListener(MyStockList stockList)
	{
		this.stockList = stockList;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent1 = new Intent(stockList, StockSetting.class);
		stockList.startActivity(intent1); // 启动活动界面
	}
}
