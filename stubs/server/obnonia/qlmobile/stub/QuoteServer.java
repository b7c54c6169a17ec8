package obnonia.qlmobile.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.net.ByteArrayUtils;

/**
 * Stand-in for the certify, quote, price-alarm and message-alarm servers (roles A, B, C and F of
 * the client; they can't be had), on one port: logins and the address list (144/x), quotes,
 * pages, searches, trends, ticks, K-lines, watch lists, news, radar and feedback (145/x), price
 * alarms (150/x), with pushes of moved quotes (145/10, tag flag 2) and fired alarms (150/105).
 */
class QuoteServer extends FrameServer {
    /**
     * Field values carry prices in 1/10000 (Market.SCALE); trends, ticks, K-lines and the index bar
     * carry them with two decimals, which the client multiplies by StockInfo.getUnitScale().
     */
    static final int UNIT = 100;
    /**
     * host:port of the mail and trade stand-ins and of the F10 web pages (the client asks
     * http://host:port/hpf10/f10.aspx; no HTTP stand-in answers there), for the login's address list.
     */
    String mailAddress = "127.0.0.1:7702";
    String tradeAddress = "127.0.0.1:7703";
    String newsUrl = "127.0.0.1:7780";
    /** Base of a branch's information page (144/42 field 29). */
    String brokerPageUrl = "http://127.0.0.1:7780/qs?qs=";
    /** Links with a quote login (144/7): the ones a forced re-login (144/12) reaches. */
    final java.util.Set<Conn> quoteLinks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The links with a quote login by session id: a fast reconnect (144/0) resumes one's account and watch list. */
    final java.util.Map<Integer, Conn> sessions = new java.util.concurrent.ConcurrentHashMap<>();
    /** Codes sent by SMS (144/21), by phone; a test may read them. */
    final java.util.Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private int smsSeed = 4711;

    QuoteServer(Store store, Market market) {
        super(store, market);
    }

    @Override
    void handle(Conn c, Request r) throws IOException {
        switch (r.head.mainType) {
            case 144:
                session(c, r);
                break;
            case 145:
                quote(c, r);
                break;
            case 150:
                alarm(c, r);
                break;
            default:
                error(c, r, 1, "不支持的请求");
        }
    }

    // ---------------------------------------------------------------- 144: certify / session

    private void session(Conn c, Request r) throws IOException {
        QueryResult q = r.fields();
        String user = q.getString(33);
        Store.User u;
        synchronized (store) {
            u = store.user(user);
        }
        switch (r.child()) {
            case 5: // certify login: the reply hands on the server addresses
            case 7: { // quote login: rights, notice, server time
                if (!user.isEmpty() && (u == null || !u.password.equals(q.getString(23)))) {
                    error(c, r, 2, u == null ? "用户不存在" : "密码错误");
                    return;
                }
                reply(c, r, login(c, r.child() == 7, user, u, q));
                break;
            }
            case 0: { // fast reconnect of a quote link that had logged in: its session of the link before
                Conn before = sessions.remove(r.head.sessionId);
                if (before == null) {
                    reply(c, r, row(40, 1));
                    return;
                }
                synchronized (store) {
                    u = store.user(before.user);
                }
                c.watchList = before.watchList;
                QueryResult a = login(c, true, before.user, u, q);
                a.put(40, 0);
                reply(c, r, a);
                break;
            }
            case 13: // logout
                c.user = null;
                reply(c, r, row(33, user, 38, "已退出"));
                break;
            case 1: { // registration by phone: the account is the phone, the password goes by SMS
                String text;
                synchronized (store) {
                    if (u != null) {
                        error(c, r, 3, "该手机号已注册");
                        return;
                    }
                    store.addUser(user, nextCode(), user);
                    text = "注册成功，密码已通过短信发送至 " + user;
                }
                reply(c, r, row(38, text));
                break;
            }
            case 2: // retrieve password
                if (u == null)
                    error(c, r, 3, "该手机号未注册");
                else
                    reply(c, r, row(38, "密码已通过短信发送至 " + user));
                break;
            case 21: { // send an SMS code to phone 33
                smsCodes.put(user, nextCode());
                reply(c, r, row(38, "验证码已发送至 " + user));
                break;
            }
            case 20: // check the SMS code (23) of phone 33, which stays its password once verified
                if (q.getString(23).equals(smsCodes.get(user))) {
                    reply(c, r, row(33, user, 38, "验证成功"));
                } else {
                    error(c, r, 4, "验证码错误");
                }
                break;
            case 40: { // brokers: 20 name, 21 key (the code as text), 22 code
                QueryResult a = new QueryResult();
                synchronized (store) {
                    for (Store.Broker b : store.brokers)
                        addRow(a, 20, b.name, 21, b.code, 22, Integer.parseInt(b.code));
                }
                reply(c, r, a);
                break;
            }
            case 41: // branches of broker 21: 23 name, 24 key, 25 code
            case 42: { // one branch (24) of broker 21: 26 code, 27 name, 28 kind 1 (29 is a URL), 30 phone
                QueryResult a = new QueryResult();
                synchronized (store) {
                    for (Store.Broker b : store.brokers)
                        for (String[] br : b.branches)
                            if (Integer.parseInt(b.code) == q.getInt(21)
                                    && (r.child() == 41 || Integer.parseInt(br[0]) == q.getInt(24))) {
                                if (r.child() == 41)
                                    addRow(a, 23, br[1], 24, br[0], 25, Integer.parseInt(br[0]));
                                else
                                    addRow(a, 26, br[0], 27, b.name + br[1], 28, 1, 29,
                                            brokerPageUrl + b.code + "&yyb=" + br[0], 30, br[2]);
                            }
                }
                if (a.getRowCount() == 0 && r.child() == 42)
                    error(c, r, 5, "营业部不存在");
                else
                    reply(c, r, a);
                break;
            }
            default:
                error(c, r, 1, "不支持的请求");
        }
    }

    /**
     * The login reply of a certify (5) or quote (7, and 0) login q: 20 user, 36 addresses, 71 name;
     * a client (version 20) older than the newest version gets 46 its download address, 28 the
     * update text and 38 the notice. A quote login adds 35 rights, 37, 58, 70 user type, 67 device token and
     * 52 server time, and its session is kept for a fast reconnect.
     */
    private QueryResult login(Conn c, boolean quote, String user, Store.User u, QueryResult q) {
        c.user = user;
        QueryResult a;
        synchronized (store) {
            boolean older = Store.compareVersions(q.getString(20), store.newestVersion) < 0;
            a = row(20, user, 46, older ? store.downloadUrl : "", 28, older ? store.updateText : "", 36, addresses(),
                    71, u == null ? "" : u.name);
            if (quote) {
                a.put(35, u == null ? "" : u.rights);
                a.put(38, older ? store.notice : "");
            }
        }
        if (quote) {
            a.put(37, System.currentTimeMillis());
            a.put(58, q.getInt(51));
            a.put(70, u == null ? 0 : u.type);
            a.put(67, u == null ? "" : "stub-" + token(u));
            a.put(52, System.currentTimeMillis());
            quoteLinks.add(c);
            sessions.put(c.session, c);
        }
        return a;
    }

    /** An operator's forced re-login: pushes 144/12 with the notice (38) to the account's quote links. */
    void forceRelogin(String account, String text) {
        quoteLinks.retainAll(conns);
        for (Conn c : conns) {
            if (!account.equals(c.user) || !quoteLinks.remove(c))
                continue;
            try {
                send(c, 144, 12, 0, 0, 2, row(38, text), 1);
            } catch (IOException e) {
                c.close();
            }
        }
    }

    /** An operator (or a network fault) drops an account's quote links. */
    void dropLinks(String account) {
        for (Conn c : quoteLinks)
            if (account.equals(c.user))
                c.close();
    }

    private synchronized String nextCode() {
        smsSeed = smsSeed * 1103515245 + 12345 & 0x7fffffff;
        return String.format("%06d", smsSeed % 1000000);
    }

    static String token(Store.User u) {
        return Integer.toHexString((u.account + ":" + u.password).hashCode());
    }

    /** Field 36 of the login reply: type 1 quote, 7 alarm, 5 mail, 2 trade, 3 news. */
    String addresses() {
        String self = "127.0.0.1:" + port();
        return "type=1,addr1=" + self + "|hq;type=7,addr1=" + self + "|alarm;type=5,addr1=" + mailAddress
                + "|mail;type=2,addr1=" + tradeAddress + "|trade;type=3,addr1=" + newsUrl;
    }

    // ---------------------------------------------------------------- 145: quotes

    /** Fields of the 145/10 pushes of a trend or deal page. */
    private static final byte[] PUSH_FIELDS = { 9, 10, 11, 12, 19, 20, 21, 1, 2, 3, 4, 5, 6, 7, 18, 74 };

    private void quote(Conn c, Request r) throws IOException {
        byte[] b = r.body;
        switch (r.child()) {
            case 10: { // [0] market, [1..8] code, [9] n, fields: one stock, pushed again while it moves
                Market.Symbol s = symbol(b[0], code(b, 1, 8));
                if (s == null) {
                    error(c, r, 6, "代码不存在");
                    return;
                }
                byte[] ids = known(b, 10, b[9] & 0xff);
                reply(c, r, fieldsOf(c, s, ids));
                c.watch = new Watch(s, r, ids);
                break;
            }
            case 11: { // search by code, name or initials
                List<Market.Symbol> hits = market.search(code(b, 0, 8), 20);
                Body o = new Body().u8(hits.size()).u8(0);
                for (Market.Symbol s : hits)
                    o.u8(s.market).fixed(s.code, 8, false).u8(s.type).fixed(s.name, 16, true);
                reply(c, r, o);
                break;
            }
            case 12: // [0] n, n x (market, code) from [2], fields
            case 36: {
                int n = b[0] & 0xff;
                List<Market.Symbol> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    Market.Symbol s = market.find(b[2 + i * 9], code(b, 3 + i * 9, 8));
                    if (s != null)
                        list.add(s);
                }
                int p = 2 + n * 9;
                rows(c, r, new Body().u8(0).u8(0), 0, false, list, withKeys(b, p + 1, b[p] & 0xff));
                break;
            }
            case 17: { // [0] flag, [1] market, [2] sort, [3..4] start, [5..6] count, [7] n, fields, [n] params: stock type
                int nf = b[7] & 0xff;
                // flag 0 a market's list, 1 its main-force list: both of the stock type asked
                int type = (b[8 + nf] & 0xff) > 0 && (b[0] == 0 || b[0] == 1) ? b[9 + nf] & 0xff : 0;
                // flag 12: the link's watch list, in its own order unless a sort type is given
                List<Market.Symbol> all = b[0] == 12 ? watched(c, b[2] & 0xff)
                        : market.sorted(b[1] & 0xff, type, b[2] & 0xff);
                int start = ByteArrayUtils.readShort(b, 3) & 0xffff;
                List<Market.Symbol> page = page(all, start, ByteArrayUtils.readShort(b, 5) & 0xffff);
                Body o = new Body().bytes(b, 0, 3).u16(all.size()).u16(start).u16(0);
                rows(c, r, o, 7, true, page, withKeys(b, 8, nf));
                break;
            }
            case 24: { // [0..7] board, [9..10] start, [11..12] count, [13] sort, [53] n, fields
                String board = code(b, 0, 8);
                List<Market.Symbol> all = new ArrayList<>();
                for (Market.Symbol s : market.sorted(0, 0, b[13] & 0xff))
                    if (board.equals(s.board))
                        all.add(s);
                int start = ByteArrayUtils.readShort(b, 9) & 0xffff;
                List<Market.Symbol> page = page(all, start, ByteArrayUtils.readShort(b, 11) & 0xffff);
                Body o = new Body().bytes(b, 0, 9).u16(all.size()).u16(start).u16(0).zeros(40);
                rows(c, r, o, 13, true, page, withKeys(b, 54, b[53] & 0xff));
                break;
            }
            case 23: // index bar, pushed again each minute
                reply(c, r, indexBar(b));
                c.index = r;
                break;
            case 33: { // trend: [0] market, [1..8] code, [9..10] type, [11] n, fields
                Market.Symbol s = symbol(b[0], code(b, 1, 8));
                if (s == null) {
                    error(c, r, 6, "代码不存在");
                    return;
                }
                byte[] ids = trendKeys(b, 12, b[11] & 0xff);
                long[][] t = market.trend(s);
                Body head = new Body().bytes(b, 0, 11).u16(0).u8(ids.length).bytes(ids, 0, ids.length);
                long volUnit = s.lot * (s.type == 1 ? 1000L : 1L), amtUnit = s.type == 1 ? 100000L : 10000L;
                List<Body> points = new ArrayList<>();
                for (long[] p : t) {
                    Body o = new Body();
                    points.add(o);
                    for (byte id : ids) {
                        switch (id) {
                            case 1: o.i32(p[0] / UNIT); break;
                            case 2: o.i32(p[1]); break;
                            case 3: o.i64(p[2]); break;
                            case 4: o.i64(p[3]); break;
                            case 9: o.i32(p[2] / volUnit); break;
                            case 10: o.i32(p[3] / amtUnit); break;
                            case 21: o.u16(0); break;
                            case 22: case 23: case 24: o.i64(0); break;
                            default: o.i32(0);
                        }
                    }
                }
                replyRecords(c, r, head, 11, true, points, true);
                watch(c, new Watch(s, r, PUSH_FIELDS));
                break;
            }
            case 14: { // ticks: [0] market, [1..8] code, [9..10] count
                Market.Symbol s = symbol(b[0], code(b, 1, 8));
                int[][] t = s == null ? new int[0][] : market.ticks(s, Math.max(1, Math.min(600, ByteArrayUtils.readShort(b, 9))));
                Body o = new Body().bytes(b, 0, 9).u16(t.length);
                for (int i = 0; i < t.length; i++)
                    o.u16(i == 0 ? t[i][0] : t[i][0] - t[i - 1][0])
                            .i32(t[i][1] / UNIT - (i == 0 ? 0 : t[i - 1][1] / UNIT)).i32(t[i][2]).u8(t[i][3]);
                reply(c, r, o);
                if (s != null)
                    watch(c, new Watch(s, r, PUSH_FIELDS));
                break;
            }
            case 31: { // K-lines: [0] market, [1..8] code, [10] period, [15..18] end, [19..20] count, [21] n, fields
                Market.Symbol s = symbol(b[0], code(b, 1, 8));
                if (s == null) {
                    error(c, r, 6, "代码不存在");
                    return;
                }
                boolean flag30 = false;
                for (int i = 0; i < (b[21] & 0xff); i++)
                    flag30 |= b[22 + i] == 30;
                List<long[]> bars = market.kline(s, b[10], ByteArrayUtils.readInt(b, 15),
                        ByteArrayUtils.readShort(b, 19) & 0xffff);
                Body head = new Body().bytes(b, 0, 11).u16(0).zeros(8);
                List<Body> records = new ArrayList<>();
                for (long[] k : bars) {
                    Body o = new Body();
                    records.add(o);
                    for (int j = 0; j < 5; j++)
                        o.i32(j == 0 ? k[0] : k[j] / UNIT);
                    if ((r.head.pageId & 0xff) == 102) {
                        o.i32(0).u16(0).u16(0).u16(0);
                    } else {
                        o.i64(k[6] / 100).i64(k[5]).i64(k[5] / s.lot).i64(k[6] / 100).i64(0).i32(k[4] / UNIT);
                        if (flag30)
                            o.u8(0);
                    }
                }
                // fields 11-15 are deltas from the record before, starting afresh in each package
                replyRecords(c, r, head, 11, true, records, true, 5);
                watch(c, new Watch(s, r, PUSH_FIELDS));
                break;
            }
            case 8: // Hong Kong broker queue of a stock (9, 10) or the stocks of a seat (22): a paid right
                brokerQueue(c, r);
                break;
            case 53: // watch-list sync: the newer list wins
                watchList(c, r);
                break;
            case 81: // radar events of one stock (9 market, 10 code)
            case 96: { // radar events of a code list (4)
                QueryResult q = r.fields();
                QueryResult a = new QueryResult();
                List<Market.Symbol> list = new ArrayList<>();
                if (r.child() == 81) {
                    Market.Symbol s = symbol(q.getInt(9), q.getString(10));
                    if (s != null)
                        list.add(s);
                } else {
                    for (String code : q.getString(4).split(",")) {
                        Market.Symbol s = code.length() > 2 ? market.find(Integer.parseInt(code.substring(0, 2)),
                                code.substring(2)) : null;
                        if (s != null)
                            list.add(s);
                    }
                }
                for (Market.Symbol s : list)
                    for (int[] e : radar(s))
                        addRow(a, 20, Market.timeOf(e[0]), 21, market.today(), 22, radarId(s, e), 26, e[2], 23,
                                s.name + (e[2] == 1 ? " 快速拉升" : " 快速下跌"));
                reply(c, r, a);
                break;
            }
            case 82: { // radar text of one event (10: its id, field 22 of its row)
                long id = r.fields().getLong(10);
                Market.Symbol s = id > 0 && id / 1000 < market.symbols.size() ? market.symbols.get((int) (id / 1000)) : null;
                StringBuilder text = new StringBuilder();
                if (s != null)
                    for (int[] e : radar(s))
                        if (radarId(s, e) == id)
                            text.append(String.format("%04d %s %s 至 %.2f\n", Market.timeOf(e[0]), s.name,
                                    e[2] == 1 ? "快速拉升" : "快速下跌", e[1] / (double) Market.SCALE));
                reply(c, r, row(20, 0, 21, market.today(), 24, text.toString()));
                break;
            }
            case 85: { // news categories
                QueryResult a = new QueryResult();
                synchronized (store) {
                    for (java.util.Map.Entry<Integer, String> e : store.newsCategories.entrySet())
                        addRow(a, 32, e.getKey(), 33, e.getValue(), 34, 0, 36, "");
                }
                reply(c, r, a);
                break;
            }
            case 86: { // news page: 30 category, 11 start, 12 count; bytes 1-2 = all items of the category
                QueryResult q = r.fields();
                QueryResult a = new QueryResult();
                int total = 0;
                synchronized (store) {
                    for (Store.News n : store.news) {
                        if (n.category != q.getInt(30))
                            continue;
                        if (total++ >= q.getInt(11) && a.getRowCount() < Math.max(1, q.getInt(12)))
                            addRow(a, 20, n.time, 21, n.date, 32, n.id, 23, n.title, 36, summary(n.body), 37, n.id);
                    }
                }
                send(c, 145, 86, r.head.pageId & 0xff, r.head.requestCode, 1, a, total);
                break;
            }
            case 87: { // one news item: 31 = the list's field 37
                int id = Integer.parseInt("0" + r.fields().getString(31).replaceAll("\\D", ""));
                Store.News found = null;
                synchronized (store) {
                    for (Store.News n : store.news)
                        if (n.id == id)
                            found = n;
                }
                if (found == null)
                    error(c, r, 9, "资讯不存在");
                else
                    reply(c, r, row(20, found.time, 21, found.date, 23, found.title, 24, found.body));
                break;
            }
            case 94: { // feedback: 33 user, 25 contact, 24 content
                QueryResult q = r.fields();
                synchronized (store) {
                    store.feedback.add(new String[] { q.getString(33), q.getString(25), q.getString(24) });
                }
                reply(c, r, row(27, "感谢您的反馈"));
                break;
            }
            default:
                error(c, r, 1, "不支持的请求");
        }
    }

    /** A quote the link follows: re-sent as a 145/10 push with the request's tag and code. */
    static final class Watch {
        final Market.Symbol symbol;
        final int tag;
        final int code;
        final byte[] fields;

        Watch(Market.Symbol symbol, Request r, byte[] fields) {
            this.symbol = symbol;
            this.tag = r.head.pageId & 0xff;
            this.code = r.head.requestCode;
            this.fields = fields;
        }

        /** The same page with more fields. */
        Watch(Watch w, byte... more) {
            this.symbol = w.symbol;
            this.tag = w.tag;
            this.code = w.code;
            this.fields = java.util.Arrays.copyOf(w.fields, w.fields.length + more.length);
            System.arraycopy(more, 0, fields, w.fields.length, more.length);
        }
    }

    /**
     * Follows the quote of a trend, deal or K-line page: the first push, the quote the page shows
     * above its chart, goes out at once, whether or not the market moves; the next after each step.
     */
    private void watch(Conn c, Watch w) throws IOException {
        c.watch = w;
        Body o = fieldsOf(c, w.symbol, w.fields);
        frame(c, 145, 10, w.tag, w.code, 2, 1, 0, o.buf, 0, o.len);
    }

    /** The link's watch list in its own order, or sorted when sortType names a key. */
    private List<Market.Symbol> watched(Conn c, int sortType) {
        List<Market.Symbol> list = new ArrayList<>();
        for (String k : c.watchList.split(",")) {
            Market.Symbol s = k.length() > 2 ? market.find(Integer.parseInt(k.substring(0, 2)), k.substring(2)) : null;
            if (s != null)
                list.add(s);
        }
        if ((sortType & 0x7f) != 0)
            market.sort(list, sortType);
        return list;
    }

    private static List<Market.Symbol> page(List<Market.Symbol> all, int start, int count) {
        return all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
    }

    /** F, ids, then each stock's values behind the given head, as many as one package takes. */
    private void rows(Conn c, Request r, Body head, int countAt, boolean wide, List<Market.Symbol> list, byte[] ids)
            throws IOException {
        head.u8(ids.length).bytes(ids, 0, ids.length);
        List<Body> records = new ArrayList<>();
        for (Market.Symbol s : list) {
            Body o = new Body();
            values(c, o, s, ids);
            records.add(o);
        }
        replyRecords(c, r, head, countAt, wide, records, false);
    }

    /** 145/23: [1] n, n x (market, code) from [3]; per stock type, flag, last, previous close, volume, rising, falling, u16. */
    private Body indexBar(byte[] b) {
        int n = b[1] & 0xff;
        Body o = new Body().u8(0).u16(n);
        for (int i = 0; i < n; i++) {
            int p = 3 + i * 9;
            Market.Symbol s = market.find(b[p], code(b, p + 1, 8));
            o.u8(b[p]).bytes(b, p + 1, 8);
            if (s == null)
                o.zeros(24);
            else
                o.u8(s.type).u8(0).i32(market.last(s) / UNIT).i32(s.prevClose / UNIT)
                        .i64(market.volumeAmount(s)[0]).u16(market.upDown(s)[0]).u16(market.upDown(s)[1]).u16(0);
        }
        return o;
    }

    /** Seats (4-digit broker ids) queued on a Hong Kong stock this minute: five bid, five ask. */
    private int[] seats(Market.Symbol s) {
        java.util.Random r = new java.util.Random(s.code.hashCode() * 31L + market.minute());
        int[] out = new int[10];
        for (int i = 0; i < 10; i++)
            out[i] = 1000 + r.nextInt(40);
        return out;
    }

    private void brokerQueue(Conn c, Request r) throws IOException {
        if (!hasRight(c, "31", "32")) {
            error(c, r, 7, "没有港股行情权限");
            return;
        }
        QueryResult q = r.fields();
        QueryResult a = new QueryResult();
        Market.Symbol s = symbol(3, q.getString(10));
        if (s != null) {
            StringBuilder text = new StringBuilder();
            for (int seat : seats(s))
                text.append(text.length() > 0 ? "," : "").append(seat);
            addRow(a, 22, market.today(), 23, Market.timeOf(market.minute()), 24, s.name, 25, text, 26, s.code);
        } else {
            StringBuilder codes = new StringBuilder();
            for (Market.Symbol h : market.symbols)
                if (h.market == 3 && h.type != 1)
                    for (int seat : seats(h))
                        if (String.valueOf(seat).equals(q.getString(22)) && codes.indexOf(h.code) < 0)
                            codes.append(codes.length() > 0 ? "," : "").append(h.code);
            addRow(a, 22, market.today(), 23, Market.timeOf(market.minute()), 24, q.getString(22), 25, codes, 26,
                    q.getString(22));
        }
        reply(c, r, a);
        // the page showing the stock is pushed its ten levels and broker queue, now and from then on
        Watch w = c.watch;
        if (s != null && w != null && w.symbol == s) {
            if (w.fields[w.fields.length - 1] != 79)
                c.watch = w = new Watch(w, (byte) 76, (byte) 79);
            Body o = fieldsOf(c, s, w.fields);
            frame(c, 145, 10, w.tag, w.code, 2, 1, 0, o.buf, 0, o.len);
        }
    }

    private static String summary(String body) {
        return body.length() > 40 ? body.substring(0, 40) : body;
    }

    /** A stock by market and code; market -1 or 0 takes the first with that code. */
    private Market.Symbol symbol(int market, String code) {
        for (Market.Symbol s : this.market.symbols)
            if (s.code.equals(code) && (market <= 0 || s.market == market))
                return s;
        return null;
    }

    /** Asked field ids, only those the client can read, with 9 and 10 in front when missing. */
    private static byte[] withKeys(byte[] b, int off, int n) {
        Body o = new Body();
        boolean has9 = false, has10 = false;
        for (int i = 0; i < n; i++) {
            has9 |= b[off + i] == 9;
            has10 |= b[off + i] == 10;
        }
        if (!has9)
            o.u8(9);
        if (!has10)
            o.u8(10);
        for (int i = 0; i < n; i++)
            if (fieldSize(b[off + i]) >= 0)
                o.u8(b[off + i]);
        return java.util.Arrays.copyOf(o.buf, o.len);
    }

    private static byte[] trendKeys(byte[] b, int off, int n) {
        Body o = new Body();
        for (int i = 0; i < n; i++) {
            int id = b[off + i];
            if (id >= 1 && id <= 24 && (id <= 10 || id >= 14) && id != 20)
                o.u8(id);
        }
        return java.util.Arrays.copyOf(o.buf, o.len);
    }

    /** Asked field ids, only those the client can read. */
    private static byte[] known(byte[] b, int off, int n) {
        Body ids = new Body();
        for (int i = 0; i < n; i++)
            if (fieldSize(b[off + i]) >= 0)
                ids.u8(b[off + i]);
        return java.util.Arrays.copyOf(ids.buf, ids.len);
    }

    /** 145/10 body: [0] F, ids, values. */
    private Body fieldsOf(Conn c, Market.Symbol s, byte[] ids) {
        Body o = new Body().u8(ids.length).bytes(ids, 0, ids.length);
        values(c, o, s, ids);
        return o;
    }

    /** Byte size of a quote field as MobileProtocol.parseField reads it; -1 = unknown key. */
    static int fieldSize(int key) {
        switch (key) {
            case 9: case 11: case 13: case 27: case 31: case 106: return 1;
            case 42: case 43: case 44: case 47: case 79: case 107: return 2;
            case 19: return 3;
            case 1: case 2: case 3: case 4: case 5: case 14: case 15: case 16: case 17: case 18: case 21:
            case 23: case 24: case 25: case 26: case 28: case 40: case 46: case 70: case 71: case 72: case 73:
            case 81: case 87: case 88: case 89: case 93: case 101: case 102: case 103: case 104: case 105:
            case -93: case -56:
                return 4;
            case 6: case 7: case 8: case 10: case 29: case 41: case 60: case 61: case 62: case 75: case 80:
            case 82: case 83: case 84: case 85: case 86: case 90: case 91: case 92: case 99: case 100:
            case -126: case -125:
                return 8;
            case 20: return 13;
            case 12: case 108: case 109: case 110: case -95: case -94: return 16;
            case -96: return 21;
            case 77: return 24;
            case 78: return 28;
            case 30: case 95: case 98: return 32;
            case -124: return 40;
            case 96: case 97: return 64;
            case 74: return 120;
            case 76: return 240;
            default: return -1;
        }
    }

    /** The values of one stock for the given field ids, in their order. */
    private void values(Conn c, Body o, Market.Symbol s, byte[] ids) {
        int[] q = market.quote(s);
        long[] va = market.volumeAmount(s);
        for (byte id : ids) {
            switch (id) {
                case 1: o.i32(s.prevClose); break;
                case 2: o.i32(q[0]); break;
                case 3: o.i32(q[1]); break;
                case 4: o.i32(q[2]); break;
                case 5: o.i32(q[3]); break;
                case 6: o.i64(va[0]); break;
                case 7: o.i64(va[1]); break;
                case 9: o.u8(s.market); break;
                case 10: o.fixed(s.code, 8, false); break;
                case 11: o.u8(s.type); break;
                case 12: o.fixed(s.name, 8, true); break;
                case 14: o.i32(s.volumes[market.minute()] / s.lot); break;
                case 18: o.i32(va[0] == 0 ? q[3] : va[1] * Market.SCALE / va[0]); break;
                case 19: o.u8(0).u16(s.lot); break;
                case 20: o.u8(2).u16(930).u16(1130).u16(1300).u16(1500).u16(0).u16(0); break;
                case 21: o.i32(Market.packTime(market.today(), Market.timeOf(market.minute()))); break;
                case 72: o.i32(market.book(s, 1)[0][0]); break;
                case 73: o.i32(market.book(s, 1)[1][0]); break;
                case 74:
                case 76: {
                    int levels = id == 74 ? 5 : 10;
                    if (id == 76 && !hasRight(c, s.market == 3 ? "32" : "30")) {
                        o.zeros(240);
                        break;
                    }
                    for (long[] l : market.book(s, levels))
                        o.i32(l[0]).i64(l[1]);
                    break;
                }
                case 79: { // Hong Kong broker queue: n buy seats, n sell seats; the real-time HK right
                    if (s.market != 3 || !hasRight(c, "32")) {
                        o.zeros(2);
                        break;
                    }
                    int[] seats = seats(s);
                    o.u8(5);
                    for (int i = 0; i < 10; i++) {
                        if (i == 5)
                            o.u8(5);
                        o.u16(seats[i]);
                    }
                    break;
                }
                case 95: // main-force seats, by deal size (buys 0-3, sells 4-7): deals,
                case 96: // shares
                case 97: { // and amounts in fen
                    for (long v : seatClasses(s)[id - 95])
                        if (id == 95)
                            o.i32(v);
                        else
                            o.i64(v);
                    break;
                }
                case 98: { // main-force flows: big buy, big sell, small buy, small sell
                    long[] f = market.flows(s);
                    o.i64(f[0] * 6 / 10).i64(f[1] * 6 / 10).i64(f[0] * 4 / 10).i64(f[1] * 4 / 10);
                    break;
                }
                case 40: o.i32(mainForce(c, s)[0]); break; // main-force figures: 净买 in 1/100 %,
                case 41: o.i64(mainForce(c, s)[1]); break; // net buy yuan,
                case 46: o.i32(mainForce(c, s)[2]); break; // 买卖气 in 1/100 %,
                case 60: case 61: case 62: o.i64(mainForce(c, s)[id - 57]); break; // 5, 10, 20 days' net buy,
                case 70: case 71: o.i32(mainForce(c, s)[id - 64]); break; // net-buying days of 10, in a row
                case 99: // a day's buy and sell amounts at the previous close's pace, the ratios' base
                case 100: o.i64(s.bars.isEmpty() ? 0 : s.barVolumes.get(s.bars.size() - 1)[1] / 2); break;
                case 108: {
                    long[] f = market.flows(s);
                    o.i64(f[0] * 6 / 10).i64(f[1] * 6 / 10);
                    break;
                }
                default: o.zeros(fieldSize(id));
            }
        }
    }

    /** Market.mainForce of a stock: Level-2 data, zeros without the right. */
    private long[] mainForce(Conn c, Market.Symbol s) {
        return hasRight(c, "30") ? market.mainForce(s) : new long[8];
    }

    /**
     * Today's minute deals so far by size, 1 million, 200 000, 40 000 yuan and less, rising minutes
     * as buys (0-3), falling ones as sells (4-7): {deals, shares, amounts in fen}.
     */
    private long[][] seatClasses(Market.Symbol s) {
        long[][] out = new long[3][8];
        for (int i = 1; i <= market.minute(); i++) {
            long shares = s.volumes[i], fen = shares * s.path[i] / 100;
            int k = (s.path[i] >= s.path[i - 1] ? 0 : 4)
                    + (fen >= 100000000L ? 0 : fen >= 20000000L ? 1 : fen >= 4000000L ? 2 : 3);
            out[0][k]++;
            out[1][k] += shares;
            out[2][k] += fen;
        }
        return out;
    }

    private boolean hasRight(Conn c, String... rights) {
        Store.User u = user(c, c.user);
        if (u == null)
            return false;
        synchronized (store) {
            for (String have : u.rights.split(","))
                for (String want : rights)
                    if (have.trim().equals(want))
                        return true;
        }
        return false;
    }

    /** The user logged in on this link, when it is the named one (or none is named). */
    private Store.User user(Conn c, String name) {
        if (c.user == null || c.user.isEmpty() || (name != null && !name.isEmpty() && !name.equals(c.user)))
            return null;
        synchronized (store) {
            return store.user(c.user);
        }
    }

    /** A radar event's id: the symbol's place in the table, then its minute point. */
    private long radarId(Market.Symbol s, int[] e) {
        return market.symbols.indexOf(s) * 1000L + e[0];
    }

    /** Minute points where the price moved 1% or more within 5 minutes: {point, price, 1 up / 2 down}. */
    private List<int[]> radar(Market.Symbol s) {
        List<int[]> out = new ArrayList<>();
        int lastAt = -10;
        for (int i = 5; i <= market.minute(); i++) {
            long move = (s.path[i] - (long) s.path[i - 5]) * 10000 / s.prevClose;
            if (Math.abs(move) >= 100 && i - lastAt >= 5) {
                out.add(new int[] { i, s.path[i], move > 0 ? 1 : 2 });
                lastAt = i;
            }
        }
        return out;
    }

    /**
     * 145/53: 1 action, 2 user, 3 date yyyyMMdd, 6 time HHmmss, 4 list. The later list wins: an
     * older client gets 5 = 2 and the stored list to take over; anonymous links store nothing.
     */
    private void watchList(Conn c, Request r) throws IOException {
        QueryResult q = r.fields();
        Store.User u = user(c, q.getString(2));
        long stamp = q.getLong(3) * 1000000L + q.getLong(6);
        QueryResult a;
        synchronized (store) {
            int flag = 0;
            if (u != null && stamp > u.watchTime) {
                u.watchList = q.getString(4);
                u.watchTime = stamp;
            } else if (u != null && stamp < u.watchTime) {
                flag = 2;
            }
            a = u == null ? row(1, q.getInt(1), 2, q.getString(2), 3, q.getString(3), 4, q.getString(4), 5, 0)
                    : row(1, q.getInt(1), 2, u.account, 3, u.watchTime / 1000000L, 4, u.watchList, 5, flag);
        }
        c.watchList = a.getString(4);
        byte[] buf = new byte[65536];
        replyParts(c, r, java.util.Arrays.copyOf(buf, a.encode(buf, 0, buf.length)));
    }

    // ---------------------------------------------------------------- 150: price alarms

    private void alarm(Conn c, Request r) throws IOException {
        QueryResult q = r.fields();
        String name = q.getString(33);
        if (r.child() == 9 || r.child() == 8) { // message-alarm login (password) / price-alarm login
            Store.User u;
            synchronized (store) {
                u = store.user(name);
            }
            if (u == null || (r.child() == 9 ? !u.password.equals(q.getString(23)) : !loggedIn(name))) {
                error(c, r, 65284, "请先登录");
                return;
            }
            c.user = name;
            c.pushLogin = r.child() == 9;
            if (r.child() == 8)
                reply(c, r, row(16, u.alarmPermitted ? 1 : 0, 28, u.alarmPermitted ? "" : "尚未开通预警服务"));
            else
                reply(c, r, row(15, "登录成功"));
            return;
        }
        Store.User u = user(c, name);
        if (u == null) {
            error(c, r, 65284, "请先登录");
            return;
        }
        QueryResult a = new QueryResult();
        synchronized (store) {
            String code = q.getString(10);
            switch (r.child()) {
                case 1: { // set: 10 code, 8 name, 18 market, 17 flag, 19 type, 14 up, 15 down, 16 change
                    if (!u.alarmPermitted) {
                        error(c, r, 12, "尚未开通预警服务");
                        return;
                    }
                    Store.Alarm al = find(u, code);
                    if (al == null) {
                        al = new Store.Alarm();
                        u.alarms.add(al);
                    }
                    al.code = code;
                    al.name = q.getString(8);
                    al.market = q.getInt(18);
                    al.flag = q.getInt(17);
                    al.type = q.getInt(19);
                    al.up = q.getLong(14);
                    al.down = q.getLong(15);
                    al.change = q.getInt(16);
                    al.upFired = al.downFired = al.changeFired = false;
                    a = row(15, "设置成功");
                    break;
                }
                case 2: // stocks with settings
                    for (Store.Alarm al : u.alarms)
                        addRow(a, 8, al.name, 9, al.code, 18, al.market);
                    break;
                case 3: { // one stock's settings
                    Store.Alarm al = find(u, code);
                    if (al != null)
                        a = row(8, al.name, 9, al.code, 10, al.flag, 11, al.type, 12, al.up, 13, al.down, 14,
                                al.change, 18, al.market);
                    break;
                }
                case 4: // delete one stock's settings
                    u.alarms.removeIf(al -> al.code.equals(code));
                    a = row(15, "删除成功");
                    break;
                case 5: // delete all settings
                    u.alarms.clear();
                    a = row(15, "删除成功");
                    break;
                case 6: { // fired records: 11 start, 12 count
                    int start = q.getInt(11), count = q.getInt(12) <= 0 ? 500 : q.getInt(12);
                    for (int i = start; i < u.records.size() && i < start + count; i++) {
                        Store.AlarmRecord rec = u.records.get(i);
                        addRow(a, 81, rec.index, 82, rec.status, 83, rec.text, 85, 0, 8, rec.name, 9, rec.code,
                                88, rec.time, 18, rec.market, 19, rec.type);
                    }
                    break;
                }
                case 7: // clear the records
                    u.records.clear();
                    a = row(15, "已清空");
                    break;
                case 11: // accept the service terms
                    u.alarmPermitted = true;
                    a = row(15, "预警服务已开通");
                    break;
                default:
                    error(c, r, 1, "不支持的请求");
                    return;
            }
        }
        reply(c, r, a);
    }

    boolean loggedIn(String name) {
        for (Conn other : conns)
            if (name.equals(other.user))
                return true;
        return false;
    }

    private static Store.Alarm find(Store.User u, String code) {
        for (Store.Alarm al : u.alarms)
            if (al.code.equals(code))
                return al;
        return null;
    }

    // ---------------------------------------------------------------- pushes

    @Override
    void tick() {
        for (Conn c : conns) {
            Watch w = c.watch;
            Request index = c.index;
            try {
                if (w != null) {
                    Body o = fieldsOf(c, w.symbol, w.fields);
                    frame(c, 145, 10, w.tag, w.code, 2, 1, 0, o.buf, 0, o.len);
                }
                if (index != null) {
                    Body o = indexBar(index.body);
                    frame(c, 145, 23, index.head.pageId & 0xff, index.head.requestCode, 2, 1, 0, o.buf, 0, o.len);
                }
            } catch (IOException e) {
                c.close();
            }
        }
        List<Object[]> fired = new ArrayList<>();
        synchronized (store) {
            for (Store.User u : store.users.values())
                for (Store.Alarm al : u.alarms) {
                    Market.Symbol s = symbol(al.market, al.code);
                    if (s == null)
                        continue;
                    int last = market.last(s);
                    String text = null;
                    if (al.up > 0 && last >= al.up && !al.upFired) {
                        al.upFired = true;
                        text = "价格上涨到 ";
                    } else if (al.down > 0 && last <= al.down && !al.downFired) {
                        al.downFired = true;
                        text = "价格下跌到 ";
                    } else if (al.change != 10000 && Math.abs(market.changeBp(s)) >= Math.abs(al.change)
                            && !al.changeFired) {
                        al.changeFired = true;
                        text = "涨跌幅达到 " + market.changeBp(s) / 100.0 + "%，现价 ";
                    }
                    if (text == null)
                        continue;
                    Store.AlarmRecord rec = new Store.AlarmRecord();
                    rec.index = store.nextRecord++;
                    rec.code = s.code;
                    rec.name = s.name;
                    rec.market = s.market;
                    rec.time = Store.now("yyyy-MM-dd HH:mm:ss");
                    rec.text = s.name + "(" + s.code + ") " + text + String.format("%.2f", last / (double) Market.SCALE);
                    u.records.add(0, rec);
                    fired.add(new Object[] { u.account, rec });
                }
        }
        for (Object[] f : fired) {
            Store.AlarmRecord rec = (Store.AlarmRecord) f[1];
            QueryResult p = row(81, 0, 45, 150, 25, rec.text, 8, rec.code, 88, rec.time);
            pushTo((String) f[0], 150, 105, p);
        }
    }

    /** The mail stand-in, whose push links take alarm pushes too. */
    MailServer mail;

    /** A push to every push-logged-in link of a user, here and on the mail stand-in. */
    void pushTo(String user, int main, int child, QueryResult p) {
        List<Conn> all = new ArrayList<>(conns);
        if (mail != null)
            all.addAll(mail.conns);
        for (Conn c : all) {
            if (!c.pushLogin || !user.equals(c.user))
                continue;
            try {
                send(c, main, child, 0, 0, 2, p, p.getRowCount());
            } catch (IOException e) {
                c.close();
            }
        }
    }
}
