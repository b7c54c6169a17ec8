/*
 * Builds the fund query page. Six buttons share one FundQueryClickListener, which is handed this
 * activity. Below them, a holdings list is reloaded each time the page resumes. The page's own
 * FundQueryHandler replaces the base handler for replies while this page is active.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.fund.Fund_Query_Keep;

/**
 * 功能：基金查询（FundTradeActivity 的一页）。六个按钮各开一个 Fund_Query_* 查询界面，
 * 下面列出基金持仓。
 */
public class FundQueryActivity extends TradeBaseActivity {
	Button entrustButton;
	Button hisEntrustButton;
	Button hisBargainButton;
	Button ofCodeButton;
	Button companyButton;
	Button accountButton;
	Fund_Query_Keep queryLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fund_query);
		handler = new FundQueryHandler(this, this);

		// One listener instance serves all six buttons. A new button therefore needs its own
		// findViewById and setOnClickListener call below, or its clicks go nowhere.
		View.OnClickListener listener = new FundQueryClickListener(this);
		entrustButton = (Button) findViewById(R.id.btn_entrust);
		hisEntrustButton = (Button) findViewById(R.id.btn_his_entrust);
		hisBargainButton = (Button) findViewById(R.id.btn_his_bargain);
		ofCodeButton = (Button) findViewById(R.id.btn_ofcode);
		companyButton = (Button) findViewById(R.id.btn_company);
		accountButton = (Button) findViewById(R.id.btn_account);
		entrustButton.setOnClickListener(listener);
		hisEntrustButton.setOnClickListener(listener);
		hisBargainButton.setOnClickListener(listener);
		ofCodeButton.setOnClickListener(listener);
		companyButton.setOnClickListener(listener);
		accountButton.setOnClickListener(listener);

		queryLayout = (Fund_Query_Keep) findViewById(R.id.keep_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from a query screen, so the holdings
		// list is fetched again each time the page comes back.
		queryLayout.onDataCount(1);
	}
}
