package obnonia.qlmobile.stub;

import java.io.IOException;

/**
 * Starts the stand-ins for the servers the app talks to (they can't be had), on 127.0.0.1:
 * 7701 certify, quote, price alarm and message alarm; 7702 mail requests and mail push; 7703
 * trade. Run from the project directory: mvn -q -B test-compile
 * org.codehaus.mojo:exec-maven-plugin:3.1.0:java -Dexec.mainClass=obnonia.qlmobile.stub.StandIns
 * -Dexec.classpathScope=test (-Dqlstub.tick=ms sets the pace of the
 * market clock, one simulated minute per tick). Tests start them in-process on free ports with
 * start(0, 0, 0) and move the market with tick().
 */
public class StandIns {
    public final Store store = new Store();
    public final Market market;
    final QuoteServer quote;
    final MailServer mail;
    final TradeServer trade;
    private Thread clock;

    private StandIns() throws IOException {
        market = Market.load();
        quote = new QuoteServer(store, market);
        mail = new MailServer(store, market, quote);
        quote.mail = mail;
        trade = new TradeServer(store, market, TradeBook.load(market));
        publishCloseNews();
    }

    /** News of the last finished day: each index's close (category 1) and the three biggest movers (2). */
    private void publishCloseNews() {
        int date = 0;
        java.util.List<int[]> movers = new java.util.ArrayList<>();
        for (Market.Symbol s : market.symbols) {
            int[] bar = s.bars.get(s.bars.size() - 1);
            date = bar[0];
            double pct = (bar[4] - bar[5]) * 100.0 / bar[5];
            if (s.isIndex() && s.market != 9)
                store.addNews(1, date, 1505, String.format("%s收报%.2f，%s%.2f%%", s.name, bar[4] / (double) Market.SCALE,
                        pct >= 0 ? "涨" : "跌", Math.abs(pct)), String.format("%s今日开盘%.2f，最高%.2f，最低%.2f，收盘%.2f。",
                        s.name, bar[1] / (double) Market.SCALE, bar[2] / (double) Market.SCALE,
                        bar[3] / (double) Market.SCALE, bar[4] / (double) Market.SCALE));
            else if (!s.isIndex())
                movers.add(new int[] { market.symbols.indexOf(s), (int) Math.round(pct * 100) });
        }
        movers.sort((x, y) -> Integer.compare(Math.abs(y[1]), Math.abs(x[1])));
        for (int[] m : movers.subList(0, Math.min(3, movers.size()))) {
            Market.Symbol s = market.symbols.get(m[0]);
            store.addNews(2, date, 1510, String.format("%s(%s)%s%.2f%%", s.name, s.code, m[1] >= 0 ? "大涨" : "大跌",
                    Math.abs(m[1]) / 100.0), String.format("%s(%s)今日%s%.2f%%，居市场前列。", s.name, s.code,
                    m[1] >= 0 ? "上涨" : "下跌", Math.abs(m[1]) / 100.0));
        }
    }

    /** Starts the servers (port 0 = a free port) and, when tickMillis > 0, the market clock. */
    public static StandIns start(int quotePort, int mailPort, long tickMillis) throws IOException {
        StandIns s = new StandIns();
        s.quote.start(quotePort);
        s.mail.start(mailPort);
        s.quote.mailAddress = "127.0.0.1:" + s.mail.port();
        s.trade.start(quotePort == 0 ? 0 : 7703);
        s.quote.tradeAddress = "127.0.0.1:" + s.trade.port();
        if (tickMillis > 0) {
            s.clock = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(tickMillis);
                        s.tick();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }, "market-clock");
            s.clock.setDaemon(true);
            s.clock.start();
        }
        return s;
    }

    /** One market minute: prices move, watched quotes are pushed, crossed alarms fire. */
    public void tick() {
        market.step();
        if (market.minute() == 0)
            publishCloseNews();
        quote.tick();
        mail.tick();
        trade.tick();
    }

    /** An operator's forced re-login of an account (144/12 with the given notice). */
    public void forceRelogin(String account, String text) {
        quote.forceRelogin(account, text);
    }

    /** The quote links of an account drop, as a network fault drops them. */
    public void dropQuoteLinks(String account) {
        quote.dropLinks(account);
    }

    /** A mail from a broker's advisor (logged in with the broker code) to a user: filed and pushed, as a sent mail is. */
    public long sendMail(String from, String to, String title, String content) {
        long id = store.sendMail(from, to, title, content, 0, 0);
        mail.notify(store.mail(id));
        return id;
    }

    public int quotePort() {
        return quote.port();
    }

    public int mailPort() {
        return mail.port();
    }

    public int tradePort() {
        return trade.port();
    }

    public void stop() throws IOException {
        if (clock != null)
            clock.interrupt();
        quote.stop();
        mail.stop();
        trade.stop();
    }

    public static void main(String[] args) throws Exception {
        StandIns s = start(7701, 7702, Long.getLong("qlstub.tick", 3000));
        System.out.println("stand-ins: quote 127.0.0.1:" + s.quotePort() + ", mail 127.0.0.1:" + s.mailPort()
                + ", trade 127.0.0.1:" + s.tradePort());
        Thread.currentThread().join();
    }
}
