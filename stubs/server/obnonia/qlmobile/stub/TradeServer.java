package obnonia.qlmobile.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.net.ByteArrayUtils;
import obnonia.qlmobile.net.FrameHeader;
import obnonia.qlmobile.net.MobileProtocol;

/**
 * Stand-in for the broker's trade server (role G of the client; it can't be had), answering
 * trade.model.TradeConnection and its adapters over the frames of FrameServer: the key exchange
 * (146/0), login (1, followed by the account's banks, 80; a group login gets its accounts as 170) and branch list (170), the trade_server.ini of assets when the client's copy is
 * older (17, before the login reply), funds (2), holdings (10, 16), shareholder accounts (40, 145),
 * stock info (20), maximum quantity (26), orders (27; Hong Kong 32, Connect and US 35), changes
 * (31) and cancels (28), cash that can go out (45), Hong Kong new issues (160, 161, costs 163, financing rates 164) and
 * subscriptions (165, change 166, cancel 167, list 162), cash deposit and withdrawal notices (81, 82, cancel 84, lists 83 today and 85 history), today's orders (7, 55, 111-113; 114 options: none), history orders
 * (56, 57), deals (117, 118, 120, 121) and delivery notes (115), funds flow (9, 13), banks (80, 90), bank transfers and balances (41, 43, 14, 44), passwords (6, 25, 30),
 * A-share new-issue allotments (127) and their numbers (126), their give-up (204) and payment priority (208),
 * the multi-bank depository's ledgers (90), moves between them (91), collection (92) and their history (93),
 * client data (200, 201), special rights (19, 21, 22), reserved text (210, 211), dynamic token sync (205) and
 * one-time password (207), both before a login;
 * mutual funds: order (50), open orders (51), history orders (66) and confirmations (67), dividend mode (52), conversion (53), holdings (54),
 * companies and fund accounts (58, 60, 63, 64), fund info (59), account opening (61), cancel (62), the
 * risk questionnaire's address (65);
 * margin: debts (124 cash, 125 shares, and 114 in a credit session), direct repayment (131) and return (132), credit summary (134,
 * and 115 in a credit session), collateral transfers (135, list 139, cancel 136), credit holdings
 * (138); wealth products (148/41, 42 order, 43 holdings) and e-contracts (45 list, 44 text, 40 sign);
 * and the trade-side SMS gate (144/20, 21, fixed key). State and rules live in TradeBook. Requests
 * are decrypted with the link's session key; replies go plain, except the key reply, which is
 * encrypted with the key of the client's random bytes.
 *
 * Reply fields: order rows 5 shareholder, 6 and 7 market, 8 code, 9 name, 10 order no, 13 date, 14 time,
 * 20 side, 38 quantity, 39 price, 41 status, 42 filled, 60 board; deal rows add 40 deal no, 33 amount;
 * holdings 5, 7 market, 8, 9, 22 quantity, 23 available, 24 cost, 25 cost price, 33 last,
 * 34 value, 36 profit; funds 6 currency, 20-25 and 60-65 balance, available, ...; list rows put
 * what they show in 8, 9, 10, 38, 39, 41, as the column sets of assets/tradelist_*.ini read them.
 */
class TradeServer extends FrameServer {
    final TradeBook book;
    /** The trade_server.ini the server hands out and its [base] ver. */
    private final byte[] config;
    private final String configVersion;
    private final Map<Conn, Session> sessions = Collections.synchronizedMap(new WeakHashMap<>());
    /** SMS codes sent (144/21), by phone; a test may read them. */
    final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private int smsSeed = 5831;
    /** The two consecutive dynamic token codes of the last sync (146/205), by account; a test may read them. */
    final Map<String, List<String>> tokenCodes = new java.util.concurrent.ConcurrentHashMap<>();

    static final class Session {
        byte[] key = PacketCodec.key;
        TradeBook.Account account;
        /** Logged in with the credit account attribute (24 = 5): orders and queries use it. */
        boolean credit;
        /** Logged in with the service password (16), as the Hong Kong broker's client does. */
        boolean hk;
    }

    TradeServer(Store store, Market market, TradeBook book) throws IOException {
        super(store, market);
        this.book = book;
        String ini = new String(Files.readAllBytes(Paths.get(System.getProperty("qlstub.tradeini",
                "src/main/assets/trade_server.ini"))), StandardCharsets.UTF_8).replace("\uFEFF", "");
        config = ini.getBytes(StandardCharsets.UTF_16);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?m)^ver=(.*)$").matcher(ini);
        configVersion = m.find() ? m.group(1).trim() : "";
    }

    /** The client's fund order directions (view.fund.OrderPlaceLayout modes 0-2) by TradeBook kind 1-4. */
    static final Integer[] FUND_SIDES = { 0, 12, 10, 11, 13 };

    private Session session(Conn c) {
        return sessions.computeIfAbsent(c, k -> new Session());
    }

    @Override
    byte[] key(Conn c, FrameHeader head) {
        boolean fixed = head.mainType == 144 || head.mainType == 146 && head.childType == 0;
        return fixed ? PacketCodec.key : session(c).key;
    }

    @Override
    void tick() {
        synchronized (book) {
            book.step();
        }
    }

    @Override
    void handle(Conn c, Request r) throws IOException {
        Session s = session(c);
        QueryResult q = r.fields();
        try {
            synchronized (book) {
                if (r.head.mainType == 144)
                    sms(c, r, q);
                else if (r.head.mainType == 146 && r.child() == 0)
                    keyExchange(c, r, s);
                else if (r.head.mainType == 146 && (r.child() == 1 || r.child() == 170))
                    login(c, r, q, s);
                else if (r.head.mainType == 146 && (r.child() == 205 || r.child() == 207))
                    token(c, r, q);
                else if (s.account == null)
                    throw new TradeBook.Refused("请先登录");
                else if (s.hk && sends(q, 16) && !q.getString(16).equals(s.account.password))
                    throw new TradeBook.Refused("服务密码错误");
                else if (r.head.mainType == 148)
                    wealth(c, r, q, s.account);
                else if (r.head.mainType == 146)
                    trade(c, r, q, s);
                else
                    throw new TradeBook.Refused("不支持的请求");
            }
        } catch (TradeBook.Refused e) {
            error(c, r, 1, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- session

    /** 146/0: the client's 1024 random bytes give the key of the reply, which carries the session key's seed. */
    private void keyExchange(Conn c, Request r, Session s) throws IOException {
        byte[] random = rawField(r.body, r.len, 21);
        byte[] replyKey = new byte[17];
        PacketCodec.deriveKey(random, Math.min(1024, random.length), replyKey, 16);
        byte[] seed = new byte[16];
        PacketCodec.fillRandom(seed, 16);
        StringBuilder text = new StringBuilder();
        for (byte b : seed)
            text.append(String.format("%02x", b & 0xff));
        byte[] body = new byte[64];
        int len = row(21, text).encode(body, 0, body.length);
        byte[] frame = new byte[16 + len];
        PacketCodec.decrypt(body, 0, len, frame, 16, len, replyKey);
        MobileProtocol.writeFrameHeader(146, 0, r.head.pageId & 0xff, c.session, r.head.requestCode, frame, 0,
                frame.length, 1);
        frame[15] |= (byte) (1 << 6);
        c.write(frame, frame.length);
        byte[] key = new byte[17];
        byte[] seedText = text.toString().getBytes(StandardCharsets.US_ASCII);
        PacketCodec.deriveKey(seedText, seedText.length, key, 16);
        s.key = key;
    }

    /** The raw bytes of a field in the first row of a field buffer (QueryResult gives text only). */
    static byte[] rawField(byte[] b, int len, int id) {
        int fields = ByteArrayUtils.readShort(b, 3) & 0xffff;
        int p = 7 + 2 * fields;
        for (int j = 0; j < fields && p + 2 <= len; j++) {
            int n = ByteArrayUtils.readShort(b, p) & 0xffff;
            if ((ByteArrayUtils.readShort(b, 7 + 2 * j) & 0xffff) == id)
                return java.util.Arrays.copyOfRange(b, p + 2, p + 2 + n);
            p += 2 + n;
        }
        return new byte[0];
    }

    /** 146/1 login (two blocks: the account, then its shareholder accounts) and 146/170 branches. */
    private void login(Conn c, Request r, QueryResult q, Session s) throws IOException, TradeBook.Refused {
        if (r.child() == 170) {
            QueryResult rows = new QueryResult();
            TradeBook.Account a = book.accounts.get(q.getString(84));
            if (a != null)
                addRow(rows, 83, 1, 22, a.branch + "营业部", 23, a.branch, 80, "127.0.0.1", 81, port(), 82, "", 85, "");
            reply(c, r, rows);
            return;
        }
        String password = q.getString(2).isEmpty() ? q.getString(16) : q.getString(2);
        TradeBook.Group g = book.group(q.getString(22), password);
        if (g != null) { // a group login: its accounts (22 login, 1 fund account, 2 password) to log in with, as 170
            QueryResult rows = new QueryResult();
            for (TradeBook.Account m : g.members)
                addRow(rows, 22, m.no, 1, m.no, 2, m.password, 4, m.name, 23, m.branch);
            send(c, 146, 170, r.head.pageId & 0xff, r.head.requestCode, 1, rows, g.members.size());
            return;
        }
        TradeBook.Account a = book.login(q.getInt(20), q.getInt(7), q.getString(22), password);
        if (q.getInt(24) == 5 && a.creditLine == 0)
            throw new TradeBook.Refused("该帐号未开通融资融券");
        s.account = a;
        s.credit = q.getInt(24) == 5;
        s.hk = q.getString(2).isEmpty();
        if (configVersion.compareTo(q.getString(49)) > 0)
            sendConfig(c, r);
        QueryResult head = row(1, a.no, 4, a.name, 23, a.branch, 21, book.now(), 56, book.market.today(), 34, 0, 35,
                0, 50, "", 57, port(), 58, "127.0.0.1", 59, "127.0.0.1:" + port(), 49, configVersion);
        byte[] body = new byte[MAX_BODY];
        int n = head.encode(body, 0, MAX_BODY);
        n += holders(a).encode(body, n, MAX_BODY - n);
        reply(c, r, body, n);
        // the account's banks follow unasked: the client keeps them (80, no request check) for its transfer screens
        send(c, 146, 80, r.head.pageId & 0xff, r.head.requestCode, 1, banks(a), a.banks.size());
    }

    private QueryResult banks(TradeBook.Account a) {
        QueryResult rows = new QueryResult();
        int i = 0;
        // 15 the currency's name; passwords asked (0 none, 1 bank query / broker fund, 2 bank fund / broker trade):
        // 23 bank and 42 broker for a balance query, 24 and 25 bank to securities, 26 and 27 securities to bank
        for (TradeBook.Bank bank : a.banks) {
            String currency = bank.currency == 1 ? "人民币" : bank.currency == 2 ? "美元" : "港币";
            addRow(rows, 1, a.no, 6, ++i, 15, currency, 20, bank.code, 21, bank.name, 22, bank.name, 23, 2, 24,
                    2, 25, 0, 26, 0, 27, bank.outNeedsPassword() ? 1 : 0, 28, 0, 29, 0, 30, 1, 42, 0, 43, i == 1 ? 1 : 0, 44, bank.account, 31,
                    bank.currency, 32, currency, 45, a.name, 46, "", 47, 0, 48, "");
        }
        return rows;
    }

    /** A currency by the name the bank list gives it (15): 1 RMB, 2 USD, 4 HKD; 0 for none. */
    static int currency(String name) {
        return java.util.Arrays.asList("人民币", "美元", null, "港币").indexOf(name) + 1;
    }

    /** A currency's name, as the bank list gives it (15). */
    static String currencyName(int currency) {
        return currency == 1 ? "人民币" : currency == 2 ? "美元" : "港币";
    }

    /** The account's bank a transfer or balance names: 20 its code, 44 its account, 31 the currency's name. */
    private TradeBook.Bank bank(TradeBook.Account a, QueryResult q) throws TradeBook.Refused {
        if (currency(q.getString(31)) == 0)
            throw new TradeBook.Refused("币种错误");
        TradeBook.Bank bank = book.bank(a, q.getString(20), currency(q.getString(31)));
        if (!bank.account.equals(q.getString(44)))
            throw new TradeBook.Refused("银行帐号错误");
        return bank;
    }

    /** 146/17: the config file as UTF-16 text with its byte-order mark, in packages of at most MAX_BODY bytes. */
    private void sendConfig(Conn c, Request r) throws IOException {
        int count = (config.length + MAX_BODY - 1) / MAX_BODY;
        for (int i = 0; i < count; i++)
            frame(c, 146, 17, r.head.pageId & 0xff, r.head.requestCode, 1, count, i, config, i * MAX_BODY,
                    Math.min(MAX_BODY, config.length - i * MAX_BODY));
    }

    private QueryResult holders(TradeBook.Account a) {
        QueryResult rows = new QueryResult();
        for (Map.Entry<Integer, String> h : a.holders.entrySet())
            addRow(rows, 5, h.getValue(), 6, 1, 7, h.getKey());
        return rows;
    }

    /**
     * 146/205 dynamic token sync, two consecutive codes (60, 61), kept; 146/207 a one-time password to the phone
     * on file. Both come on a link without a login and carry the account (20 type, 7 market, 22) and its password (2).
     */
    private void token(Conn c, Request r, QueryResult q) throws IOException, TradeBook.Refused {
        TradeBook.Account a = book.login(q.getInt(20), q.getInt(7), q.getString(22), q.getString(2));
        if (r.child() == 207) {
            reply(c, r, row(1, a.no, 60, "一次性口令已发送至您预留的手机"));
            return;
        }
        if (q.getString(60).isEmpty() || q.getString(61).isEmpty() || q.getString(60).equals(q.getString(61)))
            throw new TradeBook.Refused("请输入两个连续的动态口令");
        tokenCodes.put(a.no, java.util.Arrays.asList(q.getString(60), q.getString(61)));
        reply(c, r, row(1, a.no, 60, "口令同步成功"));
    }

    /** 144/21 sends a code to the phone (33); 144/20 checks it (71), which stays good for later checks. */
    private void sms(Conn c, Request r, QueryResult q) throws IOException, TradeBook.Refused {
        String phone = q.getString(33);
        if (r.child() == 21) {
            smsSeed = smsSeed * 1103515245 + 12345;
            String code = String.format("%06d", (smsSeed >>> 1) % 1000000);
            smsCodes.put(phone, code);
            reply(c, r, row(33, phone, 38, "验证码已发送至" + phone));
        } else if (r.child() == 20) {
            if (phone.isEmpty() || !q.getString(71).equals(smsCodes.get(phone)))
                throw new TradeBook.Refused("验证码错误");
            reply(c, r, row(33, phone));
        } else
            throw new TradeBook.Refused("不支持的请求");
    }

    // ---------------------------------------------------------------- 146: trade

    private void trade(Conn c, Request r, QueryResult q, Session s) throws IOException, TradeBook.Refused {
        TradeBook.Account a = s.account;
        TradeBook b = book;
        int today = b.market.today();
        if (s.credit && creditQuery(c, r, q, a))
            return;
        if (s.hk && hkQuery(c, r, q, a))
            return;
        switch (r.child()) {
            case 2: // funds per currency (31 = 0: all); the credit account's are in RMB
            {
                QueryResult rows = new QueryResult();
                for (int cur : a.cash.keySet())
                    if ((q.getInt(31) == 0 || q.getInt(31) == cur) && (!s.credit || cur == 1))
                        funds(rows, a, cur, s.credit);
                reply(c, r, rows);
                break;
            }
            case 200: { // client data: query (11 type; 1 also sends the risk level as 201) or change
                int[] ids = { 4, 47, 84, 85, 86, 87, 89, 83 };
                if (q.getString(11).isEmpty())
                    for (int id : ids)
                        a.info.put(id, q.getString(id));
                QueryResult info = row(1, a.no, 20, 1);
                for (int id : ids)
                    info.put(id, id == 4 ? a.name : a.info.getOrDefault(id, ""));
                reply(c, r, info);
                if (q.getInt(11) == 1)
                    send(c, 146, 201, r.head.pageId & 0xff, r.head.requestCode, 1, row(1, a.no, 60, a.risk), 1);
                break;
            }
            case 6: // password change: 11 type (1 trade, 2 fund), 32/31 old/new, or 42/41 for the login password
            case 25:
            case 30: {
                boolean login = q.getString(32).isEmpty();
                b.changePassword(a, q.getInt(11), q.getString(login ? 42 : 32), q.getString(login ? 41 : 31));
                reply(c, r, row(1, a.no));
                break;
            }
            case 7: // cancellable orders
            case 55:
            case 111: // today's buys, sells, all
            case 112:
            case 113:
            {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Order o : a.orders) {
                    boolean open = o.status.equals(TradeBook.OPEN);
                    boolean buy = o.side == TradeBook.BUY || o.side == TradeBook.MARGIN_BUY || o.side == TradeBook.BUY_REPAY;
                    if (o.date == today && o.credit == s.credit && !o.collateral
                            && (open || r.child() >= 111) && (r.child() != 111 || buy) && (r.child() != 112 || !buy) && matches(q, o.code, o.no))
                        rows.add(order(o));
                }
                page(c, r, q, rows);
                break;
            }
            case 56: // history orders (57 options: none)
            case 57: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Order o : a.orders)
                    if (r.child() == 56 && o.date < today && !o.collateral && inRange(q, o.date) && matches(q, o.code, o.no))
                        rows.add(order(o));
                page(c, r, q, rows);
                break;
            }
            case 115: // delivery notes; in a credit session the asset and debt summary
                if (s.credit) {
                    reply(c, r, creditSummary(a));
                    break;
                } // else as the deals
            case 117: // today's deals; history deals
            case 118:
            case 120:
            case 121: {
                List<Object[]> rows = new ArrayList<>();
                boolean history = r.child() >= 120;
                for (TradeBook.Deal d : a.deals)
                    if ((r.child() == 115 || (history ? d.date < today : d.date == today)) && inRange(q, d.date)
                            && matches(q, d.code, d.orderNo))
                        rows.add(deal(d));
                page(c, r, q, rows);
                break;
            }
            case 9: // funds flow: history by date, today
            case 13: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Flow f : a.flows)
                    if (r.child() == 13 ? f.date == today : inRange(q, f.date))
                        rows.add(new Object[] { 10, f.no, 13, f.date, 14, f.time, 31, f.currency, 8, f.code, 9,
                                f.name.isEmpty() ? f.digest : f.name, 38, f.qty, 39, TradeBook.text(f.amount, 2), 33,
                                TradeBook.text(f.amount, 2), 35, TradeBook.text(f.balance, 2), 41, f.digest });
                page(c, r, q, rows);
                break;
            }
            case 138: // asked for a stock (8) by the collateral transfer 普通→信用: what the ordinary account can move (22)
                if (!q.getString(8).isEmpty()) {
                    List<Object[]> rows = new ArrayList<>();
                    for (TradeBook.Position p : a.positions.values())
                        if (!p.credit && p.available() > 0 && (q.getInt(6) == 0 || q.getInt(6) == p.market) && matches(q, p.code, ""))
                            rows.add(new Object[] { 8, p.code, 7, p.market, 22, p.available() });
                    page(c, r, q, rows);
                    break;
                } // else the credit account's holdings
            case 10: // holdings; 138 those of the credit account
            case 16: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Position p : a.positions.values())
                    if (p.credit == (s.credit || r.child() == 138) && p.qty > 0 && (q.getInt(6) == 0 || q.getInt(6) == p.market)
                            && matches(q, p.code, ""))
                        rows.add(holding(a, p));
                page(c, r, q, rows);
                break;
            }
            case 14: // bank transfers
            case 44: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Transfer t : a.transfers)
                    if (inRange(q, t.date))
                        rows.add(new Object[] { 10, t.no, 35, t.no, 36, rows.size(), 9, t.bank, 13, t.date, 14, t.time,
                                31, t.currency, 34, t.direction, 33, TradeBook.text(t.amount, 2), 38, t.direction, 39,
                                TradeBook.text(t.amount, 2), 41, (t.direction == 1 ? "银行转存" : "银行转取") + t.status });
                page(c, r, q, rows);
                break;
            }
            case 19: { // special-rights check of a code: none of the stand-in's stocks needs one
                Market.Symbol sy = b.symbol(q.getString(8), q.getInt(6));
                reply(c, r, row(8, sy.code, 7, TradeBook.tradeMarket(sy.market), 19, "", 20, 0, 21, 0, 22, 0));
                break;
            }
            case 20: // stock info with the five-level book, 15 currency name, 35 lot
                reply(c, r, stockInfo(b.symbol(q.getString(8), q.getInt(6))));
                break;
            case 26: { // maximum quantity (23), buying power (31), shares owed (26)
                Market.Symbol sy = b.symbol(q.getString(8), q.getInt(6));
                long price = TradeBook.money(q.getString(39));
                long max = b.maxQty(a, sy, price, q.getInt(20), s.credit);
                if (q.getInt(20) == TradeBook.RETURN) { // direct return: 31 cash and 26 shares of the credit account
                    reply(c, r, row(8, sy.code, 23, max, 31, TradeBook.text(b.available(a, 1, true), 2), 26,
                            b.position(a, TradeBook.tradeMarket(sy.market), sy.code, true).available()));
                    break;
                }
                reply(c, r, row(8, sy.code, 23, max, 31, TradeBook.text(b.available(a, TradeBook.currencyOf(sy.market), s.credit), 2), 22, max, 25,
                        a.creditLine > 0 ? b.maxQty(a, sy, price, TradeBook.MARGIN_BUY, true) : 0, 26,
                        b.owed(a, sy.code), 27, b.owed(a, sy.code)));
                break;
            }
            case 27: // orders: 18 price type = at market; Hong Kong (32), Connect and US (35) ones at their price
            case 32:
            case 35: {
                TradeBook.Order o = b.order(a, q.getString(5), r.child() == 32 ? TradeBook.HK : q.getInt(6), q.getString(8),
                        TradeBook.money(q.getString(39)), q.getLong(38), q.getInt(20),
                        r.child() == 27 && !q.getString(18).isEmpty(), s.credit);
                o.board = q.getInt(21);
                reply(c, r, row(10, o.no, 8, o.code, 41, o.status, 19, "委托成功，合同号为:" + o.no));
                break;
            }
            case 31: { // change an open order (10) to a new price (39) and quantity (38)
                TradeBook.Order o = b.change(a, q.getString(10), TradeBook.money(q.getString(39)), q.getLong(38));
                reply(c, r, row(10, o.no, 8, o.code, 41, o.status));
                break;
            }
            case 45: // cash that can be taken out (73) in a currency (31, by name)
                reply(c, r, row(31, q.getString(31), 73, TradeBook.text(b.available(a, Math.max(1, currency(q.getString(31))), false), 2)));
                break;
            case 28: // cancel
            case 136: // collateral transfer cancel
            case 62: // fund cancel
                b.cancel(a, q.getString(10));
                reply(c, r, row(10, q.getString(10)));
                break;
            case 21: { // special rights (30 type) of each shareholder account (5, or all): 26 open
                QueryResult rows = new QueryResult();
                for (Map.Entry<Integer, String> h : a.holders.entrySet())
                    if (q.getString(5).isEmpty() || q.getString(5).equals(h.getValue()))
                        addRow(rows, 5, h.getValue(), 7, h.getKey(), 17, "", 22, q.getInt(30), 23, "", 24, "", 25, "", 26,
                                a.rights.contains(q.getInt(30) + ":" + h.getValue()) ? 1 : 0);
                reply(c, r, rows);
                break;
            }
            case 22: { // open (26 = 1) or close a special right (30) of a shareholder account (5)
                String right = q.getInt(30) + ":" + q.getString(5);
                if (!a.holders.containsValue(q.getString(5)))
                    throw new TradeBook.Refused("股东帐号不存在");
                a.rights.remove(right);
                if (q.getInt(26) == 1)
                    a.rights.add(right);
                reply(c, r, row(5, q.getString(5), 26, q.getInt(26), 19, q.getInt(26) == 1 ? "权限开通成功" : "权限已取消"));
                break;
            }
            case 40:
                reply(c, r, holders(a));
                break;
            case 41: { // bank transfer: 34 direction 1 bank to securities; the Hong Kong broker's form (307) sends no password
                TradeBook.Transfer t = b.transfer(a, bank(a, q),
                        TradeBook.money(q.getString(33)), q.getInt(34), s.hk ? null : q.getString(36), q.getString(37));
                reply(c, r, row(35, t.no, 33, TradeBook.text(t.amount, 2)));
                break;
            }
            case 160: { // Hong Kong new issues whose offer overlaps the dates (13, 14)
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Ipo i : b.ipos.values())
                    if ((day(q.getString(13)) == 0 || i.lastDay >= day(q.getString(13)))
                            && (day(q.getString(14)) == 0 || today <= day(q.getString(14))))
                        rows.add(new Object[] { 8, i.code, 9, i.name, 23, TradeBook.text(i.price, 3), 39, i.lot, 13, today,
                                14, i.lastDay, 6, 4, 15, "港币" });
                page(c, r, q, rows);
                break;
            }
            case 161: { // one new issue (8): price, most shares the HKD cash buys, fees of cash (26) and financed (24) ones
                TradeBook.Ipo i = b.ipo(q.getString(8));
                long most = b.available(a, 4, false) / TradeBook.ipoAmount(i, i.lot) * i.lot;
                reply(c, r, row(8, i.code, 9, i.name, 6, 4, 15, "港币", 23, TradeBook.text(i.price, 3), 39, most, 53, 1,
                        26, "0.00", 24, "100.00", 41, "0", 30, "90"));
                break;
            }
            case 163: { // what 1 to 10 lots and 20 lots of a new issue (8) cost: 55 shares, 56 amount
                TradeBook.Ipo i = b.ipo(q.getString(8));
                QueryResult rows = new QueryResult();
                for (int lots : new int[] { 1, 2, 3, 4, 5, 10, 20 })
                    addRow(rows, 55, lots * i.lot, 56, TradeBook.text(TradeBook.ipoAmount(i, lots * i.lot), 2));
                reply(c, r, rows);
                break;
            }
            case 164: { // financing rates of subscriptions: 51 amount range, 52 yearly rate
                b.ipo(q.getString(8));
                QueryResult rows = new QueryResult();
                addRow(rows, 51, "100万以下", 52, "3.50%");
                addRow(rows, 51, "100万及以上", 52, "2.80%");
                reply(c, r, rows);
                break;
            }
            case 165: // subscribe, or change (166, 10) a subscription: 8 code, 30 type, 41 shares, 45 financed, 46 ratio
            case 166:
                reply(c, r, row(10, b.subscribe(a, r.child() == 166 ? q.getString(10) : null, q.getString(8), q.getInt(30),
                        q.getLong(41), TradeBook.money(q.getString(45)), q.getString(46)).no, 8, q.getString(8)));
                break;
            case 167: // cancel a subscription (10)
                b.cancelApplication(a, q.getString(10));
                reply(c, r, row(10, q.getString(10)));
                break;
            case 162: { // open subscriptions: 40 type, 41 financed, 42 ratio, 43 shares, 44 amount, 60 1 = may change
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Application p : a.applications)
                    if (p.status.equals(TradeBook.OPEN))
                        rows.add(new Object[] { 10, p.no, 63, p.no, 8, p.code, 9, p.name, 13, p.date, 40, p.type, 41,
                                TradeBook.text(p.financed, 2), 42, p.ratio, 43, p.qty, 44, TradeBook.text(p.amount, 2), 45,
                                "", 60, 1, 61, p.status });
                page(c, r, q, rows);
                break;
            }
            case 81: // cash deposit notice: 31 currency, 44 the broker's bank account, 33 amount
                reply(c, r, row(35, b.depositNotice(a, q.getInt(31), q.getString(44), TradeBook.money(q.getString(33))).no));
                break;
            case 82: // cash withdrawal notice: 31 currency, 44 the client's bank account, 33 amount
                reply(c, r, row(35, b.withdrawalNotice(a, q.getInt(31), q.getString(44), TradeBook.money(q.getString(33))).no));
                break;
            case 84: // cancel a deposit notice (40)
                b.cancelNotice(a, q.getString(40));
                reply(c, r, row(35, q.getString(40)));
                break;
            case 83: // deposit notices: today's, history by date
            case 85: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Notice n : a.notices)
                    if (r.child() == 83 ? n.date == today : inRange(q, n.date))
                        rows.add(new Object[] { 35, n.no, 13, n.date, 14, n.time, 31, n.currency, 32,
                                n.currency == 1 ? "人民币" : n.currency == 2 ? "美元" : "港币", 33, TradeBook.text(n.amount, 2),
                                44, n.bankAccount, 41, n.status });
                page(c, r, q, rows);
                break;
            }
            case 43: { // bank balance
                TradeBook.Bank bank = bank(a, q);
                reply(c, r, row(20, bank.code, 40, TradeBook.text(b.bankBalance(a, bank, q.getString(37)), 2)));
                break;
            }
            case 80: // banks of the account
                reply(c, r, banks(a));
                break;
            case 90: { // multi-bank depository: each bank's ledger, 1 its number, 43 1 for the first of its currency (the trading ledger)
                QueryResult rows = new QueryResult();
                for (TradeBook.Bank bank : a.banks)
                    addRow(rows, 1, TradeBook.ledger(a, bank), 43, TradeBook.ledger(a, bank).equals(a.no) ? 1 : 0, 15, currencyName(bank.currency),
                            20, bank.code, 21, bank.name, 22, bank.name, 44, bank.account, 45, bank.name, 35,
                            TradeBook.text(b.ledgerBalance(a, bank), 2));
                reply(c, r, rows);
                break;
            }
            case 91: { // a move between ledgers: 45 out, 46 in, 31 currency (by name), 33 amount, 36 fund password; 51 and 52 the serials out and in
                TradeBook.Move m = b.move(a, q.getString(45), q.getString(46), currency(q.getString(31)), TradeBook.money(q.getString(33)),
                        q.getString(36), false);
                reply(c, r, row(51, m.outNo, 52, m.inNo, 33, TradeBook.text(m.amount, 2)));
                break;
            }
            case 92: // collection (归集) of the other ledgers of a currency (31, by name) into the trading ledger: 33 the amount
                reply(c, r, row(33, TradeBook.text(b.collect(a, currency(q.getString(31)), q.getString(36)), 2), 53, ""));
                break;
            case 93: { // the moves and collections
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Move m : a.moves)
                    rows.add(new Object[] { 10, m.outNo, 13, m.date, 14, m.time, 45, m.out, 46, m.in, 15, currencyName(m.currency),
                            33, TradeBook.text(m.amount, 2), 41, m.collect ? "资金归集" : "台账互转" });
                page(c, r, q, rows);
                break;
            }
            case 114: // options: none here; in a credit session the shares lent (融券负债) as 125
                if (!s.credit) {
                    page(c, r, q, new ArrayList<>());
                    break;
                }
            case 124: // margin debts: cash lent (124), shares lent (125); 8 code
            case 125: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Debt d : a.debts)
                    if (d.kind == (r.child() == 124 ? 0 : 1) && d.repaid < (d.kind == 0 ? d.amount : d.qty)
                            && matches(q, d.code, ""))
                        rows.add(debt(d));
                page(c, r, q, rows);
                break;
            }
            case 131: // direct repayment of margin debts: 33 amount, 40 contract when 21 = 1
                reply(c, r, row(19, "还款成功，金额" + TradeBook.text(b.repayDirect(a, TradeBook.money(q.getString(33)),
                        q.getInt(21) == 1 ? q.getString(40) : ""), 2)));
                break;
            case 132: { // direct return of lent shares: 8 code, 6 market, 38 quantity
                TradeBook.Order o = b.returnDirect(a, q.getInt(6), q.getString(8), q.getLong(38));
                reply(c, r, row(10, o.no, 8, o.code, 38, o.qty));
                break;
            }
            case 135: { // collateral transfer: 30 mode 1 into the credit account (普通→信用), 2 back; 8, 6, 38
                TradeBook.Order o = b.transferCollateral(a, q.getInt(6), q.getString(8), q.getLong(38), q.getInt(30) != 2);
                reply(c, r, row(10, o.no, 8, o.code, 38, o.qty));
                break;
            }
            case 139: { // today's collateral transfers, with 29 quantity, 21 date, 22 time as the cancel page reads them
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Order o : a.orders)
                    if (o.collateral && o.date == today)
                        rows.add(java.util.stream.Stream.concat(java.util.Arrays.stream(order(o)),
                                java.util.stream.Stream.of(29, o.qty, 21, o.date, 22, o.time)).toArray());
                page(c, r, q, rows);
                break;
            }
            case 134: // credit summary: 21 cash, 22 margin room, 23 debts, 24 collateral, 33/41 interest
                reply(c, r, creditSummary(a));
                break;
            case 145:
                reply(c, r, holders(a));
                break;
            case 50: { // fund order: 20 direction (FUND_SIDES: 10 purchase, 11 redeem, 12 subscribe, 13 convert, 9 target)
                int kind = java.util.Arrays.asList(FUND_SIDES).indexOf(q.getInt(20));
                TradeBook.FundOrder o = b.fundOrder(a, kind, q.getString(8), TradeBook.money(q.getString(38)),
                        q.getString(9));
                reply(c, r, row(10, o.no, 8, o.code, 41, o.status));
                break;
            }
            case 52: // dividend mode (43: 1 全部投资, 2 现金分红): 10 the request's number
                reply(c, r, row(10, b.setDividend(a, q.getString(8), q.getInt(43)), 8, q.getString(8), 43, q.getInt(43)));
                break;
            case 53: { // conversion: 8 from, 46 to, 38 shares
                TradeBook.FundOrder o = b.fundOrder(a, TradeBook.CONVERT, q.getString(8), TradeBook.money(q.getString(38)),
                        q.getString(46));
                reply(c, r, row(10, o.no, 8, o.code, 41, o.status));
                break;
            }
            case 54: { // fund holdings: 38 shares, 39 shares available, 41 dividend mode, 43 value
                List<Object[]> rows = new ArrayList<>();
                for (Map.Entry<String, long[]> e : a.fundShares.entrySet()) {
                    TradeBook.Fund f = b.funds.get(e.getKey());
                    if (e.getValue()[0] > 0 && matches(q, f.code, ""))
                        rows.add(new Object[] { 20, a.no, 8, f.code, 9, f.name, 30, f.company, 31, 1, 25,
                                a.fundAccounts.get(f.company), 38, TradeBook.text(e.getValue()[0], 2), 39,
                                TradeBook.text(e.getValue()[0] - e.getValue()[1], 2), 40, TradeBook.text(e.getValue()[0], 2), 41,
                                a.dividendModes.getOrDefault(f.code, 2) == 1 ? "全部投资" : "现金分红", 43,
                                TradeBook.text(e.getValue()[0] * f.nav / TradeBook.SCALE, 2), 21,
                                a.dividendModes.getOrDefault(f.code, 0) });
                }
                page(c, r, q, rows);
                break;
            }
            case 51: // open fund orders; those of earlier days (66) and the confirmed ones among them (67)
            case 66:
            case 67: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.FundOrder o : a.fundOrders)
                    if ((r.child() == 51 ? o.status.equals(TradeBook.OPEN) : o.date < today && inRange(q, o.date)
                            && (r.child() == 66 || o.status.equals(TradeBook.CONFIRMED))) && matches(q, o.code, o.no))
                        rows.add(new Object[] { 10, o.no, 8, o.code, 9, o.name, 13, o.date, 14, o.time, 20, FUND_SIDES[o.kind],
                                25, o.fundAccount, 30, o.company, 38, TradeBook.text(o.shares, 2), 39,
                                TradeBook.text(o.amount, 2), 41, o.status });
                page(c, r, q, rows);
                break;
            }
            case 58: // fund accounts (58, 64: companies with the client's accounts); all companies (60, 63)
            case 60:
            case 63:
            case 64: {
                List<Object[]> rows = new ArrayList<>();
                for (Map.Entry<String, String> co : b.companies.entrySet())
                    if ((r.child() == 60 || r.child() == 63 || a.fundAccounts.containsKey(co.getKey()))
                            && (q.getString(30).isEmpty() || q.getString(30).equals(co.getKey())))
                        rows.add(new Object[] { 20, a.fundAccounts.getOrDefault(co.getKey(), ""), 25,
                                a.fundAccounts.getOrDefault(co.getKey(), ""), 30, co.getKey(), 31, co.getValue(), 79,
                                a.branch, 80, rows.size(), 81, "正常", 82, 0, 83, "", 84, "", 85, "", 86, "", 89, "" });
                page(c, r, q, rows);
                break;
            }
            case 59: { // fund info
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Fund f : b.funds.values())
                    if ((q.getString(8).isEmpty() || f.code.equals(q.getString(8)))
                            && (q.getString(30).isEmpty() || f.company.equals(q.getString(30))))
                        rows.add(new Object[] { 8, f.code, 9, f.name, 31, b.companies.get(f.company), 30, f.company, 41, TradeBook.text(f.nav, 4),
                                28, 0, 10, f.subscribing == 1 ? "认购期" : "开放", 39, TradeBook.text(f.nav, 4) });
                page(c, r, q, rows);
                break;
            }
            case 65: // the fund risk questionnaire of the account: its address (100), on this host
                reply(c, r, row(1, a.no, 100, "http://127.0.0.1/fund/risk?account=" + a.no));
                break;
            case 61: // open a fund account with a company (30)
                reply(c, r, row(20, b.openFundAccount(a, q.getString(30)), 25, a.fundAccounts.get(q.getString(30)), 30,
                        q.getString(30), 31, b.companies.get(q.getString(30))));
                break;
            case 210: // the reserved anti-phishing text
                reply(c, r, row(60, a.reserved, 1, a.no));
                break;
            case 211: // reserved anti-phishing text
                a.reserved = q.getString(100);
                reply(c, r, row(60, a.reserved, 19, "修改预留信息成功！"));
                break;
            case 127: { // new-issue allotments (中签): 40 the subscription, 21 shares kept, 38 given up, 46 payment priority
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Allotment x : a.allotments)
                    if (inRange(q, x.date) && matches(q, x.code, ""))
                        rows.add(new Object[] { 40, x.no, 5, x.holder, 7, x.market, 8, x.code, 9, x.name, 13, x.date, 21,
                                x.qty - x.givenUp, 38, x.givenUp, 46, x.priority });
                page(c, r, q, rows);
                break;
            }
            case 126: { // new-issue numbers (配号) behind the allotments: 23 the first (from the allotment's serial),
                        // 24 how many (a number a 1000 shares in Shanghai, 500 in Shenzhen)
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Allotment x : a.allotments)
                    if (inRange(q, x.date) && matches(q, x.code, ""))
                        rows.add(new Object[] { 5, x.holder, 7, x.market, 8, x.code, 9, x.name, 13, x.date, 23,
                                100000000L + Long.parseLong(x.no) * 1000, 24, x.qty / (x.market == 1 ? 1000 : 500) });
                page(c, r, q, rows);
                break;
            }
            case 204: { // give up (新股放弃) allotted shares: 5 shareholder account, 8 code, 38 shares
                TradeBook.Allotment x = b.giveUp(a, q.getString(5), q.getString(8), q.getLong(38));
                reply(c, r, row(10, x.no, 8, x.code, 38, q.getLong(38)));
                break;
            }
            case 208: { // payment priority (7) of an allotment: 5 shareholder account, 8 code
                TradeBook.Allotment x = b.allotment(a, q.getString(5), q.getString(8));
                x.priority = q.getInt(7);
                reply(c, r, row(10, x.no, 8, x.code, 46, x.priority));
                break;
            }
            default:
                throw new TradeBook.Refused("不支持的功能(" + r.child() + ")");
        }
    }

    // ---------------------------------------------------------------- 146: margin queries

    /**
     * The margin queries (融资融券查询) a credit session asks under numbers an ordinary one uses otherwise:
     * the book's stocks taken as collateral (111, 39 conversion rate) and open to margin trades (112, 41 which);
     * the A shares with the most the credit line finances (120) or lends (121) now (38); cash debts (113), open (117)
     * and closed (118) debts (20 the side: 48 margin buy, 49 short sell),
     * today's debts (127) and earlier ones (128, dates 13 and 14). False for any other request.
     */
    private boolean creditQuery(Conn c, Request r, QueryResult q, TradeBook.Account a) throws IOException {
        TradeBook b = book;
        List<Object[]> rows = new ArrayList<>();
        switch (r.child()) {
            case 111:
            case 112:
            case 120:
            case 121:
                for (Market.Symbol sy : b.market.symbols) { // the A shares, which the book takes for margin orders
                    String[] m = b.marginStocks.get(sy.market + ":" + sy.code); // 111 and 112: the broker's margin stocks
                    if ((sy.market == 1 || sy.market == 2) && (sy.type == 2 || sy.type == 4 || sy.type == 8) && matches(q, sy.code, "")
                            && (m != null || r.child() >= 120))
                        rows.add(new Object[] { 7, sy.market, 8, sy.code, 9, sy.name, 33, TradeBook.text(b.market.last(sy), 2),
                                39, m == null ? "" : m[0], 41, m == null ? "" : m[1], 38, r.child() < 120 ? 0 : b.maxQty(a, sy, 0,
                                        r.child() == 120 ? TradeBook.MARGIN_BUY : TradeBook.SHORT_SELL, true) });
                }
                break;
            case 113:
            case 117:
            case 118:
            case 127:
            case 128:
                for (TradeBook.Debt d : a.debts) {
                    boolean open = d.repaid < (d.kind == 0 ? d.amount : d.qty);
                    if (r.child() == 113 ? d.kind == 0 && open : r.child() == 117 ? open : r.child() == 118 ? !open
                            : r.child() == 127 ? d.date == b.market.today() : inRange(q, d.date))
                        rows.add(debt(d));
                }
                break;
            default:
                return false;
        }
        page(c, r, q, rows);
        return true;
    }

    // ---------------------------------------------------------------- 148: wealth products

    private void wealth(Conn c, Request r, QueryResult q, TradeBook.Account a) throws IOException, TradeBook.Refused {
        TradeBook b = book;
        String code = q.getString(8);
        switch (r.child()) {
            case 44: { // e-contract text of a product (8), one term a row (43)
                TradeBook.Product p = b.product(code);
                QueryResult rows = new QueryResult();
                for (String term : p.terms.split("\\|"))
                    addRow(rows, 8, p.code, 40, p.contract, 43, term + "\n" + b.terms.get(term) + "\n");
                reply(c, r, rows);
                break;
            }
            case 40: // sign the e-contract
                b.signContract(a, code);
                reply(c, r, row(8, code, 40, b.product(code).contract, 19, "电子合同签署成功"));
                break;
            case 41: // products and their e-contracts: 27 contract, 34 its terms as name,type,order,text|..., each
                     // of type 0, text: the screen shows the terms' text (44), no address
            case 45: {
                List<Object[]> rows = new ArrayList<>();
                for (TradeBook.Product p : b.products.values()) {
                    StringBuilder terms = new StringBuilder();
                    String[] t = p.terms.split("\\|");
                    for (int i = 0; i < t.length; i++)
                        terms.append(t[i]).append(",0,0,").append(b.terms.get(t[i])).append('|');
                    rows.add(new Object[] { 8, p.code, 9, p.name, 30, p.company, 39, TradeBook.text(p.price, 4), 38,
                            TradeBook.text(p.minimum, 2), 10, p.contract, 27, p.contract, 34, terms, 41,
                            a.signed.contains(p.contract) ? "已签署" : "未签署" });
                }
                page(c, r, q, rows);
                break;
            }
            case 42: // buy (20 = 1) or sell back (20 = 2) an amount (38)
                b.wealthOrder(a, code, TradeBook.money(q.getString(38)) * (q.getInt(20) == 2 ? -1 : 1));
                reply(c, r, row(8, code, 19, "委托成功"));
                break;
            case 43: { // positions
                List<Object[]> rows = new ArrayList<>();
                for (Map.Entry<String, Long> e : a.wealth.entrySet())
                    if (e.getValue() > 0)
                        rows.add(new Object[] { 8, e.getKey(), 9, b.products.get(e.getKey()).name, 38,
                                TradeBook.text(e.getValue(), 2), 39, TradeBook.text(e.getValue(), 2), 41, "持有" });
                page(c, r, q, rows);
                break;
            }
            default:
                throw new TradeBook.Refused("不支持的功能(" + r.child() + ")");
        }
    }

    /**
     * The Hong Kong broker's queries, in a Hong Kong session: today's orders (5), today's deals (3),
     * history deals (4) and deals merged by order (11) by date, stock (12) and fund (13) transfers by
     * date; false for any other request.
     */
    private boolean hkQuery(Conn c, Request r, QueryResult q, TradeBook.Account a) throws IOException {
        int today = book.market.today();
        List<Object[]> rows = new ArrayList<>();
        switch (r.child()) {
            case 5:
                for (TradeBook.Order o : a.orders)
                    if (o.date == today && !o.collateral)
                        rows.add(order(o));
                break;
            case 3:
            case 4:
                for (TradeBook.Deal d : a.deals)
                    if (r.child() == 3 ? d.date == today : d.date < today && inRange(q, d.date))
                        rows.add(deal(d));
                break;
            case 11: { // an order's deals as one: their quantity and amount, at the average price
                Map<String, Object[]> merged = new java.util.LinkedHashMap<>();
                Map<String, long[]> sums = new java.util.HashMap<>();
                for (TradeBook.Deal d : a.deals)
                    if (inRange(q, d.date)) {
                        long[] sum = sums.computeIfAbsent(d.orderNo, k -> new long[2]);
                        sum[0] += d.qty;
                        sum[1] += d.price * d.qty;
                        merged.put(d.orderNo, new Object[] { 8, d.code, 9, d.name, 10, d.orderNo, 13, d.date, 20, d.side,
                                38, sum[0], 39, TradeBook.text(sum[1] / sum[0], 3), 33, TradeBook.text(sum[1], 2) });
                    }
                rows.addAll(merged.values());
                break;
            }
            case 12: // shares moved; 28 the side: 1 in, 2 out
                for (TradeBook.ShareTransfer t : a.shareTransfers)
                    if (inRange(q, t.date))
                        rows.add(new Object[] { 35, t.no, 13, t.date, 8, t.code, 9, t.name, 38, t.qty, 28, t.direction,
                                41, (t.direction == 1 ? "转入" : "转出") + t.status });
                break;
            case 13: // 28 the side: 1 in from the bank, 2 out to it
                for (TradeBook.Transfer t : a.transfers)
                    if (inRange(q, t.date))
                        rows.add(new Object[] { 35, t.no, 13, t.date, 14, t.time, 9, t.bank, 31, t.currency, 28,
                                t.direction == 1 ? 1 : 2, 33, TradeBook.text(t.amount, 2), 41,
                                (t.direction == 1 ? "银行转存" : "银行转取") + t.status });
                break;
            default:
                return false;
        }
        page(c, r, q, rows);
        return true;
    }

    // ---------------------------------------------------------------- rows

    private void funds(QueryResult rows, TradeBook.Account a, int cur, boolean credit) {
        long balance = credit ? a.creditCash : a.cash(cur);
        long available = book.available(a, cur, credit), frozen = book.frozen(a, cur, credit);
        long value = book.stockValue(a, cur, credit), total = balance + value;
        String[] v = { TradeBook.text(balance, 2), TradeBook.text(available, 2), TradeBook.text(frozen, 2),
                TradeBook.text(available, 2), TradeBook.text(value, 2), TradeBook.text(total, 2) };
        addRow(rows, 6, cur, 31, cur, 20, v[0], 21, v[1], 22, v[2], 23, v[3], 24, v[4], 25, v[5], 60, v[0], 61, v[1],
                62, v[3], 63, v[2], 64, v[4], 65, v[5]);
    }

    private QueryResult creditSummary(TradeBook.Account a) {
        TradeBook b = book;
        long debts = b.debt(a, 0) + b.debt(a, 1);
        return row(21, TradeBook.text(b.available(a, 1, true), 2), 22, TradeBook.text(a.creditLine - debts, 2), 23,
                TradeBook.text(debts, 2), 24, TradeBook.text(a.creditCash + b.stockValue(a, 1, true), 2), 33, "0.00", 41,
                "0.00");
    }

    private Object[] order(TradeBook.Order o) {
        return new Object[] { 5, o.holder, 6, o.market, 7, o.market, 8, o.code, 9, o.name, 10, o.no, 13, o.date, 14,
                o.time, 20, o.side, 38, o.qty, 39, TradeBook.text(o.price, 3), 41, o.status, 42, o.filled, 60,
                o.board };
    }

    private Object[] deal(TradeBook.Deal d) {
        return new Object[] { 5, d.holder, 6, d.market, 8, d.code, 9, d.name, 10, d.orderNo, 40, d.no, 13, d.date, 14,
                d.time, 20, d.side, 38, d.qty, 39, TradeBook.text(d.price, 3), 33, TradeBook.text(d.price * d.qty, 2), 41,
                "已成交" };
    }

    private Object[] holding(TradeBook.Account a, TradeBook.Position p) {
        Market.Symbol sy = book.find(p.market, p.code);
        long last = book.market.last(sy), value = last * p.qty;
        return new Object[] { 5, a.holders.getOrDefault(p.market, ""), 7, p.market, 6, TradeBook.currencyOf(p.market), 8,
                p.code, 9, sy.name, 22, p.qty, 23, Math.max(0, p.available()), 24, TradeBook.text(p.cost, 2), 25,
                TradeBook.text(p.cost / p.qty, 3), 33, TradeBook.text(last, 3), 34, TradeBook.text(value, 2), 36,
                TradeBook.text(value - p.cost, 2) };
    }

    private Object[] debt(TradeBook.Debt d) {
        boolean cash = d.kind == 0;
        return new Object[] { 10, d.no, 40, d.no, 8, d.code, 9, d.name, 13, d.date, 20, cash ? TradeBook.MARGIN_BUY : TradeBook.SHORT_SELL, 26,
                TradeBook.text(d.amount, 2), 28, "0.00", 38, d.qty, 39, TradeBook.text(d.amount, 2), 62,
                cash ? TradeBook.text(d.amount - d.repaid, 2) : Long.toString(d.qty - d.repaid), 41,
                (cash ? d.repaid >= d.amount : d.repaid >= d.qty) ? "已了结" : "未了结" };
    }

    private QueryResult stockInfo(Market.Symbol sy) {
        long[] lim = book.limits(sy);
        int dp = sy.type == 3 || sy.type == 5 || sy.market == 3 ? 3 : 2;
        QueryResult q = row(8, sy.code, 9, sy.name, 7, TradeBook.tradeMarket(sy.market), 6, TradeBook.currencyOf(sy.market), 17,
                sy.market == 3 ? "港股" : TradeBook.us(sy.market) ? "美股" : sy.type == 5 ? "基金" : sy.type == 3 ? "B股" : "A股", 31,
                sy.type, 21, TradeBook.text(sy.prevClose, dp), 25, TradeBook.text(book.market.last(sy), dp), 29,
                lim[1] == Long.MAX_VALUE ? "" : TradeBook.text(lim[1], dp), 30, lim[1] == Long.MAX_VALUE ? "" : TradeBook.text(lim[0], dp),
                15, sy.market == 3 ? "港币" : TradeBook.us(sy.market) ? "美元" : "人民币", 35, sy.lot);
        long[][] levels = book.market.book(sy, 5);
        for (int i = 0; i < 5; i++) {
            q.put(40 + i, TradeBook.text(levels[i][0], dp));
            q.put(45 + i, levels[i][1]);
            q.put(50 + i, TradeBook.text(levels[5 + i][0], dp));
            q.put(55 + i, levels[5 + i][1]);
        }
        return q;
    }

    /** Code (8) and order number (10) filters of a query; empty means any. */
    private static boolean matches(QueryResult q, String code, String no) {
        return (q.getString(8).isEmpty() || q.getString(8).equals(code))
                && (q.getString(10).isEmpty() || q.getString(10).equals(no));
    }

    /** Whether the request carries the field, empty or not. */
    private static boolean sends(QueryResult q, int id) {
        for (int i = 0; i < q.getFieldCount(); i++)
            if (q.getFieldId(i) == id)
                return true;
        return false;
    }

    /** Begin (13) and end (14) dates; empty means open. */
    private static boolean inRange(QueryResult q, int date) {
        int from = day(q.getString(13)), to = day(q.getString(14));
        return (from == 0 || date >= from) && (to == 0 || date <= to);
    }

    /** A date as yyyymmdd; the Hong Kong screens send yyyy/mm/dd. */
    private static int day(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Rows from the start position (11), at most the page size (12, 0 = all); bytes 1-2 carry the total. */
    private void page(Conn c, Request r, QueryResult q, List<Object[]> all) throws IOException {
        int from = Math.max(0, q.getInt(11)), n = q.getInt(12) > 0 ? q.getInt(12) : all.size();
        QueryResult rows = new QueryResult();
        for (Object[] row : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + n)))
            addRow(rows, row);
        send(c, r.head.mainType, r.head.childType, r.head.pageId & 0xff, r.head.requestCode, 1, rows, all.size());
    }
}
