/*
 * Turns each trade call into a keyed QueryResult packet, sends it as function 146 with a
 * sub-function number, and returns sendRequest's int. accountPacket supplies the login fields to
 * every request; orderPacket adds side, code, price and quantity, and ipoPacket adds the new-share
 * fields. Each call builds a fresh packet, so requests share nothing except the registry values
 * read at call time. Some calls share a sub-function and differ only in the fields they add:
 * sendOrder and sendEntrust both go to 35, and changeEntrust and sendChangeOrder both go to 31.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;

/**
 * 港股交易连接（trade.cfg [main] market 选择）。港股请求另带服务密码(16)。
 * 港股、港股通(HGT)和美股界面共用这些请求；字段号与沪深相同：5 股东账号，6 市场，8 代码，
 * 10 委托编号，20 买卖方向，31 币种，38 数量，39 价格。
 */
public class HkTradeAdapter extends TradeConnection {
	public HkTradeAdapter(QLMobile app) {
		super(app);
	}

	/**
	 * Account (1), password (2) and service password (16) are read from app.tradeRegistry each
	 * time, so a changed login takes effect on the next request.
	 */
	private QueryResult accountPacket() {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		packet.put(16, app.tradeRegistry.servicePassword);
		return packet;
	}

	/**
	 * Field 20 is the direction as an int here. requestBankTransfer puts the bank code in field
	 * 20, so the field's meaning depends on the sub-function.
	 */
	private QueryResult orderPacket(int direction, String code, String price, int amount) {
		QueryResult packet = accountPacket();
		packet.put(20, direction);
		packet.put(8, code);
		packet.put(39, price);
		packet.put(38, amount);
		return packet;
	}

	// 证券信息 [146,20]
	@Override
	public int requestStockInfo(String code, int market) {
		QueryResult packet = accountPacket();
		packet.put(8, code);
		packet.put(6, market);
		return sendRequest(146, 20, packet);
	}

	// 最大可买卖数量 [146,26]：17 证券类别，21 交易类型，18 买入时的委托标志
	@Override
	public int requestMaxAmount(String holder, int market, String code,
			String price, int direction, int currency, int securityType,
			int flag, String priceType) {
		// Quantity 0 is sent because this call asks the server for an amount rather than placing
		// an order. Holder and market are added on top of the order packet.
		QueryResult packet = orderPacket(direction, code, price, 0);
		packet.put(5, holder);
		packet.put(6, market);
		packet.put(31, currency);
		packet.put(17, securityType);
		packet.put(21, flag);
		// For a null or empty priceType, field 18 is left out entirely rather than sent as an
		// empty value.
		if (priceType != null && priceType.length() > 0)
			packet.put(18, priceType);
		return sendRequest(146, 26, packet);
	}

	// 资金 [146,2]
	@Override
	public int requestAssetSummary(int currency) {
		QueryResult packet = accountPacket();
		packet.put(31, currency);
		return sendRequest(146, 2, packet);
	}

	// 可撤/可改委托 [146,7]
	@Override
	public int requestEntrustList(int start, int count) {
		QueryResult packet = accountPacket();
		// start and count go out unchecked in fields 11 and 12.
		packet.put(11, start);
		packet.put(12, count);
		return sendRequest(146, 7, packet);
	}

	// 撤单 [146,28]：3 股东代码，21 交易盘别
	@Override
	public int requestCancelEntrust(String holder, String orderNo,
			String operatorNo, String code, int market, int direction,
			int amount, String price, int flag) {
		// The whole order row is sent with the order number. holder and market are added
		// separately because this orderPacket has no fields 5 or 6.
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(5, holder);
		packet.put(6, market);
		packet.put(10, orderNo);
		packet.put(3, operatorNo);
		packet.put(21, flag);
		return sendRequest(146, 28, packet);
	}

	// 港股委托 [146,32]：18 委托类型，21 市价标志，19 委托标志，23 可买卖数量 -> 10 合同号
	@Override
	public int submitEntrust(int direction, String code, String price, int amount,
			int orderType, int marketPriceMode, int orderFlag, int currency, int available) {
		// No market (6) or holder (5) is sent for this order, unlike sendOrder and sendEntrust,
		// which add market.
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(18, orderType);
		packet.put(21, marketPriceMode);
		packet.put(19, orderFlag);
		packet.put(31, currency);
		packet.put(23, available);
		return sendRequest(146, 32, packet);
	}

	// 港股通委托 [146,35] -> 10 委托编号
	@Override
	public int sendOrder(int direction, String code, String price, int amount, int market,
			int currency, int securityType, int available) {
		// Shares sub-function 35 with sendEntrust. The two differ only in the currency (31),
		// security type (17) and available quantity (23) added here.
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(6, market);
		packet.put(31, currency);
		packet.put(17, securityType);
		packet.put(23, available);
		return sendRequest(146, 35, packet);
	}

	// 美股委托 [146,35]
	@Override
	public int sendEntrust(int direction, String code, String price, int amount, int market) {
		// Only market is added to the order packet, so no currency goes out with this order.
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(6, market);
		return sendRequest(146, 35, packet);
	}

	// 港股改单 [146,31] -> 10 委托编号
	@Override
	public int changeEntrust(String orderNo, String code, String price, int amount,
			int direction, int market) {
		// Same sub-function as sendChangeOrder, but without security type (17) or currency (31).
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(10, orderNo);
		packet.put(6, market);
		return sendRequest(146, 31, packet);
	}

	// 港股通、美股改单 [146,31]
	@Override
	public int sendChangeOrder(String orderNo, String code, String price, int amount,
			int direction, int market, int securityType, int currency) {
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(10, orderNo);
		packet.put(6, market);
		packet.put(17, securityType);
		packet.put(31, currency);
		return sendRequest(146, 31, packet);
	}

	// 委托费用 [146,36]：13 日期 -> 每行 25 费用名，26 金额
	@Override
	public int queryTax(int direction, String code, String price, int amount, int market,
			int currency, int flag, String date) {
		// Direction, code, price and quantity come from orderPacket. The date goes in field 13 as
		// the caller's string.
		QueryResult packet = orderPacket(direction, code, price, amount);
		packet.put(6, market);
		packet.put(31, currency);
		packet.put(21, flag);
		packet.put(13, date);
		return sendRequest(146, 36, packet);
	}

	// 新股申购 [146,165] / 改单 [146,166]：30 申购类别（1 现金，2 融资）
	private QueryResult ipoPacket(String code, int type, String financingAmount,
			String financingRatio, String quantity, String amount, String fee,
			String advanceAmount) {
		// Amounts and ratios are passed as strings exactly as given. Only type goes into field 30
		// as an int.
		QueryResult packet = accountPacket();
		packet.put(8, code);
		packet.put(30, type);
		packet.put(45, financingAmount);
		packet.put(46, financingRatio);
		packet.put(41, quantity);
		packet.put(42, amount);
		packet.put(47, fee);
		packet.put(48, advanceAmount);
		return packet;
	}

	@Override
	public int sendIpoBuy(String code, int type, String financingAmount, String financingRatio,
			String quantity, String amount, String fee, String advanceAmount) {
		return sendRequest(146, 165, ipoPacket(code, type, financingAmount, financingRatio,
				quantity, amount, fee, advanceAmount));
	}

	@Override
	public int sendIpoModify(String orderNo, String code, int type, String financingAmount,
			String financingRatio, String quantity, String amount, String fee,
			String advanceAmount) {
		// Modify reuses the buy packet and adds the order number in field 10, sending to 166
		// instead of 165.
		QueryResult packet = ipoPacket(code, type, financingAmount, financingRatio,
				quantity, amount, fee, advanceAmount);
		packet.put(10, orderNo);
		return sendRequest(146, 166, packet);
	}

	// 新股撤单 [146,167]：字段号同已申购列表（41-45，63）
	@Override
	public int sendCancel(String orderNo, String code, int type, String quantity, String amount,
			String batchCount, String direction, String lever, String tradeOrderNo) {
		// Fields 43 to 45 carry batch count, direction and lever here. In ipoPacket, field 45 is
		// the financing amount, so the same number means different things per sub-function.
		QueryResult packet = accountPacket();
		packet.put(10, orderNo);
		packet.put(8, code);
		packet.put(30, type);
		packet.put(41, quantity);
		packet.put(42, amount);
		packet.put(43, batchCount);
		packet.put(44, direction);
		packet.put(45, lever);
		packet.put(63, tradeOrderNo);
		return sendRequest(146, 167, packet);
	}

	// 银证转账 [146,41]，direction 1 银行转证券，0 证券转银行 -> 35 流水号
	@Override
	public int requestBankTransfer(String bankCode, String bankAccount,
			String currency, String amount, int direction, String fundPassword,
			String bankPassword) {
		// Puts the same fields as ShTradeAdapter's bankPacket inline, plus the HK service
		// password. For example, moving funds from the bank into securities sends 1 in field 34.
		QueryResult packet = accountPacket();
		packet.put(20, bankCode);
		packet.put(44, bankAccount);
		packet.put(31, currency);
		packet.put(36, fundPassword);
		packet.put(37, bankPassword);
		packet.put(33, amount);
		packet.put(34, direction);
		return sendRequest(146, 41, packet);
	}

	// 可转出金额 [146,45] -> 73
	@Override
	public int setCurrency(String currency) {
		// Stores nothing locally. It only sends the currency in field 31 to sub-function 45.
		QueryResult packet = accountPacket();
		packet.put(31, currency);
		return sendRequest(146, 45, packet);
	}

	// 存款 [146,81]：30 存入方式，13 日期
	@Override
	public int requestDeposit(int currency, int bankCode, String bankAccount,
			String amount, String date, int type) {
		// Currency and bank code go out as ints here, while requestBankTransfer sends them as
		// strings in the same fields 31 and 20.
		QueryResult packet = accountPacket();
		packet.put(31, currency);
		packet.put(20, bankCode);
		packet.put(44, bankAccount);
		packet.put(33, amount);
		packet.put(13, date);
		packet.put(30, type);
		return sendRequest(146, 81, packet);
	}

	// 取款 [146,82]：44 银行账号
	@Override
	public int requestWithdraw(int currency, String bankAccount, String secondaryNo,
			String amount, String date) {
		// The secondary number goes in field 45 next to the bank account in 44.
		QueryResult packet = accountPacket();
		packet.put(31, currency);
		packet.put(44, bankAccount);
		packet.put(45, secondaryNo);
		packet.put(33, amount);
		packet.put(13, date);
		return sendRequest(146, 82, packet);
	}

	// 存款合同撤销 [146,84]
	@Override
	public int cancelContract(String contractNo) {
		QueryResult packet = accountPacket();
		// Only the contract number is added, in field 40.
		packet.put(40, contractNo);
		return sendRequest(146, 84, packet);
	}

	// 股票持仓 [146,10]
	@Override
	public int requestPositionList(int market, int start, int count) {
		// The three login fields are built inline instead of through accountPacket, so a change to
		// accountPacket does not reach this request.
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
		// Sends both the login-password pair and the trade-password pair to sub-function 30.
		// ShTradeAdapter sends only the trade pair, to 25. The login fields are inline, as in
		// requestPositionList.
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
