package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;

/**
 * 沪深交易连接（trade.cfg [main] market 选择）。目前只有 QLMobile 用到的构造函数，
 * 交易请求方法随交易模块补上。
 */
public class ShTradeAdapter extends TradeConnection {
	public ShTradeAdapter(QLMobile app) {
		super(app);
	}
}
