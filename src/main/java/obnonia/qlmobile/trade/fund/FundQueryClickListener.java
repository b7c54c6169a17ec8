/*
 * Opens one of six fund query screens from the query activity. onClick compares the clicked view
 * by identity against the activity's button fields, picks the matching screen class and puts that
 * screen's title string into a Bundle under the "Title" key. The app-wide skipNextQuery flag is
 * cleared before the chosen screen is started.
 */
package obnonia.qlmobile.trade.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.view.fund.Fund_Query_Account;
import obnonia.qlmobile.view.fund.Fund_Query_Company;
import obnonia.qlmobile.view.fund.Fund_Query_Entrust;
import obnonia.qlmobile.view.fund.Fund_Query_HisBargain;
import obnonia.qlmobile.view.fund.Fund_Query_HisEntrust;
import obnonia.qlmobile.view.fund.Fund_Query_OFCode;

class FundQueryClickListener implements View.OnClickListener
{
	final FundQueryActivity queryActivity;
	
	FundQueryClickListener(FundQueryActivity activity)
	{
		this.queryActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Clears the app-wide skipNextQuery before any query screen is launched.
		queryActivity.app.skipNextQuery=false;
		Intent intent = null;
		Bundle data = new Bundle();
		// Buttons are matched by reference, so this listener only works when it is attached to the
		// exact button objects held in the activity's fields.
		if(v==queryActivity.entrustButton)
		{
			intent = new Intent(queryActivity, Fund_Query_Entrust.class);
			data.putString("Title", "当日委托");
		}else if(v==queryActivity.hisEntrustButton)
		{
			intent = new Intent(queryActivity, Fund_Query_HisEntrust.class);
			data.putString("Title", "历史委托");
		}else if(v==queryActivity.hisBargainButton)
		{
			intent = new Intent(queryActivity, Fund_Query_HisBargain.class);
			data.putString("Title", "历史成交");
		}else if(v==queryActivity.ofCodeButton)
		{
			intent = new Intent(queryActivity, Fund_Query_OFCode.class);
			data.putString("Title", "基金代码查询");
		}else if(v==queryActivity.companyButton)
		{
			intent = new Intent(queryActivity, Fund_Query_Company.class);
			data.putString("Title", "基金公司查询");
		}else if(v==queryActivity.accountButton)
		{
			intent = new Intent(queryActivity, Fund_Query_Account.class);
			data.putString("Title", "基金账户查询");
		}
		// The Bundle is attached as intent extras, so the started screen receives the title under
		// the "Title" key.
		intent.putExtras(data);
		queryActivity.startActivity(intent);
	}
}
