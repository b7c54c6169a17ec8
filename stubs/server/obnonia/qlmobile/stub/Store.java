package obnonia.qlmobile.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the accounts, watch lists, price alarms, mailboxes, news, feedback and broker lists
 * that the certify, quote, price-alarm and mail servers (which can't be had) keep. Shared by the
 * stand-in servers; every method is called under the Store's lock.
 */
public class Store {
    public static final class User {
        public final String account;
        public String password;
        public String name;
        /** 0 a customer, 1 an advisor (the login reply's field 70: the mailbox's customer or advisor view). */
        public int type;
        /** Paid entitlements, e.g. "30,31" (level 2, Hong Kong); none unless a test grants them. */
        String rights = "";
        /** Watch list as the client writes it: MM+code, comma separated. */
        String watchList = "";
        long watchTime;
        boolean alarmPermitted;
        /** Brokers (advisor accounts) whose mails are not pushed, comma separated. */
        String muted = "";
        final List<Alarm> alarms = new ArrayList<>();
        final List<AlarmRecord> records = new ArrayList<>();

        User(String account, String password, String name) {
            this.account = account;
            this.password = password;
            this.name = name;
        }
    }

    public static final class Alarm {
        int market;
        String code;
        String name;
        int flag;
        int type;
        /** Price limits in yuan x 10000 (0 = unset) and change limit in hundredths of a percent (10000 = unset). */
        long up;
        long down;
        int change;
        /** Which limits have fired today, so each fires once per crossing. */
        boolean upFired, downFired, changeFired;
    }

    public static final class AlarmRecord {
        int index;
        int status;
        int market;
        int type;
        String code;
        String name;
        String time;
        String text;
    }

    public static final class Mail {
        long id;
        long sourceId;
        String from;
        String to;
        String title;
        String content;
        String time;
        int type;
        int taskStatus;
        boolean read;
        boolean deleted;
    }

    /** A broker (securities company) with its branches: {code, name, phone}; its advisor logs in with the broker code. */
    public static final class Broker {
        final String code;
        final String name;
        final List<String[]> branches = new ArrayList<>();

        Broker(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /** A news item: category, id, date yyyymmdd, time hhmm, title, body. */
    public static final class News {
        int category;
        int id;
        int date;
        int time;
        String title;
        String body;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final List<Broker> brokers = new ArrayList<>();
    final Map<Integer, String> newsCategories = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    long nextMailId = 1;
    int nextRecord = 1;
    /**
     * The newest client version, where it is downloaded, what the update prompt says, and the
     * notice shown to a client older than it after its login.
     */
    String newestVersion = "1.0.0";
    String downloadUrl = "http://127.0.0.1:7780/download/qlmobile-1.0.0.apk";
    String updateText = "发现新版本 1.0.0：新增主力排名与港股国企、红筹列表。是否现在下载？";
    String notice = "旧版本将于月底停止行情服务，请尽快升级到 1.0.0。";

    public Store() {
        addUser("13800000001", "123456", "张三");
        addUser("13800000002", "123456", "李四");
        Broker b = new Broker("8001", "示例证券");
        b.branches.add(new String[] { "0101", "上海营业部", "021-60000101" });
        b.branches.add(new String[] { "0201", "深圳营业部", "0755-60000201" });
        brokers.add(b);
        b = new Broker("8002", "样本证券");
        b.branches.add(new String[] { "0101", "北京营业部", "010-60000101" });
        brokers.add(b);
        for (Broker br : brokers)
            addUser(br.code, "123456", br.name + "投资顾问").type = 1;
        newsCategories.put(1, "要闻");
        newsCategories.put(2, "公告");
    }

    public synchronized User addUser(String account, String password, String name) {
        User u = new User(account, password, name);
        users.put(account, u);
        return u;
    }

    public synchronized User user(String account) {
        return users.get(account);
    }

    /** Test-only: grants paid quote rights ("30" level 2, "31"/"32" Hong Kong), comma separated. */
    public synchronized void setRights(String account, String rights) {
        users.get(account).rights = rights;
    }

    public synchronized void addNews(int category, int date, int time, String title, String body) {
        News n = new News();
        n.category = category;
        n.id = news.size() + 1;
        n.date = date;
        n.time = time;
        n.title = title;
        n.body = body;
        news.add(0, n);
    }

    /** Files a mail in the receiver's box and gives its id. */
    public synchronized long sendMail(String from, String to, String title, String content, int type, long sourceId) {
        Mail m = new Mail();
        m.id = nextMailId++;
        m.sourceId = sourceId;
        m.from = from;
        m.to = to;
        m.title = title;
        m.content = content;
        m.type = type;
        m.time = now("yyyy-MM-dd HH:mm:ss");
        mails.add(m);
        return m.id;
    }

    /** The user's mails not deleted, after the id, at most max. */
    public synchronized List<Mail> inbox(String user, long after, int max) {
        List<Mail> out = new ArrayList<>();
        for (Mail m : mails)
            if (!m.deleted && m.to.equals(user) && m.id > after && out.size() < max)
                out.add(m);
        return out;
    }

    synchronized Mail mail(long id) {
        for (Mail m : mails)
            if (m.id == id)
                return m;
        return null;
    }

    /** Dotted versions compared part by part as numbers: < 0 when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0)
                return d;
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
