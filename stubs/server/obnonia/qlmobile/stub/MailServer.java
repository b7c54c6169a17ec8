package obnonia.qlmobile.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;

/**
 * Stand-in for the mail request and mail push servers (roles D and E of the client; they can't be
 * had): mail login and mail-id lists (144/100), mails as XML (101, with the code of the first stock a
 * mail names), delete (102), send (103),
 * advisor and customer lists (104), replies and read receipts (106), read and status lists (108,
 * 109), broker requests (120, 121), unpushed brokers (29), broker table (10); the push login
 * (144/3) and a 144/105 push to the receiver when a mail is filed. Brokers' advisors log in with
 * the broker code, so mails between customers and brokers are mails between accounts.
 */
class MailServer extends FrameServer {
    final QuoteServer quote;

    MailServer(Store store, Market market, QuoteServer quote) {
        super(store, market);
        this.quote = quote;
    }

    @Override
    void handle(Conn c, Request r) throws IOException {
        QueryResult q = r.fields();
        String name = q.getString(33);
        Store.User u;
        synchronized (store) {
            u = store.user(name);
        }
        boolean withPassword = r.child() == 3 || (r.child() == 100 && !q.getString(23).isEmpty());
        if (u == null || (withPassword ? !u.password.equals(q.getString(23))
                : !name.equals(c.user) && !quote.loggedIn(name))) {
            error(c, r, 65284, "请先登录");
            return;
        }
        if (withPassword)
            c.user = name;
        if (r.child() == 3) { // push login
            c.pushLogin = true;
            reply(c, r, row(15, "登录成功"));
            return;
        }
        QueryResult a = new QueryResult();
        Map<Long, Store.Mail> filed = new LinkedHashMap<>();
        synchronized (store) {
            switch (r.child()) {
                case 100: // ids of new mails after 37, at most 12
                    for (Store.Mail m : store.inbox(name, q.getLong(37), q.getInt(12) <= 0 ? 200 : q.getInt(12)))
                        addRow(a, 20, m.id, 43, m.read ? 1 : 0, 24, m.title);
                    break;
                case 101: { // mail 37 as XML
                    Store.Mail m = store.mail(q.getLong(37));
                    if (m == null || !m.to.equals(name) || m.deleted) {
                        error(c, r, 10, "邮件不存在");
                        return;
                    }
                    replyParts(c, r, xml(m).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                case 102: // delete mails 37 (',' or ';' list), or all from broker 22
                    for (Store.Mail m : store.mails)
                        if (m.to.equals(name) && (q.getString(37).isEmpty() ? m.from.equals(q.getString(22))
                                : Arrays.asList(q.getString(37).split("[,;]")).contains(String.valueOf(m.id))))
                            m.deleted = true;
                    a = row(15, "删除成功");
                    break;
                case 103: // send to 22 (accounts, ',' or ';' list): 25 title, 24 content, 13 type
                case 121: { // answer to a broker's request: to 32
                    String to = r.child() == 103 ? q.getString(22) : q.getString(32);
                    for (String t : to.split("[,;]")) {
                        if (store.user(t.trim()) == null) {
                            error(c, r, 11, "收件人不存在");
                            return;
                        }
                    }
                    for (String t : to.split("[,;]")) {
                        long id = store.sendMail(name, t.trim(), q.getString(25), q.getString(24), q.getInt(13), 0);
                        filed.put(id, store.mail(id));
                    }
                    a = r.child() == 103 ? row(15, "发送成功") : row(19, "发送成功");
                    break;
                }
                case 106: { // reply to mail 37 (to 34, else its sender), or read receipt of sender 32
                    if (q.getString(37).isEmpty()) {
                        for (Store.Mail m : store.mails)
                            if (m.to.equals(name) && m.from.equals(q.getString(32)))
                                m.read = true;
                        a = row(15, "已读");
                        break;
                    }
                    Store.Mail src = store.mail(q.getLong(37));
                    if (src == null || !src.to.equals(name)) {
                        error(c, r, 10, "邮件不存在");
                        return;
                    }
                    String to = q.getString(34).isEmpty() ? src.from : q.getString(34);
                    long id = store.sendMail(name, to, q.getString(25), q.getString(24), src.type, src.id);
                    filed.put(id, store.mail(id));
                    a = row(15, "回复成功");
                    break;
                }
                case 104: // 38 = 0: advisors (brokers); 1: customers who wrote to this advisor
                case 10:
                    if (q.getInt(38) == 0) {
                        for (Store.Broker b : store.brokers)
                            addRow(a, 32, "", 33, b.name, 34, quote.tradeAddress, 35, "", 36, "", 37, "", 38, "",
                                    39, "", 40, "", 41, b.code, 48, 0, 49, 0, 52, 1, 53, "");
                    } else {
                        Map<String, String> customers = new LinkedHashMap<>();
                        for (Store.Mail m : store.mails)
                            if (m.to.equals(name) && store.user(m.from) != null)
                                customers.put(m.from, store.user(m.from).name);
                        for (Map.Entry<String, String> e : customers.entrySet())
                            addRow(a, 33, e.getValue(), 41, e.getKey(), 49, 1, 52, 1);
                    }
                    break;
                case 108: // mails read: 23 title, 24 id, 25 type
                case 109: // all mails with their state: 8 title, 9 id, 18 read
                    for (Store.Mail m : store.mails)
                        if (m.to.equals(name) && !m.deleted && (r.child() == 109 || m.read)) {
                            if (r.child() == 108)
                                addRow(a, 23, m.title, 24, m.id, 25, m.type);
                            else
                                addRow(a, 8, m.title, 9, m.id, 18, m.read ? 1 : 0);
                        }
                    break;
                case 120: { // agreement to the request of mail 39 from 32
                    Store.Mail m = store.mail(q.getLong(39));
                    if (m == null || !m.to.equals(name)) {
                        error(c, r, 10, "99|邮件不存在");
                        return;
                    }
                    m.taskStatus = 1;
                    a = row(19, "确认成功");
                    break;
                }
                case 29: // brokers whose mails are not pushed: 22 sets them; the reply is the list
                    u.muted = q.getString(22);
                    a = row(21, u.muted);
                    break;
                default:
                    error(c, r, 1, "不支持的请求");
                    return;
            }
        }
        reply(c, r, a);
        for (Store.Mail m : filed.values())
            notify(m);
    }

    /** Pushes a new mail's title to the receiver's push links, unless the sender is muted there. */
    void notify(Store.Mail m) {
        synchronized (store) {
            Store.User to = store.user(m.to);
            if (("," + to.muted + ",").contains("," + m.from + ","))
                return;
        }
        quote.pushTo(m.to, 144, 105, row(43, m.type, 25, m.title, 20, m.id));
    }

    /** The first Shanghai or Shenzhen stock the mail names, as the client reads it ("SH,600000"), or "-". */
    String goldCode(Store.Mail m) {
        for (Market.Symbol s : market.symbols)
            if (s.market <= 2 && !s.isIndex() && (m.title + m.content).contains(s.name))
                return (s.market == 1 ? "SH," : "SZ,") + s.code;
        return "-";
    }

    String xml(Store.Mail m) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><id>" + m.id + "</id><sourceid>" + m.sourceId
                + "</sourceid><title>" + esc(m.title) + "</title><from>" + esc(m.from) + "</from><to>" + esc(m.to)
                + "</to><msgtime>" + m.time + "</msgtime><content>" + esc(m.content) + "</content><taskstatus>"
                + m.taskStatus + "</taskstatus><taskid>" + m.id + "</taskid><typeid>" + m.type
                + "</typeid><goldcode>" + goldCode(m) + "</goldcode><producttype>0</producttype><ext1>-</ext1></data>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
