/*
 * Builds a numbered-field packet for each trade query or fund action and sends it through the
 * given TradeConnection under main function 146, returning whatever sendRequest returns. Three
 * private helpers stack on one another: accountPacket starts every packet with the login
 * credentials from TradeData, orderFilter adds holder, market and code, and fundPacket adds fund
 * account and company. Each public method picks a helper, adds its own fields and sends. The class
 * keeps no state, so its methods may be called in any order.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;

/**
 * 交易查询与基金业务请求：每个方法用登录账户组一个字段包，经交易连接发往 146 的子功能号。
 * 字段号：1 资金账号，2 密码，16 服务密码（港股），5 股东账号，6 市场，8 证券/基金代码，10 委托编号，
 * 11/12 起始位置/条数，13/14 起止日期，20 买卖类别，25 基金账号，30 基金公司代码，
 * 38 数量，39 价格。
 */
public class TradeRequests {

	/**
	 * Private so the class is only used through its static methods.
	 */
	private TradeRequests() {
	}

	private static QueryResult accountPacket(TradeData data) {
		QueryResult packet = new QueryResult();
		packet.put(1, data.accountNo);
		packet.put(2, data.password);
		// The service password goes in only when QLMobile.shMarket is false; otherwise field 16 is
		// left out of the packet.
		if (!QLMobile.shMarket)
			packet.put(16, data.servicePassword);
		return packet;
	}

	private static QueryResult orderFilter(TradeData data, String holder, String market,
			String code) {
		// Starts from the account packet, so every order or holdings filter also carries the
		// credentials.
		QueryResult packet = accountPacket(data);
		packet.put(5, holder);
		packet.put(6, market);
		packet.put(8, code);
		return packet;
	}

	private static QueryResult fundPacket(TradeData data, String fundAccount, String company) {
		QueryResult packet = accountPacket(data);
		packet.put(25, fundAccount);
		packet.put(30, company);
		return packet;
	}

	// 可撤委托 [146,55]
	public static int queryCancelableOrders(TradeConnection adapter, TradeData data,
			String holder, String market, String code, String orderNo) {
		QueryResult packet = orderFilter(data, holder, market, code);
		packet.put(10, orderNo);
		return adapter.sendRequest(146, 55, packet);
	}

	// 历史委托 [146,56]
	public static int queryOrders(TradeConnection adapter, TradeData data,
			String holder, String market, String code, String orderNo,
			String beginDate, String endDate) {
		QueryResult packet = orderFilter(data, holder, market, code);
		packet.put(10, orderNo);
		// The dates are passed on as given; no format check happens here.
		packet.put(13, beginDate);
		packet.put(14, endDate);
		return adapter.sendRequest(146, 56, packet);
	}

	// 期权委托 [146,57]
	public static int queryOptionOrders(TradeConnection adapter, TradeData data,
			String holder, String market, String code, String beginDate, String endDate) {
		QueryResult packet = orderFilter(data, holder, market, code);
		packet.put(13, beginDate);
		packet.put(14, endDate);
		return adapter.sendRequest(146, 57, packet);
	}

	// 股票持仓 [146,10]
	public static int queryStocks(TradeConnection adapter, TradeData data,
			String holder, String market, String code, int start) {
		QueryResult packet = orderFilter(data, holder, market, code);
		// Only a start position is sent, with no count in field 12, unlike queryFundInfo and
		// queryFundOrders.
		packet.put(11, start);
		return adapter.sendRequest(146, 10, packet);
	}

	// 基金持仓 [146,54]
	public static int queryFundKeep(TradeConnection adapter, TradeData data,
			String fundAccount, String company, String code, int start) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		packet.put(11, start);
		return adapter.sendRequest(146, 54, packet);
	}

	// 基金信息 [146,59]
	public static int queryFundInfo(TradeConnection adapter, TradeData data,
			String fundAccount, String company, String code, int start, int count) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		packet.put(11, start);
		packet.put(12, count);
		return adapter.sendRequest(146, 59, packet);
	}

	// 基金公司 [146,60]
	public static int queryFundCompanies(TradeConnection adapter, TradeData data,
			String fundAccount, String company) {
		// The company query carries only the account and fund fields, with no code or paging.
		return adapter.sendRequest(146, 60, fundPacket(data, fundAccount, company));
	}

	// 基金账户 [146,58]：回报装入 TradeData.ofAccountList
	public static int queryFundAccounts(TradeConnection adapter, TradeData data) {
		return adapter.sendRequest(146, 58, accountPacket(data));
	}

	// 基金公司资料 [146,63]
	public static int requestCompanyList(TradeConnection adapter, TradeData data,
			String fundAccount, String company) {
		return adapter.sendRequest(146, 63, fundPacket(data, fundAccount, company));
	}

	// 基金委托 [146,50]
	public static int submitFundOrder(TradeConnection adapter, TradeData data,
			String fundAccount, String code, int direction, String amount, String price,
			String company, int chargeMode, int redeemFlag) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		// Direction is put as an int, while amount and price go as the strings passed in.
		packet.put(20, direction);
		packet.put(38, amount);
		packet.put(39, price);
		// Fields 41 and 42 carry chargeMode and redeemFlag.
		packet.put(41, chargeMode);
		packet.put(42, redeemFlag);
		return adapter.sendRequest(146, 50, packet);
	}

	// 可撤基金委托 [146,51]
	public static int queryFundOrders(TradeConnection adapter, TradeData data, int start,
			int count) {
		// Built on accountPacket, so no fund account or company narrows this query; only paging is
		// added.
		QueryResult packet = accountPacket(data);
		packet.put(11, start);
		packet.put(12, count);
		return adapter.sendRequest(146, 51, packet);
	}

	// 基金撤单 [146,62]
	public static int cancelFundOrder(TradeConnection adapter, TradeData data,
			String fundAccount, String company, String code, String orderNo) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		packet.put(10, orderNo);
		// Cancelling sends the fund account, company, code and order number together.
		return adapter.sendRequest(146, 62, packet);
	}

	// 基金转换 [146,53]：46 转入基金代码
	public static int submitFundExchange(TradeConnection adapter, TradeData data,
			String fundAccount, String code, String targetCode, String amount, String company) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		packet.put(46, targetCode);
		packet.put(38, amount);
		return adapter.sendRequest(146, 53, packet);
	}

	// 分红方式设置 [146,52]
	public static int submitBonusSetting(TradeConnection adapter, TradeData data,
			String fundAccount, String company, String code, int bonusType, int mode) {
		QueryResult packet = fundPacket(data, fundAccount, company);
		packet.put(8, code);
		packet.put(43, bonusType);
		// Field 21 holds mode here but bankName in openFundAccount, so its meaning depends on the
		// sub-function.
		packet.put(21, mode);
		return adapter.sendRequest(146, 52, packet);
	}

	// 基金开户 [146,61]
	public static int openFundAccount(TradeConnection adapter, TradeData data,
			String name, String company, String idNumber, String idType, String postCode,
			String gender, String address, String zipCode, String phone, String email,
			String bankAccount, String bankName, String birthday, String remark) {
		// The fund account given to fundPacket is an empty string, so field 25 is present but
		// blank, while the company comes from the argument.
		QueryResult packet = fundPacket(data, "", company);
		packet.put(4, name);
		packet.put(47, idNumber);
		packet.put(48, idType);
		packet.put(89, postCode);
		packet.put(49, gender);
		packet.put(85, address);
		packet.put(50, zipCode);
		packet.put(84, phone);
		packet.put(86, email);
		packet.put(44, bankAccount);
		packet.put(21, bankName);
		packet.put(51, birthday);
		packet.put(83, remark);
		return adapter.sendRequest(146, 61, packet);
	}
}
