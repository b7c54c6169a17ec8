/*
 * Fills in the Shanghai/Shenzhen requests by building packets in layers. accountPacket gives
 * fields 1 and 2; pagePacket adds paging; datePacket adds a date range; orderPacket adds an
 * order's holder, market, code, price, quantity and direction. Each method builds a fresh packet,
 * adds its own fields, and returns sendRequest's int for function 146 and its sub-function. Four
 * kinds of entrust share sub-function 27 and differ by one extra field. Three credit lists share
 * creditListPacket, and transfer and balance share bankPacket.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;

/**
 * 沪深交易连接（trade.cfg [main] market 选择）。给 TradeConnection 中沪深交易用到的请求
 * 填上内容：每个请求带资金账号(1)和密码(2)，再按功能加字段，发往 146 的对应子功能号。
 * 字段号与应答里的同名字段一致：5 股东账号，6 市场，8 证券代码，10 委托编号，
 * 11 起始位置，12 请求条数，13/14 起止日期，20 买卖类别，38 数量，39 价格。
 */
public class ShTradeAdapter extends TradeConnection {
	public ShTradeAdapter(QLMobile app) {
		super(app);
	}

	/**
	 * No service password (16) is added here, unlike HkTradeAdapter. The values are read from
	 * app.tradeRegistry on every call.
	 */
	private QueryResult accountPacket() {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		return packet;
	}

	/**
	 * No bounds are checked, and start and count go out as given.
	 */
	private QueryResult pagePacket(int start, int count) {
		QueryResult packet = accountPacket();
		packet.put(11, start);
		packet.put(12, count);
		return packet;
	}

	/**
	 * Base of every dated list. Callers that pass count 0 (delivery, allotment, lottery and
	 * transfer lists) still send field 12 with the value 0.
	 */
	private QueryResult datePacket(int start, int count, String beginDate, String endDate) {
		QueryResult packet = pagePacket(start, count);
		packet.put(13, beginDate);
		packet.put(14, endDate);
		return packet;
	}

	/**
	 * code and price are both Strings, so swapping them at a call site still compiles. Direction
	 * is the last parameter here, unlike HkTradeAdapter's orderPacket.
	 */
	private QueryResult orderPacket(String holder, int market, String code,
			String price, int amount, int direction) {
		QueryResult packet = accountPacket();
		packet.put(5, holder);
		packet.put(6, market);
		packet.put(8, code);
		packet.put(39, price);
		packet.put(38, amount);
		packet.put(20, direction);
		return packet;
	}

	// 证券行情 [146,20]
	@Override
	public int requestStockInfo(String code, int market) {
		QueryResult packet = accountPacket();
		packet.put(8, code);
		packet.put(6, market);
		return sendRequest(146, 20, packet);
	}

	// 最大可买卖数量 [146,26]；priceType 非空时为市价委托的报价方式
	@Override
	public int requestMaxAmount(String holder, int market, String code,
			String price, int direction, int currency, int securityType,
			int flag, String priceType) {
		// The quantity is fixed at 0 because the server is being asked how much can be traded.
		QueryResult packet = orderPacket(holder, market, code, price, 0, direction);
		packet.put(31, currency);
		packet.put(17, securityType);
		packet.put(21, flag);
		// For a null or empty priceType, field 18 is omitted rather than sent empty.
		if (priceType != null && priceType.length() > 0)
			packet.put(18, priceType);
		return sendRequest(146, 26, packet);
	}

	// 委托 [146,27]
	@Override
	public int requestSimpleEntrust(String holder, int market, String code,
			String price, int amount, int direction) {
		// The bare order packet, with no flag (21) or remark (40).
		return sendRequest(146, 27, orderPacket(holder, market, code, price, amount, direction));
	}

	// 带提示标志的委托 [146,27]
	@Override
	public int requestEntrust(String holder, int market, String code,
			String price, int amount, int direction, int flag) {
		QueryResult packet = orderPacket(holder, market, code, price, amount, direction);
		// Identical to requestSimpleEntrust except for the prompt flag in field 21.
		packet.put(21, flag);
		return sendRequest(146, 27, packet);
	}

	// 带合约编号的委托（买券还券）[146,27]
	@Override
	public int requestEntrustWithRemark(String holder, int market, String code,
			String price, int amount, int direction, String remark) {
		QueryResult packet = orderPacket(holder, market, code, price, amount, direction);
		// The contract number for buy-to-repay goes in field 40.
		packet.put(40, remark);
		return sendRequest(146, 27, packet);
	}

	// 市价委托 [146,27]
	@Override
	public int requestMarketEntrust(String holder, int market, String code,
			String price, int amount, int direction, String priceType) {
		QueryResult packet = orderPacket(holder, market, code, price, amount, direction);
		// Field 18 is always sent here, even when empty, unlike requestMaxAmount, which drops it.
		packet.put(18, priceType);
		return sendRequest(146, 27, packet);
	}

	// 基金（新股放弃）委托 [146,204]
	@Override
	public int requestFundEntrust(String holder, int market, int direction,
			String code, int amount, String remark) {
		// The price goes out as an empty string, and the remark in field 40. The sub-function is
		// 204, not 27.
		QueryResult packet = orderPacket(holder, market, code, "", amount, direction);
		packet.put(40, remark);
		return sendRequest(146, 204, packet);
	}

	// 新股申购优先级 [146,208]
	@Override
	public int requestPriority(String holder, int market, String code, int priority, String remark) {
		QueryResult packet = accountPacket();
		packet.put(5, holder);
		packet.put(6, market);
		packet.put(8, code);
		// The priority number goes in field 7.
		packet.put(7, priority);
		packet.put(40, remark);
		return sendRequest(146, 208, packet);
	}

	// 退市整理/风险警示权限检查 [146,19]
	@Override
	public int requestTsCheck(String code, int market) {
		QueryResult packet = accountPacket();
		packet.put(8, code);
		packet.put(6, market);
		return sendRequest(146, 19, packet);
	}

	// 撤单 [146,28]
	@Override
	public int requestCancelEntrust(String holder, String orderNo,
			String operatorNo, String code, int market, int direction,
			int amount, String price, int flag) {
		// The full order packet is resent along with the order number (10) and the operator number
		// (3).
		QueryResult packet = orderPacket(holder, market, code, price, amount, direction);
		packet.put(10, orderNo);
		packet.put(3, operatorNo);
		packet.put(21, flag);
		return sendRequest(146, 28, packet);
	}

	// 可撤委托 [146,7]
	@Override
	public int requestEntrustList(int start, int count) {
		// Only the login and paging fields are sent.
		return sendRequest(146, 7, pagePacket(start, count));
	}

	// 资金 [146,2]
	@Override
	public int requestAssetSummary(int currency) {
		// The currency goes in field 31 as an int.
		QueryResult packet = accountPacket();
		packet.put(31, currency);
		return sendRequest(146, 2, packet);
	}

	// 股票持仓 [146,10]
	@Override
	public int requestPositionList(int market, int start, int count) {
		// Market is added on top of paging.
		QueryResult packet = pagePacket(start, count);
		packet.put(6, market);
		return sendRequest(146, 10, packet);
	}

	// 当日成交 [146,117]
	@Override
	public int requestTodayDeals(int start, int count) {
		return sendRequest(146, 117, pagePacket(start, count));
	}

	// 历史成交 [146,120]
	@Override
	public int requestDealList(int start, int count, String beginDate, String endDate) {
		// The date range and paging come from datePacket; only the sub-function distinguishes 120,
		// 56, 66, 67 and 9 below.
		return sendRequest(146, 120, datePacket(start, count, beginDate, endDate));
	}

	// 历史委托 [146,56]
	@Override
	public int requestHistoryEntrusts(int start, int count, String beginDate,
			String endDate) {
		return sendRequest(146, 56, datePacket(start, count, beginDate, endDate));
	}

	// 基金历史委托 [146,66]
	@Override
	public int requestFundEntrustList(int start, int count, String beginDate,
			String endDate) {
		return sendRequest(146, 66, datePacket(start, count, beginDate, endDate));
	}

	// 基金历史成交（已确认的委托）[146,67]
	@Override
	public int requestFundDealList(int start, int count, String beginDate,
			String endDate) {
		return sendRequest(146, 67, datePacket(start, count, beginDate, endDate));
	}

	// 资金流水 [146,9]
	@Override
	public int requestStatementList(int start, int count, String beginDate,
			String endDate) {
		return sendRequest(146, 9, datePacket(start, count, beginDate, endDate));
	}

	// 当日资金流水 [146,13]
	@Override
	public int requestFundQuery(int start, int count) {
		// Paging only, with no dates, unlike the dated statement list at 9.
		return sendRequest(146, 13, pagePacket(start, count));
	}

	// 交割单 [146,115]
	@Override
	public int requestDeliveryList(String beginDate, String endDate, int flag,
			int start) {
		// The count is fixed at 0 and only start moves through the list; the flag goes in field
		// 21.
		QueryResult packet = datePacket(start, 0, beginDate, endDate);
		packet.put(21, flag);
		return sendRequest(146, 115, packet);
	}

	// 新股配号 [146,126]
	@Override
	public int requestAllotmentList(String beginDate, String endDate,
			String code, int start) {
		// Same shape as the delivery list, with the code in field 8 instead of a flag.
		QueryResult packet = datePacket(start, 0, beginDate, endDate);
		packet.put(8, code);
		return sendRequest(146, 126, packet);
	}

	// 中签查询 [146,127]
	@Override
	public int requestLotteryResults(String beginDate, String endDate,
			String code, int start) {
		// Identical packet to the allotment list; only the sub-function, 127, differs.
		QueryResult packet = datePacket(start, 0, beginDate, endDate);
		packet.put(8, code);
		return sendRequest(146, 127, packet);
	}

	private QueryResult creditListPacket(String holder, String code, int market,
			int flag, int start, int count) {
		// Shared by 124, 125 and 139, so a field change here alters all three requests.
		QueryResult packet = pagePacket(start, count);
		packet.put(5, holder);
		packet.put(8, code);
		packet.put(6, market);
		packet.put(21, flag);
		return packet;
	}

	// 融资明细 [146,124]（直接还款按股东账号、合约编号查）
	@Override
	public int requestCreditDebts(String holder, String code,
			int market, int flag, int start, int count) {
		return sendRequest(146, 124, creditListPacket(holder, code, market, flag, start, count));
	}

	// 融券明细（合约）[146,125]
	@Override
	public int requestCreditPositions(String holder, String code,
			int market, int flag, int start, int count) {
		return sendRequest(146, 125, creditListPacket(holder, code, market, flag, start, count));
	}

	// 直接还款 [146,131]：40 合约编号，21 还款方式（1 指定合约），33 金额 -> 19 提示文字
	@Override
	public int requestCreditRepay(String holder, String contractNo,
			String code, int market, int repayMode, String amount) {
		// The amount goes out as a string in field 33.
		QueryResult packet = accountPacket();
		packet.put(5, holder);
		packet.put(40, contractNo);
		packet.put(8, code);
		packet.put(6, market);
		packet.put(21, repayMode);
		packet.put(33, amount);
		return sendRequest(146, 131, packet);
	}

	// 信用持仓 [146,138]：17 信用类别 -> 每行 8 代码，22 可划转数量
	@Override
	public int requestCreditHoldings(String code, int market, int creditType,
			int start, int count) {
		// No holder (5) is sent, only the code, the market and the credit type.
		QueryResult packet = pagePacket(start, count);
		packet.put(8, code);
		packet.put(6, market);
		packet.put(17, creditType);
		return sendRequest(146, 138, packet);
	}

	// 直接还券 [146,132]：38 数量 -> 10 委托编号
	@Override
	public int sendRepayStockRequest(String holder, String contractNo,
			String code, int market, String amount) {
		// The quantity is a string in field 38, while orderPacket puts an int there.
		QueryResult packet = accountPacket();
		packet.put(5, holder);
		packet.put(40, contractNo);
		packet.put(8, code);
		packet.put(6, market);
		packet.put(38, amount);
		return sendRequest(146, 132, packet);
	}

	// 担保品划转 [146,135]：46 对方股东账号，30 划转方式（1 信用），36 密码 -> 10 委托编号
	@Override
	public int requestCollateralTransfer(String holder, String code, int market,
			String price, String quoteType, String entrustType, String fundAccount,
			String otherHolder, String remark, String amount, int direction,
			int mode, String password) {
		// Fields 1 and 38 are first filled by orderPacket with the login account and 0, then put
		// again with fundAccount and amount. These later puts must stay after the orderPacket
		// call.
		QueryResult packet = orderPacket(holder, market, code, price, 0, direction);
		packet.put(1, fundAccount);
		packet.put(18, quoteType);
		packet.put(21, entrustType);
		packet.put(46, otherHolder);
		packet.put(40, remark);
		packet.put(38, amount);
		packet.put(30, mode);
		packet.put(36, password);
		return sendRequest(146, 135, packet);
	}

	// 担保品划转撤单 [146,136]
	@Override
	public int requestCreditCancel(String holder, String code, int market,
			String remark, String orderNo) {
		// The order to cancel is identified by the remark (40) and the order number (10).
		QueryResult packet = accountPacket();
		packet.put(5, holder);
		packet.put(8, code);
		packet.put(6, market);
		packet.put(40, remark);
		packet.put(10, orderNo);
		return sendRequest(146, 136, packet);
	}

	// 可撤担保品划转委托 [146,139]
	@Override
	public int requestCreditEntrustList(String holder, String code,
			int market, int flag, int start, int count) {
		return sendRequest(146, 139, creditListPacket(holder, code, market, flag, start, count));
	}

	// 对方（信用/普通）股东账号 [146,145] -> 每行 5 账号，7 市场
	@Override
	public int requestStockHolderList() {
		// Sends only the login fields.
		return sendRequest(146, 145, accountPacket());
	}

	// 基金风险测评 [146,65]：30 基金公司代码 -> 100 测评页地址
	@Override
	public int requestFundRiskLevel(String companyCode) {
		// Layout_Fund_FXCP calls this with an empty company code.
		QueryResult packet = accountPacket();
		packet.put(30, companyCode);
		return sendRequest(146, 65, packet);
	}

	/**
	 * Shared by transfer and balance. requestBankBalance takes bankPassword before fundPassword in
	 * its own parameter list but passes them here in this helper's order.
	 */
	private QueryResult bankPacket(String bankCode, String bankAccount,
			String currency, String fundPassword, String bankPassword) {
		QueryResult packet = accountPacket();
		packet.put(20, bankCode);
		packet.put(44, bankAccount);
		packet.put(31, currency);
		packet.put(36, fundPassword);
		packet.put(37, bankPassword);
		return packet;
	}

	// 银证转账 [146,41]，direction 1 银行转证券，0 证券转银行
	@Override
	public int requestBankTransfer(String bankCode, String bankAccount,
			String currency, String amount, int direction, String fundPassword,
			String bankPassword) {
		QueryResult packet = bankPacket(bankCode, bankAccount, currency, fundPassword, bankPassword);
		packet.put(33, amount);
		packet.put(34, direction);
		return sendRequest(146, 41, packet);
	}

	// 银行余额 [146,43]
	@Override
	public int requestBankBalance(String bankCode, String bankAccount,
			String currency, String bankPassword, String fundPassword) {
		// Sends the bank fields only, with no amount or direction.
		return sendRequest(146, 43, bankPacket(bankCode, bankAccount, currency, fundPassword, bankPassword));
	}

	// 转账流水 [146,44]
	@Override
	public int requestBankTransferList(String beginDate, String endDate,
			String bankCode, int start) {
		// The bank code goes in field 20, with the count fixed at 0.
		QueryResult packet = datePacket(start, 0, beginDate, endDate);
		packet.put(20, bankCode);
		return sendRequest(146, 44, packet);
	}

	// 多存管账户资金 [146,90]
	@Override
	public int requestBankAccounts() {
		// Sends only the login fields.
		return sendRequest(146, 90, accountPacket());
	}

	// 修改交易密码 [146,25]：32 原密码，31 新密码
	@Override
	public int requestChangePassword(int passwordType, int flag, String oldLoginPassword,
			String newLoginPassword, String oldTradePassword, String newTradePassword) {
		// Only the trade-password pair goes out, with the type and flag in fields 11 and 12, to
		// sub-function 25. HkTradeAdapter uses sub-function 30.
		QueryResult packet = accountPacket();
		packet.put(11, passwordType);
		packet.put(12, flag);
		packet.put(32, oldTradePassword);
		packet.put(31, newTradePassword);
		return sendRequest(146, 25, packet);
	}

	// 存管账户间调拨 [146,91]
	@Override
	public int accountTransfer(int type, String fundPassword, String outAccount,
			String inAccount, String amount, String currency, int flag) {
		QueryResult packet = accountPacket();
		// The outgoing account goes in field 45 and the receiving account in 46.
		packet.put(30, type);
		packet.put(36, fundPassword);
		packet.put(45, outAccount);
		packet.put(46, inAccount);
		packet.put(33, amount);
		packet.put(31, currency);
		packet.put(21, flag);
		return sendRequest(146, 91, packet);
	}

	// 资金归集 [146,92]
	@Override
	public int collectFunds(String account, int type, String fundPassword,
			String currency, int flag) {
		QueryResult packet = accountPacket();
		// The single account goes in field 45, the same field accountTransfer uses for its
		// outgoing account.
		packet.put(45, account);
		packet.put(30, type);
		packet.put(36, fundPassword);
		packet.put(31, currency);
		packet.put(21, flag);
		return sendRequest(146, 92, packet);
	}

	// 调拨/归集流水 [146,93]
	@Override
	public int querySfcgDetail() {
		// Sends only the login fields.
		return sendRequest(146, 93, accountPacket());
	}
}
