package obnonia.qlmobile.net;

import java.util.ArrayList;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.AppInfo;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;

/**
 * Builds and sends every request of the quote, certify and price-alarm connections
 * (global_net_class) and of the mail connection (Mail_Request).
 *
 * Quote requests (main 145) use the binary packers of MobileProtocol: the client's session id goes
 * into the frame id, a request code into the data-source id and the page id into the tag; the
 * reply handler in global_net_class checks the echoed request code (requestCodes[0] 145/10,
 * [1] 145/33, [2] 145/31, [3] 145/14, [4] 145/24) and page id; a server push (145/10) repeats the
 * code and tag of the request that opened the page (trend, deals or K-line). All other requests
 * carry one field-buffer record (QueryResult) as body. Field ids used in request records:
 * 1 action, 2 user (145/53), 3 date, 4 code list, 6 time, 8 name, 9 market, 10 code, 11 start,
 * 12 count, 13 type, 14 up price, 15 down price, 16 change limit, 17 flag, 18 market, 19 alarm
 * type, 20 version, 21 broker (qs) code, 22 broker id, 23 password, 24 content / branch code,
 * 25 contact / title, 26 flag, 27 date, 28 extra, 29 group, 30 request id, 31 extra text,
 * 32 sender, 33 user, 34 receiver, 35 receiver name, 36 sender name, 37 mail id, 38 client type,
 * 39 remark, 51 qsdm4x / product code, 59 system, 60 product, 67 device token, 68 yybdm,
 * 71 user name, 72 login extra, 73 login flag, 74 login reserve.
 */
public class RequestSender {

	/** Page id of the index strip (145/12 replies with tag 21 go to app.getAlertItems()). */
	private static final int TAG_INDEX = 21;
	private static final int TAG_PAGE = 17;
	private static final int TAG_BOARD = 24;
	private static final byte[] QUOTE_FIELDS = { 9, 10, 11, 12, 19, 1, 2, 3, 4, 5, 6, 7, 18, 74 };
	private static final byte[] INDEX_FIELDS = { 9, 10, 11, 12, 1, 5, 6, 7 };
	private static final byte[] DETAIL_FIELDS = { 9, 10, 11, 12, 19, 21, 1, 2, 3, 4, 5, 6, 7, 18, 72, 73, 74 };
	private static final byte[] LONGHU_FIELDS = { 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110 };
	private static final byte[] TREND_FIELDS = { 1, 2, 9, 10, 5, 22, 23, 24 };
	private static final byte[] TREND_FIELDS_ZHULI = { 1, 2, 9, 10, 5, 16, 17, 18, 14, 15 };
	private static final byte[] KLINE_FIELDS = { 11, 12, 13, 14, 15, 17, 6, 16, 28, 29 };
	private static final byte[] KLINE_FIELDS_ZHULI = { 11, 12, 13, 14, 15, 20, 24, 23, 22 };

	private RequestSender() {
	}

	// ------------------------------------------------------------------ helpers

	private static int nextCode(global_net_class client, int slot) {
		client.requestCodes[slot] = (client.requestCodes[slot] + 1) & 0x3FFF;
		return client.requestCodes[slot];
	}

	/** Trend, deal and K-line requests also own the 145/10 pushes of their page (checked against slot 0). */
	private static int nextPageCode(global_net_class client, int slot) {
		int code = nextCode(client, slot);
		client.requestCodes[0] = code;
		return code;
	}

	private static byte[] pageFields(global_net_class client) {
		byte[] f = client.app.fieldPushIds;
		return f != null && f.length > 0 ? f : QUOTE_FIELDS;
	}

	private static int sendFrame(global_net_class client, byte[] buf, int len) {
		if (len < 0)
			return len;
		return client.send(buf, 0, len);
	}

	/** Serializes the record behind a header and sends it on a quote/certify/alarm connection. */
	private static int sendRecord(global_net_class client, int main, int child, QueryResult f) {
		byte[] buf = new byte[8192];
		int size = f.encode(buf, 16, buf.length - 16);
		if (size < 0)
			return size;
		return sendFrame(client, buf,
				MobileProtocol.SendSessionPacket(main, child, 0, client.sessionId, 0, buf, 0, size + 16, 0));
	}

	/** Same for the mail connection (main 144). */
	private static int sendRecord(Mail_Request request, int child, QueryResult f) {
		byte[] buf = new byte[8192];
		int size = f.encode(buf, 16, buf.length - 16);
		if (size < 0)
			return size;
		size = MobileProtocol.SendSessionPacket(144, child, 0, request.sessionId, 0, buf, 0, size + 16, 0);
		if (size < 0)
			return size;
		return request.send(buf, 0, size);
	}

	private static QueryResult loginRecord(AppInfo info, String user, String pwd) {
		QueryResult f = new QueryResult();
		f.put(20, info.version);
		f.put(59, info.system);
		f.put(60, info.product);
		f.put(51, info.qsdm4x);
		f.put(68, info.yybdm);
		f.put(67, info.deviceToken);
		f.put(33, user);
		f.put(23, pwd);
		return f;
	}

	private static QueryResult userRecord(String user, int code) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(51, code);
		return f;
	}

	// ------------------------------------------------------------------ session (main 144)

	/** Account login on the certify server; the 144/5 reply carries the quote addresses. */
	public static int sendLogin(global_net_class client, AppInfo info, String user, String pwd) {
		return sendRecord(client, 144, 5, loginRecord(info, user, pwd));
	}

	public static int sendLogout(global_net_class client, AppInfo info, String user, String userName) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(71, userName);
		return sendRecord(client, 144, 13, f);
	}

	private static QueryResult quoteLoginRecord(AppInfo info, String user, String pwd, String userName,
			String extra, int flag, String reserve) {
		QueryResult f = loginRecord(info, user, pwd);
		f.put(71, userName);
		f.put(72, extra);
		f.put(73, flag);
		f.put(74, reserve);
		return f;
	}

	/** Login on the quote server (144/7): rights, notice, server time. */
	public static int sendQuoteLogin(global_net_class client, AppInfo info, String user, String pwd,
			String userName, String extra, int flag, String reserve) {
		return sendRecord(client, 144, 7, quoteLoginRecord(info, user, pwd, userName, extra, flag, reserve));
	}

	/** Writes a 144/7 login frame (session 0) into buf; returns its length or a negative value. */
	public static int buildLoginRequest(byte[] buf, int off, AppInfo info, String user, String pwd) {
		int size = quoteLoginRecord(info, user, pwd, "", "", 0, "").encode(buf, off + 16, buf.length - off - 16);
		if (size < 0)
			return size;
		return MobileProtocol.SendSessionPacket(144, 7, 0, 0, 0, buf, off, size + 16, 0);
	}

	/**
	 * Writes the fast reconnect (144/0) of a quote link that had logged in into buf, with the
	 * session of the link before in the frame; returns its length or a negative value.
	 */
	public static int buildReconnectRequest(byte[] buf, int off, AppInfo info, String user, int session) {
		int size = loginRecord(info, user, "").encode(buf, off + 16, buf.length - off - 16);
		if (size < 0)
			return size;
		return MobileProtocol.SendSessionPacket(144, 0, 0, session, 0, buf, off, size + 16, 0);
	}

	public static int sendSmsVerifyRequest(global_net_class client, AppInfo info, String phone, String pwd) {
		return sendRecord(client, 144, 20, loginRecord(info, phone, pwd));
	}

	public static int sendSmsCodeRequest(global_net_class client, AppInfo info, String phone) {
		return sendRecord(client, 144, 21, loginRecord(info, phone, ""));
	}

	/** Registration by phone number (144/1); the server answers with a notice text. */
	public static int send(global_net_class client, String version, String phone) {
		QueryResult f = new QueryResult();
		f.put(20, version);
		f.put(33, phone);
		return sendRecord(client, 144, 1, f);
	}

	public static int requestRetrievePassword(global_net_class client, String version, String phone) {
		QueryResult f = new QueryResult();
		f.put(20, version);
		f.put(33, phone);
		return sendRecord(client, 144, 2, f);
	}

	/** Broker list (144/40). */
	public static int requestQSYYBList(global_net_class client) {
		return sendRecord(client, 144, 40, new QueryResult());
	}

	/** Branch list of one broker (144/41). */
	public static int requestQSYYBList(global_net_class client, int qsCode) {
		QueryResult f = new QueryResult();
		f.put(21, qsCode);
		return sendRecord(client, 144, 41, f);
	}

	/** Broker/branch information page (144/42). */
	public static int requestQSInfo(global_net_class client, int qsCode, int yybCode) {
		QueryResult f = new QueryResult();
		f.put(21, qsCode);
		f.put(24, yybCode);
		return sendRecord(client, 144, 42, f);
	}

	/** Body of the trade-side 144/20 and 144/21 requests (sent by TradeConnection). */
	public static QueryResult buildPacket(AppInfo info, String account, String userName) {
		QueryResult f = loginRecord(info, account, "");
		f.put(71, userName);
		return f;
	}

	// ------------------------------------------------------------------ quotes (main 145)

	/** Intraday trend (145/33); trendType 13 plain, 101 with main-force data. */
	public static int requestTrend(global_net_class client, byte market, String code, int stockType,
			int trendType) {
		byte[] buf = new byte[1024];
		byte[] fields = trendType == 101 ? TREND_FIELDS_ZHULI : TREND_FIELDS;
		client.pageId = trendType;
		return sendFrame(client, buf, MobileProtocol.packShortRequest(client.sessionId, nextPageCode(client, 1),
				trendType, market, code, stockType, fields.length, fields, buf, 0));
	}

	/** K-line (145/31) up to end (yyyymmdd), count bars; tag 15 plain, 102 main-force. */
	public static int requestKLine(global_net_class client, byte market, String code, int stockType,
			int period, int end, int count, int tag, int productId) {
		byte[] buf = new byte[1024];
		byte[] fields = KLINE_FIELDS_ZHULI;
		if (tag != 102) {
			fields = KLINE_FIELDS;
			if (productId == 257) {
				fields = new byte[KLINE_FIELDS.length + 1];
				System.arraycopy(KLINE_FIELDS, 0, fields, 0, KLINE_FIELDS.length);
				fields[KLINE_FIELDS.length] = 30;
			}
		}
		client.pageId = tag;
		return sendFrame(client, buf, MobileProtocol.packRangeRequest(client.sessionId, nextPageCode(client, 2),
				tag, market, code, stockType, period, 0, end, count, fields.length, fields, buf, 0));
	}

	/** Last deal ticks (145/14, page 14 so pushes merge into the deal list). */
	public static int requestDetail(global_net_class client, byte market, String code, int count) {
		byte[] buf = new byte[1024];
		client.pageId = 14;
		return sendFrame(client, buf, MobileProtocol.packKLineRequest(client.sessionId, nextPageCode(client, 3),
				14, market, code, count, 0, new byte[0], buf, 0));
	}

	private static int requestNamed(global_net_class client, int market, String code, byte[] fields,
			int param, int tag) {
		byte[] buf = new byte[1024];
		client.pageId = tag;
		byte[] params = { (byte) param };
		return sendFrame(client, buf, MobileProtocol.packNamedRequest(client.sessionId, nextCode(client, 0),
				tag, market, code, fields.length, fields, 1, params, buf, 0));
	}

	/** Main-force (long-hu) data of one stock (145/10, fields 95-110). */
	public static int requestLongHu(global_net_class client, byte market, String code, int count) {
		return requestNamed(client, market, code, LONGHU_FIELDS, count, 10);
	}

	/** Snapshot of one stock or board (145/10). */
	public static int requestStockInfo(global_net_class client, int market, String code) {
		return requestNamed(client, market, code, DETAIL_FIELDS, 0, 10);
	}

	/** Quotes of the index strip (145/12, page 21). */
	public static int requestIndexQuotes(global_net_class client, ArrayList list) {
		int n = list.size();
		OrderRequest[] codes = new OrderRequest[n];
		for (int i = 0; i < n; i++) {
			if (list.get(i) instanceof OrderRequest) {
				codes[i] = (OrderRequest) list.get(i);
				continue;
			}
			StockInfo s = (StockInfo) list.get(i);
			codes[i] = new OrderRequest();
			codes[i].market = s.market;
			codes[i].code = s.code;
		}
		byte[] buf = new byte[n * 9 + 64];
		client.pageId = TAG_INDEX;
		return sendFrame(client, buf, MobileProtocol.packStockList(client.sessionId, 0, TAG_INDEX, codes, n,
				INDEX_FIELDS.length, INDEX_FIELDS, 0, new byte[0], buf, 0));
	}

	/**
	 * Names and prices of a list of codes (145/36, reply in app.codeQuotes), on page 11, the page
	 * StockSetting.onResume sets again for these replies.
	 */
	public static int send(global_net_class client, OrderRequest[] codes, int n) {
		byte[] buf = new byte[n * 9 + 64];
		client.pageId = 11;
		return sendFrame(client, buf, MobileProtocol.packStockCodes(client.sessionId, 0, 11, codes, n,
				QUOTE_FIELDS.length, QUOTE_FIELDS, buf, 0));
	}

	/** Code/pinyin search (145/11). */
	public static int requestSearch(global_net_class client, String key) {
		byte[] buf = new byte[256];
		return sendFrame(client, buf, MobileProtocol.packNameRequest(client.sessionId, 0, 11, key, buf, 0));
	}

	/** Sorted page of a market or board (145/17); sortType bit 7 = descending. */
	public static int requestStockSort(global_net_class client, int market, int stockType, int sortType,
			int start, int count) {
		return requestStockSort(client, market, stockType, sortType, start, count, 0);
	}

	public static int requestStockSort(global_net_class client, int market, int stockType, int sortType,
			int start, int count, int flag) {
		byte[] fields = pageFields(client);
		byte[] params = { (byte) stockType };
		byte[] buf = new byte[fields.length + 64];
		client.pageId = TAG_PAGE;
		return sendFrame(client, buf, MobileProtocol.packStockPageRequest(client.sessionId, 0, TAG_PAGE, flag,
				market, sortType, start, count, fields.length, fields, params.length, params, buf, 0));
	}

	/** Main-force ranking page (145/17): list key, ranking, sort field and direction. */
	public static int requestSortList(global_net_class client, int key, int rank, int field, int start,
			int count, boolean ascending) {
		byte[] fields = pageFields(client);
		byte[] params = { (byte) rank };
		byte[] buf = new byte[fields.length + 64];
		client.pageId = TAG_PAGE;
		return sendFrame(client, buf, MobileProtocol.packStockPageRequest(client.sessionId, 0, TAG_PAGE, 1, key,
				ascending ? field : field | 0x80, start, count, fields.length, fields, params.length, params,
				buf, 0));
	}

	/** Members of a board or kind (145/24). */
	public static int requestBoardStocks(global_net_class client, String code, int sortType, int marketType,
			int start, int count, String board) {
		byte[] fields = pageFields(client);
		byte[] buf = new byte[fields.length + 128];
		client.pageId = TAG_BOARD;
		client.requestPageId = nextCode(client, 4);
		return sendFrame(client, buf, MobileProtocol.packStockExtRequest(client.sessionId, client.requestPageId,
				TAG_BOARD, code, marketType, sortType, start, count, board, fields.length, fields, buf, 0));
	}

	/** Subscribes the index strip (145/23, pushes answered as message 109). */
	public static int sendIndexRequest(global_net_class client, ArrayList indexList) {
		int n = indexList.size();
		OrderRequest[] codes = new OrderRequest[n];
		for (int i = 0; i < n; i++) {
			StockInfo s = (StockInfo) indexList.get(i);
			codes[i] = new OrderRequest();
			codes[i].market = s.market;
			codes[i].code = s.code;
		}
		byte[] buf = new byte[n * 9 + 64];
		return sendFrame(client, buf, MobileProtocol.packRefreshRequest(client.sessionId, 0, 23, codes, n, buf, 0));
	}

	/** Broker queue of a Hong Kong stock (145/8). */
	public static int requestBroker(global_net_class client, byte market, String code) {
		QueryResult f = new QueryResult();
		f.put(9, market);
		f.put(10, code);
		return sendRecord(client, 145, 8, f);
	}

	/** Stocks of one broker seat (145/8). */
	public static int requestBrokerDetail(global_net_class client, String broker) {
		QueryResult f = new QueryResult();
		f.put(22, broker);
		return sendRecord(client, 145, 8, f);
	}

	/** Watch-list sync (145/53): action 1 sends the local list with its time stamp. */
	public static int sendLoginInfo(global_net_class client, AppInfo info, String user, int action,
			String date, String time, String codeList) {
		QueryResult f = new QueryResult();
		f.put(1, action);
		f.put(2, user);
		f.put(3, date);
		f.put(6, time);
		f.put(4, codeList);
		f.put(20, info.version);
		return sendRecord(client, 145, 53, f);
	}

	public static int requestInfoCategories(global_net_class client, int reqId, String extra) {
		QueryResult f = new QueryResult();
		f.put(30, reqId);
		f.put(31, extra);
		return sendRecord(client, 145, 85, f);
	}

	public static int requestInfoList(global_net_class client, int reqId, int start, int count, String extra,
			int type) {
		QueryResult f = new QueryResult();
		f.put(30, reqId);
		f.put(11, start);
		f.put(12, count);
		f.put(31, extra);
		f.put(13, type);
		return sendRecord(client, 145, 86, f);
	}

	public static int requestInfoDetail(global_net_class client, int reqId, String addition) {
		QueryResult f = new QueryResult();
		f.put(30, reqId);
		f.put(31, addition);
		return sendRecord(client, 145, 87, f);
	}

	/** Radar (intraday signals) of one stock (145/81). */
	public static int requestRadar(global_net_class client, byte market, String code, int count) {
		QueryResult f = new QueryResult();
		f.put(9, market);
		f.put(10, code);
		f.put(12, count);
		return sendRecord(client, 145, 81, f);
	}

	/** Radar list of the watch list (145/96). */
	public static int sendRadarListRequest(global_net_class client, String codeList, int start, int count) {
		QueryResult f = new QueryResult();
		f.put(4, codeList);
		f.put(11, start);
		f.put(12, count);
		return sendRecord(client, 145, 96, f);
	}

	/** Text of one radar item (145/82). */
	public static int requestRadarDetail(global_net_class client, String code) {
		QueryResult f = new QueryResult();
		f.put(10, code);
		return sendRecord(client, 145, 82, f);
	}

	public static int sendFeedback(global_net_class client, String version, int productId, int platformId,
			String user, String contact, String content) {
		QueryResult f = new QueryResult();
		f.put(20, version);
		f.put(60, productId);
		f.put(59, platformId);
		f.put(33, user);
		f.put(25, contact);
		f.put(24, content);
		return sendRecord(client, 145, 94, f);
	}

	// ------------------------------------------------------------------ price alarm (main 150)

	public static int sendPriceAlarmLogin(global_net_class client, String user, int qsdm4x) {
		return sendRecord(client, 150, 8, userRecord(user, qsdm4x));
	}

	/** Alarm records (150/6), start/count paging. */
	public static int requestPriceAlarmPage(global_net_class client, String user, int code, int start,
			int count) {
		QueryResult f = userRecord(user, code);
		f.put(11, start);
		f.put(12, count);
		return sendRecord(client, 150, 6, f);
	}

	/** Stocks with alarm settings (150/2). */
	public static int requestPriceAlarms(global_net_class client, String user, int appCode) {
		return sendRecord(client, 150, 2, userRecord(user, appCode));
	}

	/** Alarm settings of one stock (150/3). */
	public static int requestAlerts(global_net_class client, String user, int clientId, String code) {
		QueryResult f = userRecord(user, clientId);
		f.put(10, code);
		return sendRecord(client, 150, 3, f);
	}

	/** Sets the alarm of one stock (150/1); prices ×10000, change limit ×100 (10000 = none). */
	public static int requestSetAlert(global_net_class client, String user, int productId, String code,
			String name, int flag, int type, int up, int down, int change, int market) {
		QueryResult f = userRecord(user, productId);
		f.put(10, code);
		f.put(8, name);
		f.put(17, flag);
		f.put(19, type);
		f.put(14, up);
		f.put(15, down);
		f.put(16, change);
		f.put(18, market);
		return sendRecord(client, 150, 1, f);
	}

	/** Deletes the alarm of one stock (150/4). */
	public static int requestDeleteAlert(global_net_class client, String user, int productId, String code) {
		QueryResult f = userRecord(user, productId);
		f.put(10, code);
		return sendRecord(client, 150, 4, f);
	}

	/** Deletes all alarm settings (150/5). */
	public static int deletePriceAlarms(global_net_class client, String user, int appCode) {
		return sendRecord(client, 150, 5, userRecord(user, appCode));
	}

	/** Deletes all alarm records (150/7). */
	public static int clearPriceAlarmRecords(global_net_class client, String user, int appCode) {
		return sendRecord(client, 150, 7, userRecord(user, appCode));
	}

	/** Accepts the alarm service terms (150/11). */
	public static int sendPriceAlarm(global_net_class client, String user, int accountId) {
		return sendRecord(client, 150, 11, userRecord(user, accountId));
	}

	// ------------------------------------------------------------------ mail (Mail_Request, main 144)

	/** Mail login (144/100); the reply is the queue of new mail ids. */
	public static int sendMailLogin(Mail_Request request, AppInfo info, String user, String pwd,
			String userName) {
		QueryResult f = loginRecord(info, user, pwd);
		f.put(71, userName);
		return sendRecord(request, 100, f);
	}

	/** New mail ids after latestId (144/100). */
	public static int sendTokenRequest(Mail_Request request, String user, String version, long latestId,
			int count) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(20, version);
		f.put(37, latestId);
		f.put(12, count);
		return sendRecord(request, 100, f);
	}

	/** One mail by id (144/101). */
	public static int sendRequest(Mail_Request request, String user, String version, long mailId) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(20, version);
		f.put(37, mailId);
		return sendRecord(request, 101, f);
	}

	/** Deletes mails (144/102); mailIds is a ',' separated list. */
	public static int deleteMail(Mail_Request request, String user, String brokerId, String mailIds) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(22, brokerId);
		f.put(37, mailIds);
		return sendRecord(request, 102, f);
	}

	/** New mail or reply (144/103); flag "0" new, "2" reply with date, group and group id. */
	public static int sendMailRequest(Mail_Request request, String user, String brokerIds, String title,
			String content, String type, String flag, String date, String extra, String group,
			String groupId) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(22, brokerIds);
		f.put(25, title);
		f.put(24, content);
		f.put(13, type);
		f.put(26, flag);
		f.put(27, date);
		f.put(28, extra);
		f.put(29, group);
		f.put(30, groupId);
		return sendRecord(request, 103, f);
	}

	private static int requestList(Mail_Request request, int child, String user, String type) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(13, type);
		return sendRecord(request, child, f);
	}

	/** Advisors of a client (144/104). */
	public static int requestAdvisorList(Mail_Request request, String user, String accountType) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(13, accountType);
		f.put(38, 0);
		return sendRecord(request, 104, f);
	}

	/** Clients of an advisor (144/104). */
	public static int requestCustomerList(Mail_Request request, String user, String accountType) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(13, accountType);
		f.put(38, 1);
		return sendRecord(request, 104, f);
	}

	private static QueryResult mailRecord(String user, String a, String b, String c, String d, String e,
			String g, String h, String i, String j) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(32, a);
		f.put(25, b);
		f.put(24, c);
		f.put(38, d);
		f.put(26, e);
		f.put(27, g);
		f.put(36, h);
		f.put(34, i);
		f.put(35, j);
		return f;
	}

	/** Read receipt for a mail (144/106). */
	public static int requestReceipt(Mail_Request request, String user, String sender, String title,
			String content, String accountType, String flag, String a, String b, String c, String d) {
		return sendRecord(request, 106, mailRecord(user, sender, title, content, accountType, flag, a, b, c, d));
	}

	/** Reply from the conversation with a broker (144/103, sent to the broker like a new mail). */
	public static int sendReplyMail(Mail_Request request, String user, String brokerId, String title,
			String content, String code, String mailId, String senderId, String senderName,
			String receiverId, String receiverName) {
		QueryResult f = mailRecord(user, brokerId, title, content, code, "", senderId, senderName, receiverId,
				receiverName);
		f.put(22, brokerId);
		f.put(37, mailId);
		return sendRecord(request, 103, f);
	}

	/** Read mails (144/108). */
	public static int requestReadMails(Mail_Request request, String user, String accountType) {
		return requestList(request, 108, user, accountType);
	}

	/** Mail status list (144/109). */
	public static int requestMailStatus(Mail_Request request, String user, String accountType) {
		return requestList(request, 109, user, accountType);
	}

	private static QueryResult agreementRecord(String user, String a, String b, String c, String d, String e,
			String g, String h, String i, String user2, String j) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(32, a);
		f.put(25, b);
		f.put(24, c);
		f.put(38, d);
		f.put(26, e);
		f.put(27, g);
		f.put(28, h);
		f.put(31, i);
		f.put(71, user2);
		f.put(39, j);
		return f;
	}

	/** Agreement answer for a mail request (144/120). */
	public static int sendAgreementRequest(Mail_Request request, String user, String sender, String thumb,
			String thumb2, String channelId, String requestType, String goldCode, String requestData,
			String requestExtra, String user2, String requestId) {
		return sendRecord(request, 120, agreementRecord(user, sender, thumb, thumb2, channelId, requestType,
				goldCode, requestData, requestExtra, user2, requestId));
	}

	/** Answer mail to a broker request (144/121). */
	public static int sendMail(Mail_Request request, String user, String brokerId, String title,
			String content, String clientType, String flag, String opDate, String senderEx,
			String description, String user2, String remark) {
		return sendRecord(request, 121, agreementRecord(user, brokerId, title, content, clientType, flag, opDate,
				senderEx, description, user2, remark));
	}

	/** Sets the brokers whose mails are not pushed (144/29); the reply is the current list. */
	public static int send(Mail_Request request, String user, String version, String token,
			String brokerIds, int flag) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(20, version);
		f.put(67, token);
		f.put(22, brokerIds);
		f.put(17, flag);
		return sendRecord(request, 29, f);
	}

	/** Broker information table (144/10). */
	public static int requestBrokerInfo(Mail_Request request, AppInfo info, String user, String token,
			String type) {
		QueryResult f = new QueryResult();
		f.put(33, user);
		f.put(20, info.version);
		f.put(67, token);
		f.put(13, type);
		return sendRecord(request, 10, f);
	}
}
