/*
 * Keeps one client session with a trading server. Request methods build a tagged QueryResult from
 * their arguments and app state, and sendRequest frames it with sessionId and a rising sequence
 * number before queuing it on the channel. Each received frame goes through parseFrame, which
 * checks the header, decrypts and expands the body, then dispatches on main and child type into
 * app.tradeRegistry loaders or the shared result fields (resultStatus, resultData, resultReady,
 * replyCode, hasError). The key from exchangeKey and handleKeyResponse, aesKey, serves both
 * directions except for 144/20 and 144/21 frames, which use PacketCodec.key. requestCodes pairs
 * each sub code with its latest sequence so stale replies can be dropped. Sends restart the lock
 * and timeout timers, and disconnect cancels them.
 */
package obnonia.qlmobile.trade.model;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.items.FundRow;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.net.FrameHeader;
import obnonia.qlmobile.net.MobileProtocol;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

public class TradeConnection {
	
	QLMobile app;
	Handler handler;
	
	/**
	 * Sequence number of the last framed request. It is incremented before each frame, so the
	 * first request carries 1, and non-144 requests record it per sub code in requestCodes.
	 */
	public int requestSeq;
	/**
	 * Zero until the first valid reply frame, whose header session id is then adopted. Later
	 * frames carrying a different id are rejected by parseFrame with -10. Outgoing frames carry
	 * this value, so anything sent before the first reply carries 0.
	 */
	public int sessionId;
	/**
	 * Sub code of the most recent sendRequest, compared with each normal reply's child type in
	 * parseFrame.
	 */
	int requestSubCode = 0;
	
	/**
	 * Outcome of the last parsed frame: 200 for a normal reply, 201 when the header's error flag
	 * is set.
	 */
	int resultStatus;
	/**
	 * Payload of the last completed reply. It is a QueryResult for data replies and the server's
	 * error text for error frames (empty for child type 34). It is null for child types 25, 28, 29
	 * and 30.
	 */
	Object resultData;
	/**
	 * parseFrame sets this when a frame completes a reply. For multi-part replies only the last
	 * part sets it. Within this class it is cleared only by a frame of main type 0.
	 */
	boolean resultReady;
	/**
	 * Child type of the last frame that passed the header, length and cipher checks.
	 */
	int replyCode;
	/**
	 * Cleared at each send. parseFrame sets it on framing, session, length, decryption or
	 * decompression failures and on server error frames.
	 */
	boolean hasError = false;
	private boolean initialized = false;
	private boolean loggedIn = false;
	/**
	 * This timer and reconnectTimer are cancelled by disconnect when set; no method here creates
	 * them.
	 */
	private Timer heartbeatTimer;
	private Timer reconnectTimer;
	private boolean locked = false;
	private Timer lockTimer;
	private Timer timeoutTimer;
	/**
	 * Maps a request sub code (boxed Integer) to the requestSeq of the last request sent with that
	 * code. A newer request with the same sub code overwrites the entry, which is what lets
	 * checkRequestCode reject replies to superseded requests.
	 */
	public Map requestCodes;
	/**
	 * Send channel. When it is null, sendBytes drops data and returns 0 and isConnected is false;
	 * disconnect sets it back to null.
	 */
	NetSendThread channel;
	
	/**
	 * Session key: 16 key bytes plus a zero at index 16. exchangeKey and handleKeyResponse put
	 * that zero back after each derivation.
	 */
	private byte aesKey[];
	/**
	 * Expands reply bodies whose header zipFlag is 1.
	 */
	Decompressor decompressor;
	ByteBuffer directBuffer;
	/**
	 * Reply being reassembled across packets. It is created on packet index 0 and appended to for
	 * later indexes. appendPacketPart clears it after the last part, while cases 10 and 54 of
	 * parseFrame keep it.
	 */
	private QueryResult pendingPacket;
	/**
	 * Raw body bytes of a multi-part configuration file reply (146/17). It is restarted when part
	 * 0 arrives.
	 */
	private ByteArrayOutputStream multiPartBuffer;
	/**
	 * recentNames and pendingNames are fixed arrays of ten names, each with a count of used slots.
	 */
	private String recentNames[];
	private int recentCount;
	private String pendingNames[];
	private int pendingCount;
	
	/**
	 * Allocates the per-connection buffers. aesKey holds no derived key until exchangeKey or a
	 * 146/0 reply fills it.
	 */
	public TradeConnection(QLMobile app) {
		this.app = app;
		requestCodes = new HashMap();
		aesKey = new byte[17];
		decompressor = new Decompressor();
		// 8100 bytes, the same size as the body buffer parseFrame allocates per frame.
		directBuffer = ByteBuffer.allocateDirect(8100);
		recentNames = new String[10];
		recentCount = 0;
		pendingNames = new String[10];
		pendingCount = 0;
	}
	
    /**
     * Deletes the name at index by shifting later names one slot left, which keeps their order. An
     * index outside 0..pendingCount-1 is ignored, and the slot past the new end keeps its old
     * reference. Example: [a, b, c] with count 3 and index 1 becomes [a, c, c] with count 2.
     */
    private void removePendingAt(int index) {
        if (index < 0 || index >= pendingCount)
            return;
        for (int k = index + 1; k < pendingCount; k++) {
            pendingNames[k - 1] = pendingNames[k];
        }
        pendingCount--;
    }

	/**
	 * Starts a ConnectThread bound to this connection and returns at once; the connect work runs
	 * on that thread.
	 */
	public void startReceiving() {
		(new ConnectThread(this)).start();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Synchronized, so two disconnects cannot interleave. The channel is closed and dropped first,
	 * so later sendBytes calls return 0. Then every timer that is set is cancelled. The fields
	 * keep the cancelled Timers, and the start methods replace them with new ones.
	 */
	public synchronized void disconnect() {
		Logger.info("trade", "closeConnect!");
		if (channel != null) {
			channel.closeConnection();
			channel = null;
		}
		if (heartbeatTimer != null)
			heartbeatTimer.cancel();
		if (lockTimer != null)
			lockTimer.cancel();
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		if (reconnectTimer != null)
			reconnectTimer.cancel();
	}

	public boolean isConnected() {
		// True only when a channel is set and the channel itself reports a live connection.
		return channel != null && channel.IsConnected();
	}

	/**
	 * Restarts the lock timer. Any previous Timer is cancelled, and a new one runs LockTimerTask
	 * after app.lockTimeoutMinutes minutes and then at that same period. Always returns 0.
	 */
	public int startLockTimer() {
		Logger.verbose("trade", "procLock");
		if (lockTimer != null) {
			lockTimer.cancel();
		}
		
		Logger.verbose("trade", "mTradeLockTimeout========" + app.lockTimeoutMinutes);
		lockTimer = new Timer();
		// Delay and period are both minutes * 60 * 1000 in int arithmetic; 5 minutes gives 300000
		// ms. java.util.Timer throws IllegalArgumentException for a period of zero or less, so
		// lockTimeoutMinutes must be positive.
		lockTimer.schedule(new LockTimerTask(this), app.lockTimeoutMinutes * 60 * 1000, app.lockTimeoutMinutes * 60 * 1000);
		return 0;
	}

	/**
	 * Restarts a TimeoutTask that first runs after 30 s and then every 30 s. Because sendRequest
	 * calls this on every send, the task runs only once 30 s pass without a new request. Always
	 * returns 0.
	 */
	private int startTimeoutTimer() {
		Logger.verbose("trade", "procTimeout");
		if (timeoutTimer != null)
			timeoutTimer.cancel();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(this), 30000L, 30000L);
		return 0;
	}

	/**
	 * Encodes packet behind a 16-byte header area in a 2048-byte buffer, processes the body,
	 * writes the frame header in front and queues the frame on the channel. It returns what
	 * sendBytes returns, which is 0 when there is no channel. Every call resets hasError and
	 * restarts the timeout timer.
	 */
	protected int sendRequest(int mainCode, int subCode, QueryResult packet) {
		Logger.verbose("trade", "send -- M: " + mainCode + " C: " + subCode);
		
		// Sub codes 0 and 1 (key exchange and login here) leave the lock timer as it is; every
		// other sub code restarts it.
		if (subCode != 0 && subCode != 1) {
			startLockTimer();
		}
		requestSubCode = subCode;
		hasError = false;
		
        startTimeoutTimer();
        
        int ret = 0;
        byte pktBuf[] = new byte[2048];
        // The body starts at offset 16 with 2032 bytes of room. A negative ret marks an encode
        // failure, and the body step below is then skipped.
        ret = packet.encode(pktBuf, 16, pktBuf.length - 16);
        // Incremented before use, so the first request carries sequence 1. Session requests on
        // main code 144 also use up a number.
        requestSeq++;
        
        // && binds tighter than ||, so this branch covers every main code except 144, plus 144
        // with sub codes other than 20 and 21. Example: 146/5 and 144/3 come here, while 144/20
        // takes the else branch.
        if (mainCode != 144 || subCode != 20 && subCode != 21) {
            if (ret >= 0)
                ret = PacketCodec.decrypt(pktBuf, 16, ret, pktBuf, 16, (long) (pktBuf.length - 16), aesKey);
            Logger.debug("trade", "AddRequest--->mRequestCode = " + requestSeq);
            // Recorded under the sub code so that checkRequestCode can drop a later reply that
            // carries an older sequence. The 144/20 and 144/21 session requests sent through the
            // else branch are not recorded.
            requestCodes.put(subCode, requestSeq);
            // Writes the 16-byte header in front of the body. ret + 16 is the whole frame length,
            // and the value returned here becomes the length passed to sendBytes.
            ret = MobileProtocol.writeFrameHeader(mainCode, subCode, 0, sessionId, requestSeq, pktBuf, 0, ret + 16, 1);
        } else {
            Logger.debug("trade", "maintype==144 && (subtype==20 || subtype==21)");
            if (ret >= 0)
                ret = MobileProtocol.SendSessionPacket(mainCode, subCode, 0, sessionId, requestSeq, pktBuf, 0, ret + 16, 1);
        }
        return sendBytes(pktBuf, 0, ret);
	}

	/**
	 * Fills the login request fields from the arguments and app state; both login methods here
	 * pass terminalType 2. Field 45 packs the major and minor version with combineIds, and field
	 * 47 joins the device model and OS release with a colon.
	 */
	private QueryResult buildLoginPacket(int authType, int branchId, int userId, String userName, String password, int terminalType) {
		QueryResult packet = new QueryResult();
		packet.put(20, authType);
		packet.put(24, branchId);
		packet.put(7, userId);
		packet.put(22, userName);
		packet.put(41, terminalType);
		packet.put(33, app.productId);
		packet.put(45, combineIds(app.appInfo.majorVersion, app.appInfo.minorVersion));
		Logger.error("version:", "" + app.appInfo.version);
		packet.put(46, app.appInfo.version);
		String model = Build.MODEL + ":" + Build.VERSION.RELEASE;
		
		packet.put(47, model);
		// The password goes under field 2 for shMarket and under 16 otherwise. The account queries
		// make the same market split for their field 16.
		if(QLMobile.shMarket){
			packet.put(2, password);
		}else{
			packet.put(16, password);
		}
		// Device identifiers are added only when the app returns a non-null value; a null leaves
		// the field out of the packet.
		String ip = app.getLocalIpAddress();
		if (ip != null)
			packet.put(43, ip);		
		String mac2 = app.getMacAddress2();
		if (mac2 != null)
			packet.put(44, mac2);
		String phonNum = app.getDeviceId2();
		if (phonNum != null)
			packet.put(48, phonNum);
		// Field 49 sends the rights manager's stored version. The log names it as the version of
		// trade_server.ini, the file parseFrame saves when reply 17 arrives.
		packet.put(49, app.rightsManager.getVersion());
		Logger.error("trade", "Request_Login--->trade_server.ini's version = "+app.rightsManager.getVersion());
		return packet;
	}

	/**
	 * Request for a group login's account list. Unlike buildLoginPacket, the password always goes
	 * under field 16 and the account under 84, and no product, model or rights version fields are
	 * sent.
	 */
	private QueryResult buildBranchListPacket(int authType, String account, String password) {
		QueryResult packet = new QueryResult();
		packet.put(84, account);
		packet.put(20, authType);
		packet.put(16, password);
		String ip = app.getLocalIpAddress();
		if (ip != null)
			packet.put(43, ip);
		String mac2 = app.getMacAddress2();
		if (mac2 != null)
			packet.put(44, mac2);
		packet.put(45, combineIds(app.appInfo.majorVersion, app.appInfo.minorVersion));
		packet.put(46, app.appInfo.version);
		String phonNum = app.getDeviceId2();
		if (phonNum != null)
			packet.put(48, phonNum);
		return packet;
	}

	/**
	 * Order matters here. aesKey is first set to the first 16 bytes of PacketCodec.key, so
	 * sendRequest processes this request with that fixed key. Only after the frame is built is
	 * aesKey replaced by a key derived from the random bytes. handleKeyResponse derives it again
	 * from the server's reply. Always returns 0.
	 */
	public int exchangeKey(String keyExchangeType) {
		// 1025 bytes: 1024 random bytes plus a zero at index 1024. The derivation below is given
		// length 1024, so it does not read that zero.
		byte randomKey[] = new byte[1025];
		PacketCodec.fillRandom(randomKey, 1024);
		randomKey[1024] = 0;
		
		QueryResult packet = new QueryResult();
		packet.put(20, keyExchangeType);
		packet.put(21, randomKey);
		
		System.arraycopy(PacketCodec.key, 0, aesKey, 0, 16);
		aesKey[16] = 0;
		sendRequest(146, 0, packet);
		PacketCodec.deriveKey(randomKey, 1024, aesKey, 16);
		aesKey[16] = 0;
		return 0;
	}

	/**
	 * Reads field 21 of the first row of the 146/0 reply and derives aesKey from its bytes,
	 * replacing the key exchangeKey derived. Later frames other than 144/20 and 144/21 use this
	 * key in both directions.
	 */
	private void handleKeyResponse(byte buf[], int size) {
		QueryResult packet = new QueryResult();
		packet.decode(buf, 0, size);
		packet.moveToFirst();
		String aesKeyStr = packet.getString(21);
		PacketCodec.deriveKey(aesKeyStr.getBytes(), aesKeyStr.length(), aesKey, 16);
		aesKey[16] = 0;
	}

	/**
	 * Packs two ids into one int, hi in the upper 16 bits and lo in the lower. Example:
	 * combineIds(2, 5) = (2 << 16) | 5 = 131072 | 5 = 131077. lo must fit in 0..65535, because a
	 * wider or negative lo overwrites bits of hi.
	 */
	public static int combineIds(int hi, int lo) {
		return (hi << 16) | lo;
	}

	/**
	 * Only authType, account and password reach the packet; branchId and userId are not sent. The
	 * 146/170 reply is parsed by handleBranchListResponse into app.groupAccounts.
	 */
	public int requestBranchList(int authType, int branchId, int userId, String account, String password) {
		return sendRequest(146, 170, buildBranchListPacket(authType, account, password));
	}

	/**
	 * Arguments pass by position. mainType becomes the auth type (20), loginRequestType the branch
	 * (24), subType the user id (7), loginRequest the user name (22) and userName the password.
	 * The 146/1 reply is read by handleLoginResponse.
	 */
	public int loginRequest(int mainType, int loginRequestType, int subType,
			String loginRequest, String userName) {

		return sendRequest(146, 1, buildLoginPacket(mainType, loginRequestType, subType, loginRequest, userName, 2));
	}

	/**
	 * The same login packet plus field 0x36 (54) for the mode and 0x37 (55) for the verify code,
	 * sent under sub code 1.
	 */
	public int loginWithVerify(int mainType, int loginRequestType, int subType,
			String loginRequest, String userName, int mode, String verifyCode) {

		QueryResult packet = buildLoginPacket(mainType, loginRequestType, subType, loginRequest, userName, 2);
		packet.put(0x36, mode);
		packet.put(0x37, verifyCode);
		return sendRequest(146, 1, packet);
	}

	/**
	 * The login reply body holds two packets back to back. decode returns the position where the
	 * first one ends, and the second is decoded from there with the remaining size. Example: size
	 * 500 and pos 120 decode the accounts from the last 380 bytes. After both loads, app.isLogin
	 * is set and the rights config is initialised.
	 */
	private void handleLoginResponse(byte buf[], int size) {
		QueryResult packet = new QueryResult();
		int pos = packet.decode(buf, 0, size);
		app.tradeRegistry.loadHeader(packet);
		printPacket(packet);
		
		QueryResult packet2 = new QueryResult();
		packet2.decode(buf, pos, size - pos);
		app.tradeRegistry.loadAccounts(packet2);
		printPacket(packet2);
		
		app.isLogin = true;
		app.rightsManager.initCfgIni();
	}

	// Parses the reply of a group login (sub code 170) into app.groupAccounts, the accounts the
	// account chooser and the floating switcher offer: 22 login account, 1 fund account, 2 password.
	private void handleBranchListResponse(byte buf[], int size) {
		int index = 0;
		QueryResult packet = new QueryResult();
		packet.decode(buf, 0, size);
		printPacket(packet);
		if (packet != null) {
			int count = packet.getRowCount();
			// The previous accounts are cleared only after the reply decodes, and the list is then
			// refilled row by row in reply order.
			app.groupAccounts.clear();
			for (; index < count; index++) {
				LoginInfo info = new LoginInfo();
				packet.moveTo(index);
				info.account = packet.getString(22);
				info.accountId = packet.getString(1);
				info.password = packet.getString(2);
				app.groupAccounts.add(info);
			}
		}
	}

	// Fills app.getPendingItems() with one FundRow per row of the fund company reply (sub code
	// 63): 30 company code, 9 name, 20 fund account, 81 status, 84 phone.
	private void handleCompanyListResponse(QueryResult packet) {
		List list = app.getPendingItems();
		// The list is cleared before the loop, so a reply with no rows leaves it empty.
		list.clear();
		for (int index = 0; index < packet.getRowCount(); index++) {
			packet.moveTo(index);
			FundRow row = new FundRow();
			row.column0 = packet.getString(30);
			row.column1 = packet.getString(9);
			row.column2 = packet.getString(20);
			row.column3 = packet.getString(81);
			row.column4 = packet.getString(84);
			list.add(row);
		}
	}

	/**
	 * Shared prelude of the account queries: field 1 account number and field 2 password from
	 * app.tradeRegistry, plus field 16 service password outside shMarket. Flags 11 and 12 follow
	 * under sub code 5, whose reply parseFrame reassembles through appendPacketPart.
	 */
	public int requestAccountInfo(int mainTypeFlag, int subTypeFlag) {
		
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, mainTypeFlag);
		packet.put(12, subTypeFlag);
		return sendRequest(146, 5, packet);
	}

	/**
	 * Sub code 6, with the user name under field 31 and oldPwd under 32 after the usual
	 * credentials; the reply is reassembled through appendPacketPart.
	 */
	public int requestModifyPassword(int tradeNo, int mainFunctionType, String username, String oldPwd) {
		
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, tradeNo);
		packet.put(12, mainFunctionType);
		packet.put(31, username);
		packet.put(32, oldPwd);
		
		return sendRequest(146, 6, packet);
	}

	/**
	 * Sub code 7 balance query. The log line shows the account number but prints a fixed mask in
	 * place of the password.
	 */
	public int requestFundBalance(int mainTypeFlag, int subTypeFlag) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, mainTypeFlag);
		packet.put(12, subTypeFlag);
		Logger.debug("TAG", " ------ zjzh = " + app.tradeRegistry.accountNo);
		Logger.debug("TAG", " ------ mMyApp.m_AccountInfo.PassWord = ***");
		return sendRequest(146, 7, packet);
	}

	/**
	 * Sub code 8 query; its reply is reassembled through appendPacketPart without a request-code
	 * check.
	 */
	public int requestTransferInfo(int mainTypeFlag, int subTypeFlag) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, mainTypeFlag);
		packet.put(12, subTypeFlag);
		return sendRequest(146, 8, packet);
	}

	public int requestStockHolderList() {
		return 0;
	}

	public int requestStockInfo(String code, int market) {
		return 0;
	}

	public int requestEntrustList(int start, int count) {
		return 0;
	}

	public int requestDealList(int start, int count, String beginDate, String endDate) {
		return 0;
	}

	public int requestMaxAmount(String holder, int market, String code,
			String price, int direction, int currency, int securityType,
			int flag, String priceType) {
		return 0;
	}

	public int requestTodayDeals(int start, int count) {
		return 0;
	}

	public int requestEntrust(String holder, int market, String code,
			String price, int amount, int direction, int flag) {
		return 0;
	}

	public int requestCreditEntrust(String code, int market, String price,
			String amount, int direction, int priceType, int entrustType,
			int holderIndex) {
		return 0;
	}

	public int requestEntrustWithRemark(String holder, int market, String code,
			String price, int amount, int direction, String remark) {
		return 0;
	}

	public int requestSimpleEntrust(String holder, int market, String code,
			String price, int amount, int direction) {
		return 0;
	}

	public int requestMarketEntrust(String holder, int market, String code,
			String price, int amount, int direction, String priceType) {
		return 0;
	}

	public int requestFundEntrust(String holder, int market, int direction,
			String code, int amount, String remark) {
		return 0;
	}

	public int requestFundRedeem(String code, int market, String price,
			String amount, int direction, int priceType, String remark) {
		return 0;
	}

	public int requestCancelEntrust(String holder, String orderNo,
			String operatorNo, String code, int market, int direction,
			int amount, String price, int flag) {
		return 0;
	}

	public int requestCancelOrder(int market, String orderNo, String code,
			int direction, int start) {
		return 0;
	}

	public int requestCreditCancel(String holder, String code, int market,
			String remark, String orderNo) {
		return 0;
	}

	public int requestBankTransfer(String bankCode, String bankAccount,
			String currency, String amount, int direction, String fundPassword,
			String bankPassword) {
		return 0;
	}

	public int requestBankBalance(String bankCode, String bankAccount,
			String currency, String bankPassword, String fundPassword) {
		return 0;
	}

	public int requestBankTransferList(String beginDate, String endDate,
			String bankCode, int start) {
		return 0;
	}

	public int requestBankAccounts() {
		return 0;
	}

	public int requestChangePassword(int passwordType, int flag, String oldLoginPassword,
			String newLoginPassword, String oldTradePassword, String newTradePassword) {
		return 0;
	}

	public int requestFundQuery(int start, int count) {
		return 0;
	}

	public int requestFundEntrustList(int start, int count, String beginDate,
			String endDate) {
		return 0;
	}

	public int requestFundDealList(int start, int count, String beginDate,
			String endDate) {
		return 0;
	}

	public int requestFundSubscribe(String fundCode, String companyCode,
			String amount, int flag) {
		return 0;
	}

	public int requestFundPurchase(String fundCode, String companyCode,
			String amount, int flag) {
		return 0;
	}

	public int requestFundConvert(String fundCode, String targetCode,
			int amount, int flag) {
		return 0;
	}

	public int requestFundCompanies() {
		return 0;
	}

	public int requestFundCancel(int market, String orderNo, String fundCode,
			int direction, int start, int count, int flag, String date) {
		return 0;
	}

	public int requestFundInfo(String fundCode) {
		return 0;
	}

	public int requestFundAccountOpen(String companyCode, String name,
			int idType, String idNumber, int flag, String phone, String address) {
		return 0;
	}

	public int requestFundDividend(String fundCode, String companyCode,
			int mode, String account, String remark) {
		return 0;
	}

	public int requestFundRiskLevel(String companyCode) {
		return 0;
	}

	public int requestIpoQuota(int market) {
		return 0;
	}

	public int requestIpoList() {
		return 0;
	}

	public int requestRepoEntrust(int market, String code, String price,
			String amount, String days, int direction, int flag) {
		return 0;
	}

	public int requestEtfEntrust(String code, int market, String amount,
			int direction, int flag) {
		return 0;
	}

	public int requestEtfList() {
		return 0;
	}

	public int requestEtfInfo(String code, String market) {
		return 0;
	}

	public int requestEtfComponents(String code) {
		return 0;
	}

	public int requestMarginInfo(String code) {
		return 0;
	}

	public int requestDebtInfo(String code) {
		return 0;
	}

	public int requestCollateralInfo(String code) {
		return 0;
	}

	public int requestAgreementSign(String code, int flag, String name,
			String idNumber, String phone, String email, String address,
			String remark) {
		return 0;
	}

	public int requestOtcEntrust(String productCode, String companyCode,
			int direction, String amount, String price, String account,
			String date, String riskFlag, String remark) {
		return 0;
	}

	public int requestOtcCancel(String productCode, String companyCode,
			int direction, String amount, String price, String account,
			String date, String riskFlag, String remark) {
		return 0;
	}

	/**
	 * Main code 144 session request. sendRequest hands it to SendSessionPacket without recording a
	 * sequence. parseFrame decrypts the 144/20 reply with PacketCodec.key, so this exchange does
	 * not depend on the key from exchangeKey.
	 */
	public int requestLogin(String account, String username) {
		QueryResult packet = RequestSender.buildPacket(app.appInfo, account, username);
		return sendRequest(144, 20, packet);
	}

	/**
	 * Logout on 144/21, built the same way with an empty second value.
	 */
	public int requestLogout(String tradeAccount) {
		QueryResult packet = RequestSender.buildPacket(app.appInfo, tradeAccount, "");
		return sendRequest(144, 21, packet);
	}

	public int requestOtcProducts(String companyCode, int flag) {
		return 0;
	}

	public int requestOtcPositions(int start, String productCode, String companyCode) {
		return 0;
	}

	public int requestVoteEntrust(String code, int market, int direction,
			String meetingCode, String proposalCode, String amount,
			int voteType, String holder, String remark) {
		return 0;
	}

	public int requestHistoryEntrusts(int start, int count, String beginDate,
			String endDate) {
		return 0;
	}

	public int requestHistoryDeals(String beginDate, int flag, int start, int count) {
		return 0;
	}

	public int requestDeliveryList(String beginDate, String endDate, int flag,
			int start) {
		return 0;
	}

	public int requestStatementList(int start, int count, String beginDate,
			String endDate) {
		return 0;
	}

	public int requestAssetSummary(int currency) {
		return 0;
	}

	public int requestPositionList(int market, int start, int count) {
		return 0;
	}

	public int requestFundPositions(int market, int start, int count) {
		return 0;
	}

	public int requestCreditEntrustList(String holder, String code,
			int market, int flag, int start, int count) {
		return 0;
	}

	public int requestCreditDealList(String beginDate, String endDate,
			int market, int flag, int start, int count) {
		return 0;
	}

	public int requestCreditPositions(String holder, String code,
			int market, int flag, int start, int count) {
		return 0;
	}

	public int requestCreditDebts(String holder, String code,
			int market, int flag, int start, int count) {
		return 0;
	}

	public int requestCreditHistory(String beginDate, String endDate,
			int market, int flag, int start, int count) {
		return 0;
	}

	public int requestCreditAssets(int start, int count) {
		return 0;
	}

	public int requestCreditTransferList(int start, int count,
			String beginDate, String endDate) {
		return 0;
	}

	public int requestCreditRepay(String holder, String contractNo,
			String code, int market, int repayMode, String amount) {
		return 0;
	}

	public int requestCreditHoldings(String code, int market, int creditType,
			int start, int count) {
		return 0;
	}

	public int sendRepayStockRequest(String holder, String contractNo,
			String code, int market, String amount) {
		return 0;
	}

	public int requestCollateralTransfer(String holder, String code, int market,
			String price, String quoteType, String entrustType, String fundAccount,
			String otherHolder, String remark, String amount, int direction,
			int mode, String password) {
		return 0;
	}

	public int requestWealthEntrust(String productCode, String companyCode,
			int direction, String amount, String price, String account,
			String bankCode, String bankPassword, String date, String remark,
			int flag, int riskLevel, String contractNo) {
		return 0;
	}

	public int requestWealthProducts() {
		return 0;
	}

	public int requestWealthCancel(String productCode, String orderNo,
			int flag, String date, String remark) {
		return 0;
	}

	public int requestWealthPositions(int start) {
		return 0;
	}

	public int requestWealthHistory(String beginDate, int flag, int start,
			int count, int order) {
		return 0;
	}

	public int requestLotteryResults(String beginDate, String endDate,
			String code, int start) {
		return 0;
	}

	public int requestIpoEntrust(String code, String amount, int market) {
		return 0;
	}

	public int requestAllotmentList(String beginDate, String endDate,
			String code, int start) {
		return 0;
	}

	public int requestAccountRegister(String name, String idNumber,
			String phone, String email, String address, String zipCode,
			String bankCode, String bankAccount, String password, String remark) {
		return 0;
	}

	public int requestBankSignIn(int bankType, String bankAccount) {
		return 0;
	}

	public int requestBankSign(int bankType, String bankAccount, int currency,
			String bankPassword, String fundPassword, String name,
			String idNumber, String remark) {
		return 0;
	}

	public int requestBankCancelSign(int bankType, String bankAccount,
			String bankPassword) {
		return 0;
	}

	public int requestBankList(int currency) {
		return 0;
	}

	public int requestMessages(String account) {
		return 0;
	}
	
	/**
	 * Sends a risk answer (60) and title (61) with login-style identity fields. The password goes
	 * under field 2 here whatever shMarket is. The 146/205 reply is reassembled by
	 * appendPacketPart.
	 */
	public int requestRiskInfo(int authType, int branchId, int userId, String userName, String password, String riskAnswer, String riskTitle){
		QueryResult packet = new QueryResult();
		packet.put(20, authType);
		packet.put(24, branchId);
		packet.put(7, userId);
		packet.put(22, userName);
		packet.put(2, password);
		packet.put(60, riskAnswer);
		packet.put(61, riskTitle);
		return sendRequest(146, 205, packet);
	}
	
	/**
	 * Same identity fields as requestRiskInfo without the answers, under sub code 207, whose reply
	 * goes through appendPacketPart.
	 */
	public int requestDeliveryInfo(int authType, int branchId, int userId, String userName, String password){
		QueryResult packet = new QueryResult();
		packet.put(20, authType);
		packet.put(24, branchId);
		packet.put(7, userId);
		packet.put(22, userName);
		packet.put(2, password);
		return sendRequest(146, 207, packet);
	}
	
	/**
	 * Sends only account and password, with no field 16 even outside shMarket. Reply 210 is
	 * reassembled through appendPacketPart.
	 */
	public int requestHistory(){
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		
		return sendRequest(146, 210, packet);
	}
	
	/**
	 * Like requestHistory, with first under field 100 and sub code 211.
	 */
	public int requestNotice(String first){
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		
		packet.put(100, first);
		return sendRequest(146, 211, packet);
	}

	// 客户资料 [146,200]：11 查询类别（1 连同风险等级，另回 201）
	public int queryClientInfo(int type) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, type);
		// Replies 200 and 201 are both reassembled by appendPacketPart without a request-code
		// check.
		return sendRequest(146, 200, packet);
	}

	// 修改客户资料 [146,200]：字段号同查询回报，回报是改后的资料
	public int modifyClientInfo(String phone, String address, String postcode, String email,
			String mobile, String name, String idNumber, String accountCode, String remark,
			String accountType) {
		QueryResult packet = new QueryResult();
		// Field 1 takes accountCode from the argument rather than app.tradeRegistry.accountNo,
		// while both passwords still come from the registry.
		packet.put(1, accountCode);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(20, accountType);
		packet.put(4, name);
		packet.put(47, idNumber);
		packet.put(84, phone);
		packet.put(85, address);
		packet.put(89, postcode);
		packet.put(86, email);
		packet.put(87, mobile);
		packet.put(83, remark);
		return sendRequest(146, 200, packet);
	}

	// 权限开通情况 [146,21]：30 权限类别，5 股东账号，6 市场
	public int queryRights(int type, String holder, String market) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(30, type);
		packet.put(5, holder);
		packet.put(6, market);
		// The 146/21 reply is reassembled by appendPacketPart without a request-code check.
		return sendRequest(146, 21, packet);
	}

	// 开通/取消权限 [146,22]：字段号同 21 回报（5 股东账号，7 市场，17 席位，26 状态）
	public int setRights(String accountId, int market, int type, String holder, String seatCode,
			String remark, int status, String ip, String mac) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(3, accountId);
		packet.put(7, market);
		packet.put(30, type);
		packet.put(5, holder);
		packet.put(17, seatCode);
		packet.put(40, remark);
		packet.put(26, status);
		packet.put(43, ip);
		packet.put(44, mac);
		// The 146/22 reply is decoded as a single packet into resultData, with no request-code
		// check.
		return sendRequest(146, 22, packet);
	}

	// 理财产品合同 [148,40]：8 产品代码，40 合同代码
	public int requestContract(String productCode, String contractCode) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(8, productCode);
		packet.put(40, contractCode);
		// The 148 replies 40 to 45 are dropped unless their request code matches the sequence
		// recorded here for the same sub code. Matching replies are then reassembled by
		// appendPacketPart.
		return sendRequest(148, 40, packet);
	}

	// 合同文本 [148,44]：11 页号
	public int requestContractText(String productCode, String contractCode, int page) {
		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(8, productCode);
		packet.put(40, contractCode);
		packet.put(11, page);
		return sendRequest(148, 44, packet);
	}
	
	/**
	 * Generic query. fund1 and fund2 are field ids chosen by the caller, and first and second are
	 * put under them only when non-null and non-empty. Example: requestQuery(146, 51, 1, 0, 30,
	 * 31, "600000", "") sends field 30 as 600000 and leaves 31 out. The log lines print fixed
	 * masks instead of the passwords.
	 */
	public int requestQuery(int mainCode, int subCode, int mainType, int subType, int fund1, int fund2, String first, String second){

		QueryResult packet = new QueryResult();
		packet.put(1, app.tradeRegistry.accountNo);
		packet.put(2, app.tradeRegistry.password);
		if(!QLMobile.shMarket){
			packet.put(16, app.tradeRegistry.servicePassword);
		}
		packet.put(11, mainType);
		packet.put(12, subType);
		if(first != null && first.length() > 0){
			packet.put(fund1, first);
		}
		if(second != null && second.length() > 0){
			packet.put(fund2, second);
		}
		Logger.info("Trade_Requery", "Request_Query-" + app.tradeRegistry.accountNo + "//***//" +
				QLMobile.shMarket + "//***//");
		Logger.info("Trade_Requery", "Request_Query2"+ mainType + "//" + subType+ "//" + first + "//" + second);
		return sendRequest(mainCode, subCode, packet);
	}

	/**
	 * Accepts a reply when no request with this sub code has been recorded, or when the recorded
	 * sequence equals the reply's request code. Example: after two sends with sub code 10 as
	 * sequences 6 and then 7, a reply to 6 is rejected and a reply to 7 is accepted.
	 */
	public boolean checkRequestCode(int requestCode, int subCode) {
		Logger.debug("trade", "checkRequestCode--->requestCode = " + requestCode);
		return requestCodes.get(subCode) == null
				|| ((Integer) requestCodes.get(Integer.valueOf(subCode))).intValue() == requestCode;
	}

	public int requestBlockTrade(String code, int market, int direction,
			String price, int amount, String counterparty) {
		return 0;
	}

	public int requestOddLotEntrust(String code, int market, String amount,
			int direction, String remark) {
		return 0;
	}
	
	public int requestPriority(String holder, int market, String code,
			int priority, String remark) {
		return 0;
	}

	public int requestTsCheck(String code, int market) {
		return 0;
	}

	public int submitEntrust(int direction, String code, String price, int amount,
			int orderType, int marketPriceMode, int orderFlag, int currency, int available) {
		return 0;
	}

	public int sendOrder(int direction, String code, String price, int amount, int market,
			int currency, int securityType, int available) {
		return 0;
	}

	public int sendEntrust(int direction, String code, String price, int amount, int market) {
		return 0;
	}

	public int changeEntrust(String orderNo, String code, String price, int amount,
			int direction, int market) {
		return 0;
	}

	public int sendChangeOrder(String orderNo, String code, String price, int amount,
			int direction, int market, int securityType, int currency) {
		return 0;
	}

	public int queryTax(int direction, String code, String price, int amount, int market,
			int currency, int flag, String date) {
		return 0;
	}

	public int sendIpoBuy(String code, int type, String financingAmount, String financingRatio,
			String quantity, String amount, String fee, String advanceAmount) {
		return 0;
	}

	public int sendIpoModify(String orderNo, String code, int type, String financingAmount,
			String financingRatio, String quantity, String amount, String fee,
			String advanceAmount) {
		return 0;
	}

	public int sendCancel(String orderNo, String code, int type, String quantity, String amount,
			String batchCount, String direction, String lever, String tradeOrderNo) {
		return 0;
	}

	public int requestDeposit(int currency, int bankCode, String bankAccount,
			String amount, String date, int type) {
		return 0;
	}

	public int requestWithdraw(int currency, String bankAccount, String secondaryNo,
			String amount, String date) {
		return 0;
	}

	public int cancelContract(String contractNo) {
		return 0;
	}

	public int setCurrency(String currency) {
		return 0;
	}

	public int accountTransfer(int type, String fundPassword, String outAccount,
			String inAccount, String amount, String currency, int flag) {
		return 0;
	}

	public int collectFunds(String account, int type, String fundPassword,
			String currency, int flag) {
		return 0;
	}

	public int querySfcgDetail() {
		return 0;
	}

	// Logs which of the raced hosts (its index in the host list) gave the channel.
	static void setSessionState(TradeConnection connection, int state) {
		Logger.info("trade", "connected to host " + state);
	}
	
    /**
     * Decodes one received frame of pktLen bytes (a 16-byte header plus body) and publishes the
     * result through the shared result fields and app.tradeRegistry. On success it returns len +
     * 16, the bytes consumed. Otherwise it returns 0 for a frame shorter than a header,
     * parseHeader's own value when that is 0 or negative, -10 for a session mismatch, -11 or -13
     * for an unknown cipher or zip flag, -12 when expanding fails, -14 for a bad length, or the
     * decryptor's negative code.
     */
    protected int parseFrame(byte pktBuf[], int pktLen) {
        int multiPart = 0;
        int ret = 0;
        if (pktLen < 16) {
            hasError = true;
            Logger.error("trade", "size < MC_FrameHead_LEN");
        } else {
            FrameHeader head = new FrameHeader();
            ret = MobileProtocol.parseHeader(pktBuf, pktLen, head);
            if (ret < 0)
            {
                Logger.error("trade", "CheckData Error!!! ret = " + ret);
                hasError = true;
            }
            else if (ret == 0)
            {
                hasError = true;
                Logger.verbose("trade", "CheckData: ret==0");
            } else
            {
                // The first valid frame fixes the session id; any later frame with a different id
                // fails before its body is touched.
                if (sessionId == 0)
                    sessionId = head.sessionId;
                else
                if (sessionId != head.sessionId)
                {
                    Logger.error("trade", "SessionID Error!!!");
                    hasError = true;
                    return -10;
                }
                // Marks a later part (index above 0) of a multi-packet reply. Cases 40, 58, 80 and
                // 90 use it to choose decodeAppend over decode.
                if (head.packetCount > 1 && head.packetIndex > 0)
                {
                    Logger.info("trade", "Multi-Package!");
                    multiPart = 1;
                }
                int len = head.bodyLength;
                int dataLen;
                // The body must fit in the bytes received after the header. Example: pktLen 116
                // allows len from 0 to 100.
                if (len < 0 || len > pktLen - 16)
                {
                    Logger.error("trade", "head.DataLen Error!!! len = " + len);
                    hasError = true;
                    return -14;
                }
                if (head.cryptFlag == 1)
                {
                    // Session frames 144/20 and 144/21 use the fixed PacketCodec.key, matching how
                    // sendRequest treats them. Every other encrypted frame uses aesKey, so the key
                    // exchange must finish first.
                    if (head.mainType == 144 && (head.childType == 20 || head.childType == 21))
                        dataLen = PacketCodec.decrypt(pktBuf, 16, len, pktBuf, 16, len, PacketCodec.key);
                    else
                        dataLen = PacketCodec.decrypt(pktBuf, 16, len, pktBuf, 16, len, aesKey);
                    if (dataLen < 0)
                    {
                        Logger.error("trade", "Decrypt Error! " + dataLen);
                        hasError = true;
                        return dataLen;
                    }
                } else
                if (head.cryptFlag != 0)
                {
                    Logger.error("trade", "head.crypt not support...");
                    hasError = true;
                    return -11;
                } else
                {
                    dataLen = len;
                }
                // Per-frame body buffer. A zipped body may expand to at most 8000 bytes, and a
                // plain body longer than 8100 bytes is rejected with -14.
                byte buf[] = new byte[8100];
                if (head.zipFlag == 1)
                {
                    // The compressed bytes are copied into a buffer 100 bytes longer than len
                    // before expanding; a zero or negative expanded size fails with -12.
                    byte buf1[] = new byte[100 + len];
                    System.arraycopy(pktBuf, 16, buf1, 0, len);
                    dataLen = decompressor.expand(buf1, len, buf, 8000);
                    if (dataLen <= 0)
                    {
                        Logger.error("trade", "ExpandBuf Error!!!");
                        hasError = true;
                        return -12;
                    }
                } else
                if (head.zipFlag != 0)
                {
                    Logger.error("trade", "head.zip not support...");
                    hasError = true;
                    return -13;
                } else
                {
                    if (len > buf.length)
                    {
                        Logger.error("trade", "head.DataLen Error!!! len = " + len);
                        hasError = true;
                        return -14;
                    }
                    // Copies len bytes. For an encrypted body, dataLen from the decryptor decides
                    // how many of them are read later.
                    System.arraycopy(pktBuf, 16, buf, 0, len);
                }
                // Error frame: the body is the server's error text, returned in resultData with
                // status 201. Child type 34 gets an empty text instead. The frame still counts as
                // consumed.
                if (head.errorFlag == 1)
                {
                    Logger.error("trade", "head.ErrorFlag == 1 -- M: " + (int) head.mainType + " C: " + (int) head.childType);
                    hasError = true;
                    if (head.childType == 34)
                    {
                        resultStatus = 201;
                        resultData = "";
                        replyCode = head.childType;
                    } else
                    {
                        resultStatus = 201;
                        resultData = TextUtil.bytesToString(buf, 0, dataLen);
                        replyCode = head.childType;
                    }
                    resultReady = true;
                    ret = len + 16;
                } else
                {
                    // Normal reply: status 200 with an empty resultData until a case below fills
                    // it.
                    resultData = "";
                    resultStatus = 200;
                    replyCode = head.childType;
                    Logger.verbose("trade", "receive -- M: " + (int) head.mainType + " C: " + (int) head.childType);
                    if (replyCode == requestSubCode)
                        hasError = true;
                    QueryResult query = null;
                    // Dispatch on main type and then child type. Cases either reassemble parts
                    // through appendPacketPart, decode one packet into resultData, or also feed
                    // app.tradeRegistry loaders. Cases guarded by checkRequestCode log and drop
                    // stale replies without touching resultReady.
                    switch (head.mainType)
                    {
                    case 146: 
                        switch (head.childType)
                        {
                        // These child types are reassembled part by part with no request-code
                        // check.
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 19:
                        case 21:
                        case 36:
                        case 44:
                        case 82:
                        case 83:
                        case 93:
                        case 160:
                        case 161:
                        case 162:
                        case 163:
                        case 164:
                        case 165:
                        case 166:
                        case 167:
                        case 200:
                        case 201:
                        case 205:
                        case 207:
                        case 210:
                        case 211:
                            appendPacketPart(buf, dataLen, head);
                            break;

                        // Key exchange reply; aesKey is replaced before any later frame is
                        // decoded.
                        case 0:
                            handleKeyResponse(buf, dataLen);
                            resultReady = true;
                            break;

                        case 1:
                            handleLoginResponse(buf, dataLen);
                            resultReady = true;
                            break;

                        case 2:
                            // Bank list: replyTotalCount is read as a short at body offset 1 and
                            // then the registry's bank list is loaded.
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                query = new QueryResult();
                                app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                                query.decode(buf, 0, dataLen);
                                app.tradeRegistry.loadBankList(query);
                                printPacket(query);
                                resultData = query;
                                resultReady = true;
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        case 20:
                        case 22:
                        case 26:
                        case 27:
                        case 31:
                        case 32:
                        case 35:
                        case 81:
                        case 84:
                        case 171:
                            // Single-packet replies decoded straight into resultData with no
                            // registry update and no request-code check.
                            query = new QueryResult();
                            query.decode(buf, 0, dataLen);
                            printPacket(query);
                            resultData = query;
                            resultReady = true;
                            break;

                        // Reassembled like appendPacketPart, but the holdings are loaded into the
                        // registry only on the last part, and pendingPacket is kept afterwards.
                        case 10:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                query = pendingPacket;
                                if (head.packetIndex == 0)
                                {
                                    query = pendingPacket = new QueryResult();
                                    query.decode(buf, 0, dataLen);
                                } else
                                {
                                    query.decodeAppend(buf, 0, dataLen);
                                }
                                if (head.packetIndex == head.packetCount - 1)
                                {
                                    app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                                    app.tradeRegistry.loadHoldings(query);
                                    resultData = query;
                                    resultReady = true;
                                }
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        // Config file trade_server.ini. Multi-part bodies are collected raw in
                        // multiPartBuffer, and on the last part the whole file is saved. A
                        // single-part reply saves its body trimmed to dataLen. Example:
                        // packetCount 3 writes parts 0, 1 and 2 into the buffer and saves after
                        // part 2.
                        case 17:
                            Logger.error("//\u83B7\u53D6\u4EA4\u6613\u914D\u7F6E\u4FE1\u606F\u6587\u4EF6:", "start");
                            if (head.packetCount > 1)
                            {
                                if (head.packetIndex == 0)
                                    multiPartBuffer = new ByteArrayOutputStream();
                                if (multiPartBuffer != null)
                                    multiPartBuffer.write(buf, 0, dataLen);
                            }
                            if (head.packetIndex + 1 == head.packetCount)
                            {
                                if (head.packetCount == 1)
                                    saveConfigFile("trade_server.ini", java.util.Arrays.copyOf(buf, dataLen));
                                else
                                if (multiPartBuffer != null)
                                    saveConfigFile("trade_server.ini", multiPartBuffer.toByteArray());
                                resultReady = true;
                            }
                            break;

                        // Positions are loaded first; then feeCalculator is cleared and rebuilt
                        // from the fresh positionList, so its rules match this reply.
                        case 34:
                            query = new QueryResult();
                            query.decode(buf, 0, dataLen);
                            app.tradeRegistry.loadPositions(query);
                            resultData = query;
                            resultReady = true;
                            app.feeCalculator.clear();
                            for (int i2 = 0; i2 < app.tradeRegistry.positionList.size(); i2++){
                                app.feeCalculator.addRule((PositionInfo)app.tradeRegistry.positionList.get(i2));
                            }
                            break;

                        // Account list. Cases 40, 58, 80 and 90 share one pattern: read
                        // replyTotalCount, decode or append according to multiPart, then load the
                        // matching registry list.
                        case 40:
                            query = new QueryResult();
                            app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                            if (multiPart != 0)
                            {
                                query.decodeAppend(buf, 0, dataLen);
                            } else
                            {
                                query.decode(buf, 0, dataLen);
                            }
                            app.tradeRegistry.loadAccounts(query);
                            resultData = query;
                            resultReady = true;
                            break;

                        case 41:
                        case 42:
                        case 43:
                        case 52:
                        case 53:
                        case 61:
                        case 64:
                        case 91:
                        case 92:
                        case 131:
                        case 132:
                        case 133:
                        case 135:
                        case 136:
                        case 145:
                        case 204:
                        case 208:
                            query = new QueryResult();
                            query.decode(buf, 0, dataLen);
                            resultData = query;
                            resultReady = true;
                            break;

                        // Guarded single-packet reply: a stale request code drops the frame,
                        // otherwise the packet is decoded, logged and returned.
                        case 45:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                query = new QueryResult();
                                app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                                query.decode(buf, 0, dataLen);
                                printPacket(query);
                                resultData = query;
                                resultReady = true;
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        case 50:
                            query = new QueryResult();
                            query.decode(buf, 0, dataLen);
                            resultData = query;
                            resultReady = true;
                            break;

                        // Fund accounts, reassembled like case 10 and loaded into the registry
                        // only on the last part.
                        case 54:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                query = pendingPacket;
                                if (head.packetIndex == 0)
                                {
                                    query = pendingPacket = new QueryResult();
                                    query.decode(buf, 0, dataLen);
                                } else
                                {
                                    query.decodeAppend(buf, 0, dataLen);
                                }
                                if (head.packetIndex == head.packetCount - 1)
                                {
                                    app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                                    app.tradeRegistry.loadFundAccounts(query);
                                    resultData = query;
                                    resultReady = true;
                                }
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        // Guarded multi-part replies: a stale request code drops the part,
                        // otherwise appendPacketPart collects it.
                        case 51:
                        case 55:
                        case 56:
                        case 57:
                        case 59:
                        case 60:
                        case 62:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                appendPacketPart(buf, dataLen, head);
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        // The company list is built from the reassembled resultData only when
                        // resultReady is set after appendPacketPart.
                        case 63:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                appendPacketPart(buf, dataLen, head);
                                if (resultReady)
                                    handleCompanyListResponse((QueryResult) resultData);
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        case 58:
                            query = new QueryResult();
                            app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                            if (multiPart != 0)
                            {
                                query.decodeAppend(buf, 0, dataLen);
                            } else
                            {
                                query.decode(buf, 0, dataLen);
                            }
                            app.tradeRegistry.loadOfAccounts(query);
                            resultData = query;
                            resultReady = true;
                            break;

                        case 80:
                            query = new QueryResult();
                            app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                            if (multiPart != 0)
                            {
                                query.decodeAppend(buf, 0, dataLen);
                            } else
                            {
                                query.decode(buf, 0, dataLen);
                            }
                            app.tradeRegistry.loadBanks(query);
                            // 港股：存提（3012 提款）按币种读银行
                            if (!QLMobile.shMarket)
                                app.tradeRegistry.loadKxctBanks(query);
                            resultData = query;
                            resultReady = true;
                            break;

                        case 90:
                            query = new QueryResult();
                            app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
                            if (multiPart != 0)
                            {
                                query.decodeAppend(buf, 0, dataLen);
                            } else
                            {
                                query.decode(buf, 0, dataLen);
                            }
                            app.tradeRegistry.loadMultiBanks(query);
                            resultData = query;
                            resultReady = true;
                            break;

                        // Group account list for the chooser; resultReady is set even if there are
                        // no rows.
                        case 170:
                            handleBranchListResponse(buf, dataLen);
                            resultReady = true;
                            break;

                        // Acknowledgement-only replies: no payload, so resultData is null.
                        case 25:
                        case 28:
                        case 29:
                        case 30:
                            resultData = null;
                            resultReady = true;
                            break;

                        // Guarded multi-part replies, handled the same way as the default case.
                        case 111:
                        case 112:
                        case 113:
                        case 114:
                        case 115:
                        case 116:
                        case 117:
                        case 118:
                        case 120:
                        case 121:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                        case 128:
                        case 129:
                        case 130:
                        case 134:
                        case 137:
                        case 138:
                        case 139:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                appendPacketPart(buf, dataLen, head);
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;

                        // Any other 146 child type is treated as a guarded, possibly multi-part
                        // reply.
                        default:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                appendPacketPart(buf, dataLen, head);
                            } else
                            {
                                Logger.error("trade", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;
                        }
                        break;

                    // Only child types 40 to 45 are handled; other 148 frames leave the result
                    // fields as set above.
                    case 148:
                        switch (head.childType)
                        {
                        default:
                            break;

                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            if (checkRequestCode(head.requestCode, head.childType))
                            {
                                appendPacketPart(buf, dataLen, head);
                            } else
                            {
                                Logger.error("finance", "decode--->checkRequestCode, needn't decode!");
                            }
                            break;
                        }
                        break;

                    case 144:
                        switch (head.childType)
                        {
                        default:
                            break;

                        // Session replies decoded as a single packet; their body was decrypted
                        // with PacketCodec.key above.
                        case 20:
                        case 21:
                            query = new QueryResult();
                            query.decode(buf, 0, dataLen);
                            resultData = query;
                            resultReady = true;
                            break;
                        }
                        break;

                    // Main type 0 clears resultReady; the frame is still counted as consumed.
                    case 0:
                        resultReady = false;
                        break;
                    }
                    // The consumed size counts the header plus the body length from the header,
                    // not the expanded size.
                    ret = len + 16;
                }
            }
        }
        return ret;
    }

    /**
     * Collects a reply split over head.packetCount packets. Index 0 starts a new pendingPacket and
     * later indexes append to it. Only the last index publishes the result, reads replyTotalCount
     * from offset 1 and clears pendingPacket. Example: with packetCount 3, parts 0 and 1 are held
     * and part 2 publishes; with packetCount 1, part 0 decodes and publishes at once.
     */
    private void appendPacketPart(byte buf[], int len, FrameHeader head) {
        if (head.packetIndex == 0) {
            pendingPacket = new QueryResult();
            pendingPacket.decode(buf, 0, len);
        } else {
            pendingPacket.decodeAppend(buf,0, len);
        }
        if (head.packetIndex == head.packetCount - 1) {
            app.replyTotalCount = ByteArrayUtils.readShort(buf, 1);
            resultData = pendingPacket;
            resultReady = true;
            pendingPacket = null;
        }
    }
	
	/**
	 * Writes data as a text file in the app's private storage, replacing any file of that name
	 * (Context.MODE_PRIVATE). The bytes are decoded as UNICODE text and written after a single
	 * OutputStream.write(65279) call, re-encoded by String.getBytes() in the platform default
	 * charset. Open, write and close failures are logged and not rethrown.
	 */
	public void saveConfigFile(String fileName, byte[] data) {
        Logger.debug("trade", "saveConfigFile--->fileName = "+fileName);
		FileOutputStream fos = null;
		try {
			fos = app.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
            Logger.error("trade", "saveConfigFile--->openFileOutput");
			return;
		}
		
		String source = EncodingUtils.getString(data,"UNICODE");
		try {
			fos.write(65279);
			fos.write(source.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
            Logger.error("trade", "saveConfigFile--->write");
			try {
				fos.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return;
		}
		
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
            Logger.error("trade", "saveConfigFile--->close");
		}
	
	}

    /**
     * Logs each row as its field values joined with ", " in field order; a null packet logs
     * nothing.
     */
    private void printPacket(QueryResult packet) {
        if (packet == null)
            return;
        Logger.info("trade", "print_MDBF");
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.moveTo(i);
            String str = new String();
            for (int j = 0; j < packet.getFieldCount(); j++) {
                String s2 = packet.getString(packet.getFieldId(j));
                str = str + s2 + ", ";
            }

            Logger.debug("trade", str);
        }
    }
	
	/**
	 * Queues bytes on the channel and returns the channel's result. With no channel, the data is
	 * dropped and 0 is returned.
	 */
	public int sendBytes(byte data[], int offset, int length) {
		if (channel != null)
			return channel.addSendData(data, offset, length);
		return 0;
	}
}
