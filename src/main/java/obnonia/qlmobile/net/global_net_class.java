/*
 * Runs one client connection to a quote or trade server: it sends request packets through a socket
 * thread that it starts on demand, and decodes each frame it receives into fields on the shared
 * QLMobile object plus a result slot (result, resultCode, resultState, dataReady) that a caller
 * reads afterwards. decodePacket checks the 16-byte frame header and the session id, decrypts and
 * expands the body, then branches on main and child type to parsers that fill the app's lists.
 * Replies split over several packets build up in mdbf or reader until the last packet index
 * arrives. Login replies trigger further requests through the app's other clients, so the order is
 * login, then quote login, then price-alarm login. sortAddresses keeps a server list with
 * numeric-first entries first, and removeAddress and resetAddressList shrink and restore the
 * working copy of that list.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.iptest.ServerConfig;
import obnonia.qlmobile.data.AppInfo;
import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.crypto.custom_reader;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TextUtil;

public class global_net_class {
    /**
     * Log tag built from the simple class name; the instance also logs with the fixed tag
     * "qlmobile".
     */
    public static final String TAG = global_net_class.class.getSimpleName();
    public QLMobile app;
    /**
     * Ten request-code slots. decodePacket compares slot 0 (child 10), slot 1 (child 33), slot 2
     * (children 31 and 32) and slot 3 (child 14) of main type 145 with head.requestCode, and drops
     * replies to older requests.
     */
    public int[] requestCodes;
    Handler handler;
    /**
     * Zero means no session yet: the first decoded frame adopts its header's session id, and any
     * later frame with another id is rejected with -10. sendHeartbeat also writes this id into its
     * header.
     */
    public int sessionId;
    /**
     * Page the caller is showing; several 145 replies are dropped and dataReady cleared when
     * head.pageId differs from it.
     */
    public int pageId;
    /**
     * For child type 145/24 this is matched against head.requestCode rather than against a page,
     * together with pageId.
     */
    public int requestPageId;
    /**
     * Reply payload of the last finished packet: a String, a QueryResult or "" depending on the
     * main and child type decoded.
     */
    Object result;
    int resultCode;
    /**
     * Set by decodePacket: 100 for a plain reply, 101 when tagFlag is 2, 102 for error text, 104
     * for 144/12 and 109 for 145/22 and 145/23.
     */
    int resultState = 100;
    /**
     * Raised when a reply, or the last packet of a multi-packet reply, has been fully stored; a
     * few branches clear it so that an outdated reply is not reported.
     */
    boolean dataReady;
    /**
     * Created lazily by send and set to null by closeConnect; both methods are synchronized on
     * this object so they never swap it at the same time.
     */
    private SocketThread socketThread;
    /**
     * Builds up the body of 145/53 across packets; it is reset only when a packet with index 0
     * arrives.
     */
    private custom_reader reader = new custom_reader();
    /**
     * Accumulator for multi-packet QueryResult replies (144/40 to 42 and the 150 family); a packet
     * with index 0 decodes into it afresh and later packets append.
     */
    private QueryResult mdbf = new QueryResult();
    private Decompressor decompressor;
    // 排序后的服务器
    private String[] addrBuffer;
    /**
     * Count of valid entries in addrBuffer, from 0 to 10.
     */
    private int addrCount;
    public boolean connecting = false;
    /**
     * Working copy of addrBuffer; removeAddress shifts entries out of it without touching
     * addrBuffer.
     */
    String[] addressList;
    /**
     * Number of valid entries in addressList; entries past this index are stale and are never
     * read.
     */
    int addressListSize;
    /** 当前包中子功能号 */
    int errorChildType;
    /** 当前包中主功能号 */
    int errorMainType;
    private long lastRequestTime = 0;

    /**
     * All address arrays have a fixed capacity of ten, which caps how many servers sortAddresses
     * can keep.
     */
    public global_net_class(QLMobile app) {
        Logger.debug(TAG, "global_net_class--->this = " + this.toString());
        this.app = app;
        requestCodes = new int[10];
        decompressor = new Decompressor();
        addrBuffer = new String[10];
        addrCount = 0;
        addressList = new String[10];
        addressListSize = 0;
    }

    /**
     * Rebuilds the address buffer in two passes that keep the input order within each group:
     * entries starting with a digit first, then all others, skipping null and empty strings. For
     * example "hq", "9a", "" and "b" with count 4 give "9a", "hq", "b" and a size of 3. The caller
     * must pass a count no larger than list.length.
     */
    public void sortAddresses(String[] list, int count) {
        // 以数字开头的地址排在前面，其余的排在后面
        int i, item;

        // Resetting the count rebuilds the buffer from scratch on every call; old entries past the
        // new count are simply ignored.
        addrCount = 0;
        for (i = 0; i < count; i++) {
            if (list[i] == null || list[i].length() < 1) {
                continue;
            }
            item = list[i].charAt(0);
            // Non-digit first characters wait for the second pass, so numeric entries always come
            // before named ones.
            if (item < '0' || item > '9') {
                continue;
            }
            // Entries past the tenth are dropped without notice.
            if (addrCount < addrBuffer.length) {
                addrBuffer[addrCount] = list[i];
                addrCount++;
            }
        }
        for (i = 0; i < count; i++) {
            if (list[i] == null || list[i].length() < 1) {
                continue;
            }
            item = list[i].charAt(0);
            if (item >= '0' && item <= '9') {
                continue;
            }
            if (addrCount < addrBuffer.length) {
                addrBuffer[addrCount] = list[i];
                addrCount++;
            }
        }
        // Copies the sorted buffer into the working list, so a fresh sort also undoes earlier
        // removals.
        for (i = 0; i < addrCount; i++) {
            addressList[i] = addrBuffer[i];
        }
        addressListSize = addrCount;
    }

    /**
     * Removes one entry by shifting the later entries left by one. For example A, B, C with index
     * 1 becomes A, C with size 2. An index outside 0 to size-1 is ignored.
     */
    void removeAddress(int item) {
        if (item < 0 || item >= addressListSize) {
            return;
        }

        for (int i = item + 1; i < addressListSize; i++) {
            addressList[i - 1] = addressList[i];
        }
        addressListSize--;
    }

    /**
     * Undoes every removeAddress call by copying the ten-slot buffer back over the working list.
     */
    final void resetAddressList() {
        for (int i = 0; i < addrCount; i++) {
            addressList[i] = addrBuffer[i];
        }
        addressListSize = addrCount;
    }

    public int getAddressCount() {
        return addressListSize;
    }

    /**
     * Stops and drops the socket thread if one exists, logging which of the app's three clients is
     * closing. A later send starts a new thread.
     */
    public synchronized void closeConnect() {
        if (socketThread != null) {
            if (this == app.mainNetClient) {
                Logger.debug(TAG, "closeConnect--->Certify");
            } else if (this == app.quoteNetClient) {
                Logger.debug(TAG, "closeConnect--->HQ");
            } else if (this == app.hqNetClient) {
                Logger.debug(TAG, "closeConnect--->PriceAlarm");
            }
            socketThread.closeConnect();
            socketThread = null;
        }
        // Even when no thread existed, closing the main or quote client marks the quote login as
        // gone, so the next 144/0 or 144/7 reply is treated as a fresh login.
        if (this == app.mainNetClient || this == app.quoteNetClient) {
            app.quoteLoggedIn = false;
        }
    }

    /**
     * Reports false when no thread has been created yet or closeConnect has dropped it.
     */
    public boolean isConnected() {
        return (socketThread != null) && socketThread.isConnected();
    }

    /**
     * 设置handler
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        // A null handler is accepted and only logged; the stored handler is passed to
        // app.setMainHandler when a 144/5 or 144/6 login reply arrives.
        this.handler = handler;
        if (handler == null)
            Logger.info("qlmobile", "handler is null!");
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Decodes one frame from the start of buffer and returns the bytes it used (bodyLength + 16).
     * It returns 0 when fewer than 16 bytes are present, when parseHeader reports 0, or when a
     * login parse fails. Errors give negative values: parseHeader's own code, -10 for a session
     * mismatch, -14 for a bad body length, the decrypt code, -11 and -13 for unknown crypt and zip
     * flags, and -12 when expansion fails.
     */
    protected int decodePacket(byte[] buffer, int size) {
        FrameHeader head;
        byte[] out;
        int len;
        int usedLen = 0;

        // Sixteen bytes is the header length, so a shorter buffer cannot even hold a header.
        if (size < 16) {
            Logger.debug("qlmobile", "size < MC_FrameHead_LEN!");
            return usedLen;
        }
        head = new FrameHeader();
        usedLen = MobileProtocol.parseHeader(buffer, size, head);
        // A result of 0 is passed back unchanged; only a negative result is logged as a check
        // failure.
        if (usedLen <= 0) {
            // 出现这个一般是数据包有错或计算方式错误
            if (usedLen < 0) {
                Logger.debug("qlmobile", "CheckData Error!!! " + usedLen);
            }
            return usedLen;
        }
        if (head.packetCount > 1 && head.packetIndex > 0) {
            Logger.info("trade", "Multi-Package! Num = " + (int) head.packetCount + ", index = "
                    + (int) head.packetIndex);
        }
        Logger.info("qlmobile",
                "recieve -- MainType: " + (int) head.mainType + " ChildType: " + (int) head.childType);
        // The first frame fixes the session, so sessionId must be reset to 0 before a new session
        // can be accepted.
        if (sessionId == 0) {
            sessionId = head.sessionId;
        } else if (sessionId != head.sessionId) {
            // 数据包不在正确的会话中
            Logger.debug("qlmobile", "SessionID Error!!! ----" + sessionId + " ===== "
                    + head.sessionId);
            return -10;
        }
        // The body must fit both the received byte count and the array. For example, with size 100
        // a bodyLength of 90 exceeds 100 - 16 = 84 and the frame is rejected with -14.
        if (head.bodyLength < 0 || head.bodyLength > size - 16
                || head.bodyLength > buffer.length - 16) {
            Logger.debug("qlmobile", "head.bodyLength Error!!! " + head.bodyLength);
            return -14;
        }
        if (head.cryptFlag == 1) {
            // Decrypts the body in place at offset 16; len then holds the plaintext length used by
            // the parsers when the body is not compressed.
            len = PacketCodec.decrypt(buffer, 16, head.bodyLength,
                    buffer, 16, head.bodyLength, PacketCodec.key);
            if (len < 0) {
                Logger.debug("qlmobile", "Decrypt Error!!! " + len);
                return len;
            }
        } else if (head.cryptFlag == 0) {
            len = head.bodyLength;
        } else {
            Logger.debug("qlmobile", "head.crypt not support...");
            return -11;
        }
        // The output array holds at least 8100 bytes even for small bodies, while expand is
        // limited to 8000 bytes of output.
        out = new byte[Math.max(8100, head.bodyLength)];
        if (head.zipFlag == 1) {
            // The compressed body is copied into its own array with 100 spare bytes before
            // expanding. On success len becomes the expanded size, which can be larger than
            // bodyLength.
            byte[] tmp = new byte[head.bodyLength + 100];
            System.arraycopy(buffer, 16, tmp, 0, head.bodyLength);
            size = decompressor.expand(tmp, head.bodyLength, out, 8000);
            if (size <= 0) {
                Logger.debug("qlmobile", "ExpandBuf Error!!!");
                return -12;
            }
            len = size;
        } else if (head.zipFlag == 0) {
            // An uncompressed body is copied as is, and len keeps the value set by the crypt step.
            System.arraycopy(buffer, 16, out, 0, head.bodyLength);
        } else {
            Logger.debug("qlmobile", "head.zip not support...");
            return -13;
        }
        // Error replies record the packet's types first. For the two listed error codes the code
        // itself goes into resultCode; for any other code resultCode takes the main type.
        if (head.errorFlag == 1) { // 返回值错误包
            Logger.debug("qlmobile", "[" + (int) head.mainType + ", " + (int) head.childType
                    + "], head.ErrorFlag == 1!!!");
            errorChildType = head.childType;
            errorMainType = head.mainType;
            if (head.errorCode == 65282 || head.errorCode == 65284) {
                this.resultState = 102;
                result = TextUtil.bytesToString(out, 0, head.bodyLength);
                this.resultCode = head.errorCode;
                Logger.debug("qlmobile", "MSG_RET_ERROR--->" + result);
                this.dataReady = true;
            } else {
                this.resultCode = errorMainType;
            }
            // A failed 144/5 or 144/6 login puts back the account that was active before, so
            // app.userAccount never keeps a rejected user.
            if (head.mainType == 144 && (head.childType == 5 || head.childType == 6)) {
                app.userAccount = app.previousUserAccount;
            }

            // A failed 144/0 or 144/7 ends this connection, which also clears app.quoteLoggedIn
            // for the main and quote clients.
            if (head.mainType == 144 && (head.childType == 0 || head.childType == 7)) {
                closeConnect();
            }

            // This block decides the final error result: for 145/80, 81 and 96 an empty string
            // with state 100, otherwise the body text decoded over len bytes with state 102,
            // replacing what the code check above stored.
            if (head.mainType == 145
                    && (head.childType == 80 || head.childType == 81 || head.childType == 96)) {
                this.resultState = 100;
                result = "";
                dataReady = true;
            } else {
                this.resultState = 102;
                result = TextUtil.bytesToString(out, 0, len);
                Logger.debug("qlmobile", "MSG_RET_ERROR--->" + result);
                this.dataReady = true;
            }

            // For a failed 145/52 download the app is told through getNoneCode and dataReady is
            // cleared, so the caller is not notified of this reply.
            if (head.mainType == 145 && head.childType == 52) {
                Logger.debug("qlmobile", "MyStock Download Error... " + result);
                app.getNoneCode();
                dataReady = false;
            }

            // An error frame is consumed whole even though no data parser ran.
            usedLen = head.bodyLength + 16;
        } else { // 正确回复包
            // A successful reply starts with an empty result; resultCode ends up holding the main
            // type.
            result = "";
            resultCode = 0;
            if (head.tagFlag == 2) {
                this.resultState = 101;
            } else {
                this.resultState = 100;
            }
            this.errorChildType = head.childType;
            this.errorMainType = head.mainType;
            this.resultCode = errorMainType;
            switch (head.mainType) {
                // A heartbeat reply carries no data, so dataReady is cleared and nothing is
                // reported.
                case 0: // 心跳
                    this.dataReady = false;
                    break;
                case 144:
                    switch (head.childType) {
                        case 0: // 快速重连
                        {
                            // This local result hides the field of the same name; the parser
                            // writes the field itself through this.result. A negative value means
                            // the reconnect was refused and a full login was already sent, so the
                            // frame is reported as 0 bytes used.
                            int result = parseReLogin(out, len);
                            if (result >= 0) {
                                // The reply is reported only when the quote login was not already
                                // active; after a login is active, repeated reconnects stay
                                // silent.
                                if (result == 0 && !app.quoteLoggedIn) {
                                    this.dataReady = true;
                                }
                                app.quoteLoggedIn = true;
                            } else
                                return 0;
                        }
                        break;
                        case 1:
                        case 2:
                        {
                            // The message reply leaves field 38 of its last row in result.
                            decodeMessage(out, len);
                            this.dataReady = true;
                        }
                        break;
                        case 5:
                        case 6:
                        {
                            // A login reply fills the user fields and server lists. The quote
                            // client then takes its addresses from app.watchCodes and sends the
                            // quote login itself; dataReady stays unchanged, so this reply is not
                            // reported.
                            int result = parseLoginInfo(out, len);
                            if (result >= 0) {
                                app.quoteLoggedIn = false;
                                app.quoteNetClient.sortAddresses(app.watchCodes, app.watchCodeCount);
                                app.setMainHandler(handler);
                                RequestSender.sendQuoteLogin(app.quoteNetClient, app.appInfo,
                                        app.userAccount, app.versionText, app.userName,
                                        "phone=" + app.getPhoneNumber(), 0, "0");
                            } else
                                return 0;
                        }
                        break;
                        case 7:
                        {
                            // Quote login reply: after parsing, the price-alarm client takes its
                            // addresses from app.pushCodes and sends its own login using the
                            // broker code that the parser just stored.
                            int result = parseLoginAndNotify(out, len);
                            if (result >= 0) {
                                if (result == 0 && !app.quoteLoggedIn) {
                                    this.dataReady = true;
                                }
                                app.quoteLoggedIn = true;
                                app.hqNetClient.sortAddresses(app.pushCodes, app.pushCodeCount);
                                RequestSender.sendPriceAlarmLogin(app.hqNetClient, app.userAccount,
                                        app.appInfo.qsdm4x);
                            } else
                                return 0;
                        }
                        break;
                        case 12:
                        {
                            // Field 38 of the last row, with carriage returns removed, becomes the
                            // result, and this client then closes its own connection.
                            this.resultState = 104;
                            QueryResult fb = new QueryResult();
                            int p = 0, off = 0;
                            while (len > 0) {
                                p = fb.decode(out, off, len);
                                if (p <= 0)
                                    break;
                                len -= p;
                                off += p;
                                for (int i = 0; i < fb.getRowCount(); i++) {
                                    fb.moveTo(i);
                                    result = fb.getString(38).replace("\r", "");
                                }
                            }
                            // shut down conn
                            closeConnect();
                            dataReady = true;
                        }
                        break;
                        case 13:
                        {
                            // The whole QueryResult is handed back while the quote client is
                            // closed and marked as logged out.
                            QueryResult fb = new QueryResult();
                            fb.decode(out, 0, len);
                            app.quoteNetClient.closeConnect();

                            result = fb;

                            app.quoteLoggedIn = false;
                            this.dataReady = true;
                        }
                        break;
                        case 20:
                        case 21:
                        {
                            QueryResult fb = new QueryResult();
                            fb.decode(out, 0, len);
                            result = fb;
                            dataReady = true;
                        }
                        break;
                        case 29: {
                            // A fresh reader is used here so the shared multi-packet reader for
                            // 145/53 is not disturbed.
                            custom_reader reader = new custom_reader();
                            reader.load(out, len);
                            result = reader.readString(21);
                            this.dataReady = true;
                        }
                        break;
                        case 40:
                        case 41:
                        case 42:
                        {
                            // The total count is a short read at offset 1 of each packet. Only the
                            // packet where index + 1 equals count fills the list. For example,
                            // with count 3 the packets with index 0 and 1 only build mdbf, and
                            // index 2 parses it and raises dataReady.
                            app.replyTotalCount = ByteArrayUtils.readShort(out, 1);
                            if (head.packetIndex == 0) {
                                mdbf = new QueryResult();
                                mdbf.decode(out, 0, len);
                            } else {
                                mdbf.decodeAppend(out, 0, len);
                            }

                            if (head.packetIndex + 1 == head.packetCount) {

                                if (head.childType == 40) {
                                    // The target list is cleared before parsing, so it holds only
                                    // the latest complete reply.
                                    app.brokerList.clear();
                                    MobileProtocol.parseQsList(mdbf, app.brokerList);
                                } else if (head.childType == 41) {
                                    app.branchList.clear();
                                    MobileProtocol.parseYybList(mdbf, app.branchList);
                                } else if (head.childType == 42) {
                                    app.branchInfo = MobileProtocol.parseYybInfo(mdbf);
                                }

                                this.dataReady = true;
                            }
                        }
                        break;
                    }
                    break;
                case 145:
                    switch (head.childType) {
                        case 8:
                        {
                            // Parses the service information straight into app.serviceDateRange.
                            MobileProtocol.parseServiceInfo(out, len, app.serviceDateRange);
                            this.dataReady = true;
                        }
                        break;
                        case 10:
                            // A reply to an older request is dropped without changing dataReady,
                            // so it keeps whatever value the last packet gave it.
                            if (requestCodes[0] != head.requestCode) {
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType
                                        + ", requestcode = " + requestCodes[0] + ", head.RequestCode");
                                break;
                            }

                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID");
                                break;
                            }

                            // A tagFlag of 2 marks a pushed update, which updateHQData routes by
                            // page. Any other value is a full snapshot for the current index.
                            if (head.tagFlag == 2) {
                                Logger.verbose("qlmobile", "decode--->10: head.DataFlag == 2");
                                this.updateHQData(head.pageId, out, len);
                            } else {
                                Logger.verbose("qlmobile", "decode--->10: head.DataFlag != 2");
                                MobileProtocol.parseFields(out, len, app.getCurrentIndex());
                                this.dataReady = true;
                            }
                            break;
                        case 11:
                            // Stock codes are parsed straight into the app's D list without a page
                            // or request check.
                            MobileProtocol.parseStockCodes(out, len, app.getStockListD());
                            this.dataReady = true;
                            break;
                        case 12:
                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID");
                                break;
                            }
                            // Page 21 sends the items to the alert list; every other page fills
                            // the E stock list.
                            if (head.pageId == 21) {
                                MobileProtocol.parseStockItems(out, len, app.getAlertItems());
                            } else {
                                MobileProtocol.parseStockItems(out, len, app.getStockListE());
                            }
                            this.dataReady = true;
                            break;
                        case 13:
                            // Parsed into the current index and the holding items, with no request
                            // check, unlike 145/33 below.
                            MobileProtocol.parseKLines(head, out, len, app.getCurrentIndex(),
                                    app.getHoldingItems());
                            this.dataReady = true;
                            break;
                        case 14:
                            if (requestCodes[3] != head.requestCode) {
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType
                                        + ", requestcode = " + requestCodes[3] + ", head.RequestCode");
                                break;
                            }
                            // The order list is cleared before parsing, so it shows only this
                            // minute-tick reply.
                            app.clearOrderItems();
                            MobileProtocol.parseMinuteTicks(out, len, app.getOrderItems());
                            this.dataReady = true;
                            break;
                        case 17:
                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID = " + (int) head.pageId);
                                break;
                            }
                            // The returned snapshot replaces app.pushSettings, while the stock
                            // items go into the E list.
                            app.pushSettings = MobileProtocol.parseStockSnapshot(out, len,
                                    app.getStockListE());
                            this.dataReady = true;
                            break;
                        case 22:
                            // Both 22 and 23 update app.indexList and use state 109, so a caller
                            // can tell index updates apart from page replies.
                            MobileProtocol.parseStockUpdates(out, len, app.indexList);
                            this.resultState = 109;
                            this.dataReady = true;
                            break;
                        case 23:
                            MobileProtocol.parseStockUpdatesExt(out, len, app.indexList);
                            this.resultState = 109;
                            this.dataReady = true;
                            break;
                        case 24:
                            // dataReady is raised in both branches, but the sector list and its
                            // total change only when both the page and the requestPageId match.
                            if (head.pageId == this.pageId
                                    && head.requestCode == this.requestPageId) {
                                app.sectorStockTotal = MobileProtocol.parseStockExt(out, len,
                                        app.getStockListE());
                                this.dataReady = true;
                            } else {
                                this.dataReady = true;
                            }
                            break;
                        case 31:
                            // Children 31 and 32 share request slot 2; a stale request is dropped
                            // before the page check runs.
                            if (requestCodes[2] != head.requestCode) {
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType
                                        + ", requestcode = " + requestCodes[2] + ", head.RequestCode");
                                break;
                            }
                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID");
                                break;
                            }
                            MobileProtocol.parseTickDetails(head, out, len, app.getCurrentIndex(),
                                    app.getRecordItems(), app.productId);
                            this.dataReady = true;
                            break;
                        case 32:
                            if (requestCodes[2] != head.requestCode) {
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType
                                        + ", requestcode = " + requestCodes[2] + ", head.RequestCode");
                                break;
                            }

                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID");
                                break;
                            }
                            MobileProtocol.parseRecordsS(head, out, len, app.getRecordItems());
                            this.dataReady = true;
                            break;
                        case 33:
                            // Slot 1 guards this K-line reply; on a match the current index and
                            // holding items are filled.
                            if (requestCodes[1] != head.requestCode) {
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType
                                        + ", requestcode = " + requestCodes[1] + ", head.RequestCode");
                                break;
                            }
                            MobileProtocol.parseKLinesV2(head, out, len, app.getCurrentIndex(),
                                    app.getHoldingItems());
                            this.dataReady = true;
                            break;
                        case 36:
                            if (head.pageId != pageId) {
                                this.dataReady = false;
                                Logger.debug("qlmobile", "decode--->" + (int) head.childType + ", pageId = "
                                        + pageId + ", head.PageID");
                                break;
                            }
                            // The quote list is cleared first so it holds only codes from this
                            // reply.
                            app.codeQuotes.clear();
                            MobileProtocol.parseStockItemsPlain(out, len, app.codeQuotes);
                            this.dataReady = true;
                            break;
                        case 51:
                            // An upload reply is handled inside onUploadMyStockSuccess, which is
                            // given the whole app object.
                            MobileProtocol.onUploadMyStockSuccess(out, len, app);
                            this.dataReady = true;
                            break;
                        case 52: // 下载自选股
                            // No dataReady here; the download sets uploadFlagK and stops the fix
                            // timer instead.
                            MobileProtocol.parseMyStockDownload(head, out, len, app);
                            app.uploadFlagK = true;
                            app.cancelFixTimer();
                            break;
                        case 53:
                            // A packet with index 0 starts a fresh reader and later packets
                            // append. The fields are read only from the last packet, and the six
                            // read calls pull fields by id from the joined body.
                            if (head.packetIndex == 0) {
                                reader.reset();
                                reader.load(out, len);
                            } else {
                                reader.load(out, len);
                            }
                            if (head.packetIndex + 1 == head.packetCount) {
                                int actionType = reader.readNumber(1);
                                String useringname = reader.readString(2);
                                int updateflag = reader.readNumber(5);
                                int month = reader.readMonth(3);
                                int day = reader.readDay(3);
                                String codelist = reader.readString(4);
                                Logger.debug("qlmobile", "1 Analy53--->actionType = " + actionType
                                        + ", user = " + useringname + ", date = " + month + " " + day
                                        + ", nUpdateFlag = " + updateflag + ", codelist = " + codelist);
                                // Only update flag 2 replaces the local list: the old stocks are
                                // cleared, the code list is parsed in again, and the list is saved
                                // with the time built from the server's month and day.
                                if (updateflag == 2) {
                                    // 所有包收齐后解析前清空上次的数据
                                    app.clearMyStocks();
                                    app.getStockListE().clear();
                                    MobileProtocol.parseCodeList(app, codelist, app.getMyStockList());
                                    Logger.debug("qlmobile", "2 Analy53--->actionType = "
                                            + actionType + ", user = " + useringname + ", date = "
                                            + month + " " + day + ", code = " + codelist);

                                    app.cancelUploadTimer();
                                    app.uploadStartTime = TextUtil.toMillis(month, day);

                                    app.saveMyStocks(app.uploadStartTime);

                                }

                                // selfChanged and dataReady are raised after the last packet
                                // whatever the update flag is.
                                app.selfChanged = true;
                                this.dataReady = true;
                            }
                            break;
                        case 81:
                        {
                            // Cleared first so the margin list holds only this reply.
                            app.clearRzrqItems();
                            MobileProtocol.parseRecordsVShortBody(out, len, app.getRzrqItems());
                            this.dataReady = true;
                        }
                        break;
                        case 82:
                            MobileProtocol.parseTextRecords(out, len, app.getPriceBoard());
                            this.dataReady = true;
                            break;
                        case 85:
                            // Both 85 and 91 use parseRecordsR but write to different push lists
                            // (P and Q).
                            MobileProtocol.parseRecordsR(out, len, app.getPushItemsP());
                            this.dataReady = true;
                            break;
                        case 86:
                            // The total count is read at offset 1 of the body before the records
                            // are parsed into the S push list.
                            app.replyTotalCount = ByteArrayUtils.readShort(out, 1);
                            MobileProtocol.parseRecordsT(out, len, app.getPushItemsS());
                            this.dataReady = true;
                            break;
                        case 87:
                            MobileProtocol.parseRecordsQ(out, len, app.getPriceNotifier());
                            this.dataReady = true;
                            break;
                        case 91:
                            MobileProtocol.parseRecordsR(out, len, app.getPushItemsQ());
                            // The list gains records with every packet, but readiness is reported
                            // only when the index reaches count - 1.
                            if (head.packetIndex == head.packetCount - 1) {
                                this.dataReady = true;
                            }
                            break;
                        case 94:
                            // The whole decoded reply is returned as a QueryResult.
                            QueryResult fb = new QueryResult();
                            fb.decode(out, 0, len);
                            result = fb;
                            this.dataReady = true;
                            break;
                        case 96:
                            // Same last-packet rule as 145/91: records build up and dataReady is
                            // raised only on the final packet.
                            MobileProtocol.parseRecordsV(out, len, app.getFundItems());
                            if (head.packetIndex == head.packetCount - 1) {
                                this.dataReady = true;
                            }
                            break;
                    }
                    break;
                case 150: // 预警功能
                    switch (head.childType) {
                        case 1:
                        case 4:
                        case 5:
                        case 7:
                        case 11:
                            // Until the last packet decodeMultiPackage returns false, and the
                            // break leaves dataReady and result unchanged.
                            if (!decodeMultiPackage(out, len, head)) {
                                Logger.warn("qlmobile", "decode--->[" + (int) head.mainType + ","
                                        + (int) head.childType + "] : multipackage!");
                                break;
                            }
                            // For these five child types the result is field 15 of the accumulated
                            // reply.
                            result = mdbf.getString(15);
                            this.dataReady = true;
                            break;
                        case 2:
                            if (!decodeMultiPackage(out, len, head)) {
                                Logger.warn("qlmobile", "decode--->[" + (int) head.mainType + ","
                                        + (int) head.childType + "] : multipackage!");
                                break;
                            }
                            // The alarm list is rebuilt from the whole accumulated reply and
                            // returned as the result as well.
                            app.priceAlarmItems.clear();
                            MobileProtocol.parsePircaAlarmList(mdbf, app.priceAlarmItems);
                            result = mdbf;
                            this.dataReady = true;
                            break;
                        case 3:
                            if (!decodeMultiPackage(out, len, head)) {
                                Logger.warn("qlmobile", "decode--->[" + (int) head.mainType + ","
                                        + (int) head.childType + "] : multipackage!");
                                break;
                            }
                            // The alert list is rebuilt from the accumulated reply, and mdbf is
                            // returned as the result.
                            app.alertList.clear();
                            MobileProtocol.parsePircaAlarmInfo(mdbf, app.alertList);
                            result = mdbf;
                            this.dataReady = true;
                            break;
                        case 6:
                            if (!decodeMultiPackage(out, len, head)) {
                                Logger.warn("qlmobile", "decode--->[" + (int) head.mainType + ","
                                        + (int) head.childType + "] : multipackage!");
                                break;
                            }
                            // Records of type 2, 3 and 4 are grouped per code into
                            // chartAlarmEvents, and types 0 and 1 go to priceReminders. Both
                            // collections are cleared first; the map is created on the first
                            // record that needs it.
                            app.priceAlarmRecords.clear();
                            MobileProtocol.parsePircaAlarmDetails(mdbf, app.priceAlarmRecords);
                            if (app.chartAlarmEvents != null)
                                app.chartAlarmEvents.clear();
                            if (app.priceReminders != null)
                                app.priceReminders.clear();
                            String tempcode = null;
                            for (PriceAlarmRecord pa : app.priceAlarmRecords) {
                                if (pa.type == 2 || pa.type == 3 || pa.type == 4) {
                                    if (app.chartAlarmEvents == null) {
                                        app.chartAlarmEvents = new HashMap<String, ArrayList<PriceAlarmRecord>>();
                                    }
                                    // tempcode holds the previous record's code, so runs of the
                                    // same code append to that code's list. For example (A,2),
                                    // (A,3), (B,0) give A mapped to two records and one reminder.
                                    if (tempcode != null && tempcode.equals(pa.code)) {
                                        ArrayList<PriceAlarmRecord> list = app.chartAlarmEvents.get(pa.code);
                                        if (list != null) {
                                            list.add(pa);
                                        }
                                    } else {
                                        // A code met again after a different code appends to its
                                        // existing list if that list is non-empty; otherwise a new
                                        // one-record list replaces it.
                                        ArrayList<PriceAlarmRecord> list = app.chartAlarmEvents.get(pa.code);
                                        if (list != null && list.size() > 0) {
                                            list.add(pa);
                                        } else {
                                            ArrayList<PriceAlarmRecord> listNew = new ArrayList<PriceAlarmRecord>();
                                            listNew.add(pa);
                                            app.chartAlarmEvents.put(pa.code, listNew);
                                        }
                                    }
                                } else if (pa.type == 0 || pa.type == 1) {
                                    app.priceReminders.add(pa);
                                }
                                tempcode = pa.code; // 记录上个代码
                            }
                            result = mdbf;
                            this.dataReady = true;
                            break;
                        case 8:
                            if (!decodeMultiPackage(out, len, head)) {
                                Logger.warn("qlmobile", "decode--->[" + (int) head.mainType + ","
                                        + (int) head.childType + "] : multipackage!");
                                break;
                            }
                            app.priceAlarmStatus.clear();
                            MobileProtocol.parsePircaAlarmStatus(mdbf, app.priceAlarmStatus);
                            // After the status is stored and its flag copied to app.accountFlagAd,
                            // the price-alarm client asks for the alarm page starting at 0 with
                            // size 500.
                            app.accountFlagAd = app.priceAlarmStatus.flag;
                            RequestSender.requestPriceAlarmPage(app.hqNetClient, app.userAccount,
                                    app.appInfo.qsdm4x, 0, 500);
                            result = mdbf;
                            this.dataReady = true;
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Success frames are always consumed whole, including child types that matched no
            // case.
            usedLen = head.bodyLength + 16;
        }

        return usedLen;
    }

    /**
     * 解析登陆发送hq交易
     *
     * @param out
     * @param len
     * @return
     */
    private int parseLoginInfo(byte[] out, int len) {
        QueryResult fb = new QueryResult();
        int p = 0, off = 0;
        while (len > 0) {
            // decode returns the bytes it used, and a result of 0 or less ends the loop, so
            // trailing bytes it cannot parse are ignored.
            p = fb.decode(out, off, len);
            if (p <= 0)
                break;
            len -= p;
            off += p;
            for (int i = 0; i < fb.getRowCount(); i++) {
                fb.moveTo(i);
                app.hqUser = fb.getString(20); // 行情用户。
                app.tradeUser = fb.getString(46); // 交易用户。
                app.tradeToken = fb.getString(28);
                updateServerAddresses(fb.getString(36));
                app.userName = fb.getString(71);
            }
        }

        return 0;
    }

    /**
     * 解析login包并发送通知服务消息
     *
     * @param out
     * @param len
     * @return
     */
    private int parseLoginAndNotify(byte[] out, int len) {
        QueryResult fb = new QueryResult();
        int p = 0, off = 0;
        while (len > 0) {
            p = fb.decode(out, off, len);
            if (p <= 0)
                break;
            len -= p;
            off += p;
            for (int i = 0; i < fb.getRowCount(); i++) {
                fb.moveTo(i);
                app.hqUser = fb.getString(20); // 行情用户。
                app.tradeUser = fb.getString(46); // 交易用户。
                app.tradeToken = fb.getString(28);
                app.parseRights(fb.getString(35));
                fb.getLong(37);
                app.appInfo.qsdm4x = fb.getInt(58);
                app.appInfo.userType = fb.getInt(70);
                // The notice text goes into the result field with carriage returns removed.
                this.result = fb.getString(38).replace("\r", "");
                String device_Token = fb.getString(67);
                // An empty or missing token leaves the previously stored preference untouched.
                if (device_Token != null && device_Token.length() > 0) {
                    PrefStore mPrefStore = new PrefStore(app.getApplicationContext(), "deviceToken"); // 设置表名
                    mPrefStore.put("deviceToken", device_Token); // 设置值
                    Logger.debug("deviceToken", "AnalyLogin--->" + device_Token);
                }

                // With mail push off, a running service is told to stop by broadcast; with it on,
                // nothing happens unless an account name is present.
                if (app.mailPushEnabled == false) {
                    // 不启动而且已经打开再去暂停
                    if (isServiceRunning(app.getApplicationContext(),
                            "obnonia.qlmobile.net.MailService")) {
                        Intent intent = new Intent("numberServiceForcedStop");
                        app.getApplicationContext().sendBroadcast(intent);
                    }
                } else if (app.mailPushEnabled == true) {
                    if (app.userAccount != null && app.userAccount.length() > 0) {

                        if (app.tgAlarmEnabled == true) {
                            // Releases the mail screen before the service is switched to the new
                            // user.
                            if (app.mailActivity != null) {
                                app.mailActivity.release();
                            }

                            // A running service gets the new user through a broadcast limited to
                            // this package; otherwise the service is started with the pending
                            // server list.
                            if (isServiceRunning(app.getApplicationContext(),
                                    "obnonia.qlmobile.net.MailService")) {
                                Intent intent = new Intent("obnonia.qlmobile.userChanged");
                                intent.setPackage(app.getApplicationContext().getPackageName());
                                intent.putExtra("mUser", app.userAccount);
                                intent.putExtra("mPassWord", app.versionText);
                                intent.putExtra("mSystem", app.appInfo.system);
                                intent.putExtra("mProduct", app.appInfo.product);
                                intent.putExtra("mDeviceToken", app.appInfo.deviceToken);
                                intent.putExtra("mQSDM_4X", app.appInfo.qsdm4x);
                                intent.putExtra("mYYBDM", app.appInfo.yybdm);
                                intent.putExtra("mVerison", app.appInfo.version);
                                app.getApplicationContext().sendBroadcast(intent);
                            } else {
                                Logger.verbose("deviceToken",
                                        "AnalyLogin--->-------start mailService-------");
                                Intent newIntent = new Intent();
                                newIntent.putStringArrayListExtra("pushServerList",
                                        (ArrayList<String>) app.pendingCodeList);
                                newIntent.putExtra("mUser", app.userAccount);
                                newIntent.putExtra("mPassWord", app.versionText);
                                Logger.verbose("loginData", "AnalyLogin--->qsdm_4X = "
                                        + app.appInfo.qsdm4x);
                                newIntent.setAction("com.cn.qinglong.qlmobile.datong.mailService");
                                newIntent.setClass(app.getApplicationContext(), MailService.class);
                                app.getApplicationContext().startService(newIntent);
                            }

                            if (app.mailActivity != null) {
                                app.mailActivity.needRefresh = true;
                                Intent intent = new Intent("qlmobile.pushRequestMailList");
                                app.getApplicationContext().sendBroadcast(intent);
                            }

                            // Resets the price store and the mail request time to 0, then sends a
                            // mail login for the current account.
                            obnonia.qlmobile.crypto.PriceStore.reset();
                            app.getMailRequest().setLastTime(0L);
                            RequestSender.sendMailLogin(app.mailRequest, app.appInfo,
                                    app.userAccount, app.versionText, app.userName);
                        }

                        // The message-alarm path repeats the service switch but sends no server
                        // list and no mail login.
                        if (app.messageAlarmEnabled == true) {
                            if (isServiceRunning(app.getApplicationContext(),
                                    "obnonia.qlmobile.net.MailService")) {
                                Intent intent = new Intent("obnonia.qlmobile.userChanged");
                                intent.setPackage(app.getApplicationContext().getPackageName());
                                intent.putExtra("mUser", app.userAccount);
                                intent.putExtra("mPassWord", app.versionText);
                                intent.putExtra("mSystem", app.appInfo.system);
                                intent.putExtra("mProduct", app.appInfo.product);
                                intent.putExtra("mDeviceToken", app.appInfo.deviceToken);
                                intent.putExtra("mQSDM_4X", app.appInfo.qsdm4x);
                                intent.putExtra("mYYBDM", app.appInfo.yybdm);
                                intent.putExtra("mVerison", app.appInfo.version);
                                app.getApplicationContext().sendBroadcast(intent);
                            } else {
                                Logger.verbose("deviceToken",
                                        "AnalyLogin--->-------start mailService-------");
                                Intent newIntent = new Intent();
                                newIntent.putExtra("mUser", app.userAccount);
                                newIntent.putExtra("mPassWord", app.versionText);
                                Logger.verbose("loginData", "AnalyLogin--->qsdm_4X = "
                                        + app.appInfo.qsdm4x);
                                newIntent.setAction("com.cn.qinglong.qlmobile.datong.mailService");
                                newIntent.setClass(app.getApplicationContext(), MailService.class);
                                app.getApplicationContext().startService(newIntent);
                            }
                        }

                    }
                }

                // 服务器时间与本地时间的差值
                long server_time = fb.getLong(52);
                long local_time = TextUtil.nowMillis();
                app.timeOffset = server_time - local_time;
                Logger.verbose("qlmobile", "AnalyLogin ---- offset_time: "
                        + TextUtil.formatDate(app.timeOffset)
                        + TextUtil.formatTime(app.timeOffset));
                Logger.verbose("qlmobile", "AnalyLogin ---- local_time: "
                        + TextUtil.formatDate(local_time)
                        + TextUtil.formatTime(local_time));
                Logger.verbose("qlmobile", "AnalyLogin ---- server_time: "
                        + TextUtil.formatDate(server_time)
                        + TextUtil.formatTime(server_time));
            }
        }

        Logger.verbose("qlmobile", "AnalyLogin ---- user: " + app.userAccount);

        // The upload start time is sent only when the trade user matches and the saved stock list
        // is non-empty; otherwise 0 is formatted and sent.
        long time = 0;
        if (app.isTradeUserMatch()) {
            time = app.uploadStartTime;
            if (app.getMyStockList().size() == 0) {
                time = 0;
            }
            app.selfChanged = true;
        }

        app.tradeUserName = app.userAccount;
        RequestSender.sendLoginInfo(this, app.appInfo, app.userAccount,
                1, TextUtil.formatDate(time),
                TextUtil.formatTime(time), app.getMyStockCodeList());
        // 发送指数更新请求
        RequestSender.sendIndexRequest(this, app.indexList);

        return 0;
    }

    /**
     * 解析快速重连login包并处理
     *
     * @param out
     * @param len
     * @return
     */
    private int parseReLogin(byte[] out, int len) {
        QueryResult fb = new QueryResult();
        int p = 0, off = 0;
        while (len > 0) {
            p = fb.decode(out, off, len);
            if (p <= 0)
                break;
            len -= p;
            off += p;
            for (int i = 0; i < fb.getRowCount(); i++) {
                fb.moveTo(i);

                app.hqUser = fb.getString(20); // 行情用户。
                app.tradeUser = fb.getString(46); // 交易用户。
                app.tradeToken = fb.getString(28);
                updateServerAddresses(fb.getString(36));
                // Re-sorting here replaces any earlier removals in this client's working list with
                // the fresh server list.
                sortAddresses(app.watchCodes, app.watchCodeCount);

                int result = fb.getInt(40);

                Logger.debug("qlmobile", "AnalyLogin--->isReConnect = " + result
                        + ", mMyApp.mUser = " + app.userAccount);
                // The full login goes through send, which starts a new socket thread because
                // closeConnect has just dropped the old one.
                if (result > 0) { // 重连失败时退出本次分析，改为以用户名密码登录
                    this.closeConnect();
                    app.quoteLoggedIn = false;
                    // The request is built into a 1024-byte buffer, and length is the size that
                    // buildLoginRequest reports.
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    length = RequestSender.buildLoginRequest(buffer, 0, app.appInfo, app.userAccount,
                            app.versionText);
                    this.send(buffer, 0, length);
                    return -1;
                }

                app.parseRights(fb.getString(35));
                fb.getLong(37);
                app.appInfo.qsdm4x = fb.getInt(58);
                app.appInfo.userType = fb.getInt(70);
                this.result = fb.getString(38).replace("\r", "");
                String device_Token = fb.getString(67);
                if (device_Token != null && device_Token.length() > 0) {
                    PrefStore mPrefStore = new PrefStore(app.getApplicationContext(), "deviceToken"); // 设置表名
                    mPrefStore.put("deviceToken", device_Token); // 设置值
                    Logger.debug("deviceToken", "AnalyLogin--->" + device_Token);
                }

                // Same service handling as the login parser, except that the reconnect path sends
                // no mail login.
                if (app.mailPushEnabled == false) {
                    // 不启动而且已经打开再去暂停
                    if (isServiceRunning(app.getApplicationContext(),
                            "obnonia.qlmobile.net.MailService")) {
                        Intent intentStop = new Intent("numberServiceForcedStop");
                        app.getApplicationContext().sendBroadcast(intentStop);
                    }
                } else if (app.mailPushEnabled == true) {
                    if (app.userAccount != null && app.userAccount.length() > 0) {

                        if (app.tgAlarmEnabled == true) {
                            if (app.mailActivity != null) {
                                app.mailActivity.release();
                            }

                            if (isServiceRunning(app.getApplicationContext(),
                                    "obnonia.qlmobile.net.MailService")) {
                                Intent intent = new Intent("obnonia.qlmobile.userChanged");
                                intent.setPackage(app.getApplicationContext().getPackageName());
                                intent.putExtra("mUser", app.userAccount);
                                intent.putExtra("mPassWord", app.versionText);
                                intent.putExtra("mSystem", app.appInfo.system);
                                intent.putExtra("mProduct", app.appInfo.product);
                                intent.putExtra("mDeviceToken", app.appInfo.deviceToken);
                                intent.putExtra("mQSDM_4X", app.appInfo.qsdm4x);
                                intent.putExtra("mYYBDM", app.appInfo.yybdm);
                                intent.putExtra("mVerison", app.appInfo.version);
                                app.getApplicationContext().sendBroadcast(intent);
                            } else {
                                Logger.verbose("deviceToken",
                                        "AnalyLogin--->-------start mailService-------");
                                Intent newIntent = new Intent();
                                newIntent.putStringArrayListExtra("pushServerList",
                                        (ArrayList<String>) app.pendingCodeList);
                                newIntent.putExtra("mUser", app.userAccount);
                                newIntent.putExtra("mPassWord", app.versionText);
                                Logger.verbose("loginData", "AnalyLogin--->qsdm_4X = "
                                        + app.appInfo.qsdm4x);
                                newIntent.setAction("com.cn.qinglong.qlmobile.datong.mailService");
                                newIntent.setClass(app.getApplicationContext(), MailService.class);
                                app.getApplicationContext().startService(newIntent);
                            }

                            if (app.mailActivity != null) {
                                app.mailActivity.needRefresh = true;
                                Intent intent = new Intent("qlmobile.pushRequestMailList");
                                app.getApplicationContext().sendBroadcast(intent);
                            }

                            obnonia.qlmobile.crypto.PriceStore.reset();
                            app.getMailRequest().setLastTime(0L);
                        }

                        if (app.messageAlarmEnabled == true) {
                            if (isServiceRunning(app.getApplicationContext(),
                                    "obnonia.qlmobile.net.MailService")) {
                                Intent intent = new Intent("obnonia.qlmobile.userChanged");
                                intent.setPackage(app.getApplicationContext().getPackageName());
                                intent.putExtra("mUser", app.userAccount);
                                intent.putExtra("mPassWord", app.versionText);
                                intent.putExtra("mSystem", app.appInfo.system);
                                intent.putExtra("mProduct", app.appInfo.product);
                                intent.putExtra("mDeviceToken", app.appInfo.deviceToken);
                                intent.putExtra("mQSDM_4X", app.appInfo.qsdm4x);
                                intent.putExtra("mYYBDM", app.appInfo.yybdm);
                                intent.putExtra("mVerison", app.appInfo.version);
                                app.getApplicationContext().sendBroadcast(intent);
                            } else {
                                Logger.verbose("deviceToken",
                                        "AnalyLogin--->-------start mailService-------");
                                Intent newIntent = new Intent();
                                newIntent.putExtra("mUser", app.userAccount);
                                newIntent.putExtra("mPassWord", app.versionText);
                                Logger.verbose("loginData", "AnalyLogin--->qsdm_4X = "
                                        + app.appInfo.qsdm4x);
                                newIntent.setAction("com.cn.qinglong.qlmobile.datong.mailService");
                                newIntent.setClass(app.getApplicationContext(), MailService.class);
                                app.getApplicationContext().startService(newIntent);
                            }
                        }

                    }
                } // 启动推送结束

                // 处理服务器时间和手机时间的不同
                long server_time = fb.getLong(52);
                long local_time = TextUtil.nowMillis();
                app.timeOffset = server_time - local_time;
                Logger.verbose("qlmobile", "AnalyLogin ---- offset_time: "
                        + TextUtil.formatDate(app.timeOffset)
                        + TextUtil.formatTime(app.timeOffset));
                Logger.verbose("qlmobile", "AnalyLogin ---- local_time: "
                        + TextUtil.formatDate(local_time)
                        + TextUtil.formatTime(local_time));
                Logger.verbose("qlmobile", "AnalyLogin ---- server_time: "
                        + TextUtil.formatDate(server_time)
                        + TextUtil.formatTime(server_time));
            }
        }

        Logger.verbose("qlmobile", "AnalyLogin ---- user: " + app.userAccount);

        // decodePacket sets quoteLoggedIn only after this method returns, so here it still shows
        // the state before the reconnect and login info is sent only if the user was logged out.
        if (!app.quoteLoggedIn) {
            long time = 0;
            if (app.isTradeUserMatch()) {
                time = app.uploadStartTime;
                if (app.getMyStockList().size() == 0) {
                    time = 0;
                }
                app.selfChanged = true;
            }

            app.tradeUserName = app.userAccount;
            RequestSender.sendLoginInfo(this, app.appInfo, app.userAccount,
                    1, TextUtil.formatDate(time),
                    TextUtil.formatTime(time), app.getMyStockCodeList());
        }
        // 发送指数更新请求
        RequestSender.sendIndexRequest(this, app.indexList);

        // Pending server tests run after the index request, and this client is registered as the
        // test listener through NetTestCallback.
        ServerConfig.getInstance().runPendingTests(app.isFirstRun);
        ServerConfig.getInstance().setListener(new NetTestCallback(this));

        return 0;
    }

    /**
     * 解析设置消息服务返回包
     *
     * @param out
     * @param len
     */
    private void decodeMessage(byte[] out, int len) {
        QueryResult fb = new QueryResult();
        int p = 0, off = 0;
        while (len > 0) {
            p = fb.decode(out, off, len);
            if (p <= 0)
                break;
            len -= p;
            off += p;
            for (int i = 0; i < fb.getRowCount(); i++) {
                fb.moveTo(i);
                this.result = fb.getString(38);
            }
        }

    }

    /**
     * 更新服务地址
     *
     * @param strWithName
     */
    private void updateServerAddresses(String strWithName) {
        Logger.verbose("qlmobile", "updateAddressWithName " + strWithName);
        String tempAddr = null;
        String addr = null;
        String tempType = null;
        int type = 0;
        List<String> mailPushList = null; // 消息
        int i = 0, j = 0;
        // Without a ';' at most six segments are tried; with one, the count is the number of split
        // parts. The loop stops at the first empty segment.
        int maxCount = 6;
        if (strWithName != null && strWithName.contains(";")) {
            String[] temp_addr = strWithName.split(";");
            maxCount = temp_addr.length;

        }
        for (i = 0; i < maxCount; i++) {
            tempAddr = TextUtil.getField(strWithName, i + 1, ';');
            if (tempAddr.length() == 0) {
                break;
            }
            type = TextUtil.getIntField(tempAddr, "type", '=', ',');
            if (type == 1) // 行情
            {
                app.clearWatchCodes();
                for (j = 1; j < 10; j++) {
                    addr = TextUtil.getField(tempAddr, "addr" + j, '=', ',');
                    // Values of one character or less are skipped.
                    if (addr.length() > 1) {
                        app.addWatchCode(addr);
                    }
                }
            } else if (type == 2) {
                app.clearTradeCodes();
                for (j = 1; j < 10; j++) {
                    addr = TextUtil.getField(tempAddr, "addr" + j, '=', ',');
                    if (addr.length() > 1) {
                        app.addTradeCode(addr);
                        Logger.verbose("qlmobile", "trade server" + j + ": " + addr);
                    }
                }
            } else if (type == 3) {
                // Only the part before the first '|' of addr1 is kept as the news URL.
                String f10_IP_host = TextUtil.getField(tempAddr, "addr1", '=', ',');
                int index = f10_IP_host.indexOf("|");
                if (index == -1) {
                    app.newsUrl = f10_IP_host;
                } else {
                    app.newsUrl = f10_IP_host.substring(0, index);
                }
                Logger.verbose("F10", "mMyApp.mF10Addr = " + app.newsUrl);
            } else if (type == 5) // 邮件服务器
            {
                // Type 5 fills two lists from the same entries: the pending list keeps the text
                // before '|' and is saved under pushAddress, and the hq list keeps the full
                // entries.
                app.resetPushCounters();
                for (j = 1; j < 10; j++) {
                    tempType = TextUtil.getField(tempAddr, "addr" + j, '=', ',');
                    tempType = TextUtil.getField(tempType, 1, '|');
                    if (tempType.length() > 1) {
                        app.addPendingCode(tempType);
                    }
                }
                savePushData(app.getApplicationContext(), app.pendingCodeList,
                        "pushAddress", "push");

                app.clearHqCodes();
                for (j = 1; j < 10; j++) {
                    addr = TextUtil.getField(tempAddr, "addr" + j, '=', ',');
                    if (addr.length() > 1) {
                        app.addHqCode(addr);
                        Logger.verbose("qlmobile", "mail server" + j + ": " + addr);
                    }
                }
            } else if (type == 7) // 消息服务器
            {
                // Type 7 replaces the push codes and saves the first '|' part of each entry under
                // pushMsgAddress in the "push" store.
                mailPushList = new ArrayList<String>();
                app.clearPushCodes();
                for (j = 1; j < 10; j++) {
                    addr = TextUtil.getField(tempAddr, "addr" + j, '=', ',');
                    if (addr.length() > 1) {
                        app.addPushCode(addr);
                        Logger.verbose("qlmobile", "msg server" + j + ": " + addr);
                    }
                    tempType = TextUtil.getField(addr, 1, '|');
                    if (tempType.length() > 1) {
                        mailPushList.add(tempType);
                    }
                }
                savePushData(app.getApplicationContext(), mailPushList,
                        "pushMsgAddress", "push");
            }
        }
    }

    /**
     * 行情数据更新
     *
     * @param pageid
     * @param out
     * @param len
     */
    private void updateHQData(int pageid, byte[] out, int len) {
        Logger.info("qlmobile", "UpdateHQData--->pageid = " + pageid);

        switch (pageid) {
            case 13:
            case 101:
                MobileProtocol.updateTrendData(pageid, out, len, app);
                break;
            case 14:
                MobileProtocol.updateDealData(out, len, app);
                break;
            default:
                MobileProtocol.parseFields(out, len, app.getCurrentIndex());
                break;
        }
        this.dataReady = true;
    }

    /**
     * 发送请求数据总入口
     *
     * @param buffer
     * @param offset
     * @param len
     * @return
     */
    public synchronized int send(byte[] buffer, int offset, int len) {
        if (socketThread == null || !socketThread.running) {
            socketThread = new SocketThread(this);
            socketThread.running = true;
            socketThread.start();
        }
        return socketThread.write(buffer, offset, len);
    }

    /**
     * 心跳方法 发送心跳包
     *
     * @return
     */
    public int sendHeartbeat() {
        byte[] buf = new byte[8000];
        int len;
        int result;

        len = MobileProtocol.WriteReqHeader((byte) 0, (byte) 0, (byte) 0,
                sessionId, 0, buf, 0, 16, ((byte) 0));
        Logger.debug(TAG, "-----------SendHeartRequest!------------, this = " + this.toString());

        // The true flag goes to writeWithFlag along with the frame, unlike the plain write used by
        // send.
        result = socketThread.writeWithFlag(buf, 0, len, true);

        return result;
    }

    /**
     * 打印所有已解析数据
     *
     * @param fb
     */
    private void printFieldBuffer(QueryResult fb) {
        if (fb == null) return;
        Logger.info(TAG, "print_MDBF--->num = " + fb.getRowCount());
        for (int i = 0; i < fb.getRowCount(); i++) {
            fb.moveTo(i);
            String sValue = new String();
            for (int j = 0; j < fb.getFieldCount(); j++) {
                sValue += fb.getString(fb.getFieldId(j)) + ", ";
            }
            Logger.verbose(TAG, sValue);
        }
    }

    /**
     * Asks the activity manager for up to 30 running services and matches both the class name and
     * a fixed package name. It returns false when the list is empty or nothing matches.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        final ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString()
                    .equals(className) == true) {
                if (serviceList.get(i).service.getPackageName().toString()
                        .equals("obnonia.qlmobile.datong") == true) {
                    ActivityManager.RunningServiceInfo info = serviceList.get(i);
                    Logger.debug("mail", "------serviceProcess-------" + info.process + ":" + info.foreground);
                    isRunning = true;

                    break;
                }
            }
        }

        return isRunning;
    }

    /**
     * 保存push相关数据
     *
     * @param push    List
     * @param keyName
     * @param sqlName
     */
    public void savePushData(Context context, List push, String keyName, String sqlName) {

        if (push != null) {
            int len = push.size();
            String builStr = "";
            for (int i = 0; i < len; i++) {
                if (i < len - 1) {
                    builStr += (String) push.get(i) + ",";
                } else {
                    builStr += (String) push.get(i);
                }
            }
            PrefStore mPrefStore = new PrefStore(context, sqlName); // 设置表名
            mPrefStore.put(keyName, builStr); // 设置值
        }
    }

    /**
     * 初始化数据发送登陆包
     *
     * @param info      {@link AppInfo}
     * @param mUser
     * @param mPassword
     * @return
     */
    public int sendRequest(AppInfo info, String mUser, String mPassword) {
        byte[] buffter = new byte[8000];
        QueryResult f = new QueryResult();

        f.put(51, info.qsdm4x);
        f.put(20, info.version);
        f.put(59, info.system);
        f.put(33, mUser);
        f.put(23, mPassword);
        f.put(60, info.product);
        f.put(68, info.yybdm);
        f.put(67, app.getStoredDeviceToken());

        // The encoder gets the buffer length minus 16, so the body never overlaps the header
        // space.
        int size = f.encode(buffter, 16, buffter.length - 16);
        if (size >= 0) {
            size = MobileProtocol.SendSessionPacket(150, 9, 0, 0, 0,
                    buffter, 0, size + 16, 1);
        }
        return send(buffter, 0, size);
    }

    /** check multi package. return true if this package is the last one. */
    private boolean decodeMultiPackage(byte[] buffer, int len, FrameHeader head)
    {
        boolean isLast = false;

        /* 多包情况 */
        app.replyTotalCount = ByteArrayUtils.readShort(buffer, 1);

        if (head.packetIndex == 0) {
            mdbf.decode(buffer, 0, len);
        } else {
            mdbf.decodeAppend(buffer, 0, len);
        }

        if (head.packetIndex + 1 == head.packetCount) {

            printFieldBuffer(mdbf);
            isLast = true;
        }

        return isLast;
    }

}
