/*
 * Shows the fund holdings page: a fund panel above a holdings list. It registers itself on the
 * application object and installs its own handler. On every resume, refresh clears the panel and
 * reloads the list, so the page never keeps values from an earlier visit.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.view.Window;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeep_Fund;
import obnonia.qlmobile.view.fund.Fund_Query_Keep;

/**
 * 功能：基金持仓（FundTradeActivity 的第 0 页）。上面是资金面板，下面是基金持仓列表；
 * 持仓回报装完后由 Fund_Query_Keep 请资金面板取资金。
 */
public class FundKeepActivity extends TradeBaseActivity {
	public SH_TradeKeep_Fund fundLayout;
	public Fund_Query_Keep keepLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_keep);
		// The activity is published on the app object before its views are looked up. refresh runs
		// only from onResume, which follows onCreate, so both view fields are set by then.
		app.fundKeepActivity = this;
		handler = new FundKeepHandler(this, this);
		fundLayout = (SH_TradeKeep_Fund) findViewById(R.id.fund_panel);
		keepLayout = (Fund_Query_Keep) findViewById(R.id.keep_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 资金面板先回到 "---"，持仓从头重取 */
	public void refresh() {
		fundLayout.resetFields();
		keepLayout.onDataCount(1);
	}
}
