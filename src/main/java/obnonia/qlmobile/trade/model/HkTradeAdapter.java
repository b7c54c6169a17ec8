package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;

/**
 * 港股交易连接（trade.cfg [main] market 选择）。港股请求另带服务密码(16)。
 */
public class HkTradeAdapter extends TradeConnection {
	public HkTradeAdapter(QLMobile app) {
		super(app);
	}

	// 股票持仓 [146,10]
	@Override
	public int requestPositionList(int market, int start, int count) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		packet.put(16, app.tradeRegistry.servicePassword);
		packet.put(11, start);
		packet.put(12, count);
		packet.put(6, market);
		return sendRequest(146, 10, packet);
	}

	// 修改密码 [146,30]：11 类别，12 标志，42/41 原/新登录密码，32/31 原/新交易密码
	@Override
	public int requestChangePassword(int passwordType, int flag, String oldLoginPassword,
			String newLoginPassword, String oldTradePassword, String newTradePassword) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		packet.put(16, app.tradeRegistry.servicePassword);
		packet.put(11, passwordType);
		packet.put(12, flag);
		packet.put(42, oldLoginPassword);
		packet.put(41, newLoginPassword);
		packet.put(32, oldTradePassword);
		packet.put(31, newTradePassword);
		return sendRequest(146, 30, packet);
	}
}
