/*
 * Builds the fund trading tab's pages: createViewForRange1000 turns each function id from 1000 to
 * 1008 into a new view and returns null for any other id. onResume refreshes the Layout_Trade_Keep
 * page when function 1008 is active and that page has been built.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.Layout_Trade_Keep;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;
import obnonia.qlmobile.view.fund.ExchangeLayout;
import obnonia.qlmobile.view.fund.Fund_CancelOrder;
import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import obnonia.qlmobile.view.fund.SetBonusLayout;

public class TradeTabHost_Fund extends TradeTabHost_Base {
	public static final String TAG3 = TradeTabHost_Fund.class.getSimpleName();
	/**
	 * Set only when id 1008 is built and null until then, which onResume checks.
	 */
	Layout_Trade_Keep keepLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.tradeTabHostFund = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG3, "onResume");
		switch (this.functionId) {
		case 1008: // 自选
			if (keepLayout != null)
				keepLayout.requestStockRefresh();
			break;
		}
	}

	@Override
	public View createViewForRange1000(int id) {
		ViewGroup view = null;
		switch (id) {
		// 基金交易
		case 1000:
			view = new OrderPlaceLayout(context, 0);
			break;
		case 1001:
			view = new OrderPlaceLayout(context, 1);
			// keepPending marks a code waiting to be restored; it is cleared after one use, so
			// only the first form built afterwards receives the code.
			if (keepPending) {
				String code = (String) stateMap.get(app.moreIdMap.get(8));
				// When the entry under moreIdMap's key 8 is empty, the other label is tried: if
				// that key is "证券代码" it reads "基金代码", otherwise "证券代码".
				if(TextUtils.isEmpty(code)){
					String s = (String) app.moreIdMap.get(8);
					if(s.equals("证券代码")){
						code = (String) stateMap.get("基金代码");
					}else{
						code = (String) stateMap.get("证券代码");
					}
				}
				((OrderPlaceLayout) view).restoreCode(code);
				keepPending = false;
			}
			break;
		case 1002:
			view = new OrderPlaceLayout(context, 2);
			break;
		case 1003: // 基金交易：撤单
			LayoutInflater inflater = LayoutInflater.from(context);
			View contentView = inflater.inflate(R.layout.fund_cancelorder,
					null);
			Fund_CancelOrder cancelOrderView = (Fund_CancelOrder) contentView
					.findViewById(R.id.Cancel_Order);
			// The list is initialised, reset and skipNextQuery cleared before requestOrders, so
			// each build of this page sends a fresh order query.
			cancelOrderView.init();
			cancelOrderView.reset();
			app.skipNextQuery = false;
			cancelOrderView.requestOrders();
			view = cancelOrderView;
			break;
		case 1004: // 基金交易：设置分红
			view = new SetBonusLayout(context);
			break;
		case 1005: // 基金交易：基金转换
			view = new ExchangeLayout(context);
			break;
		case 1006:
			view = new Layout_Fund_KH(context);
			break;
		case 1007: // 基金交易：风险测评
			view = new Layout_Fund_FXCP(context);
			break;
		case 1008: // 基金交易：我的自选
			 keepLayout = new Layout_Trade_Keep(context, this);
			view = keepLayout;
			break;
		}
		return view;
	}

}
