package obnonia.qlmobile.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the market data behind the quote server (which can't be had): the symbols and boards of
 * stubs/server/symbols.csv, each priced by a deterministic random walk seeded by its market and
 * code. A trading day is 241 minute points (9:30-11:30, 13:01-15:00); step() moves the clock one
 * minute, and after 15:00 a new trading day starts from the last close. Quotes, sorted pages,
 * searches, minute trends, ticks and K-lines are all computed from these walks.
 */
public class Market {
    /** Prices travel as yuan times this. */
    public static final int SCALE = 10000;
    public static final int POINTS = 241;
    static final int HISTORY = 250;

    public static final class Symbol {
        public final int market;
        public final String code;
        public final String name;
        public final String initials;
        public final int type;
        public final int lot;
        /** Code of the board (market 9) the stock belongs to, or "". */
        public String board = "";
        final long seed;
        /** Finished days, oldest first: {date yyyymmdd, open, high, low, close, prevClose}, with volume and amount beside. */
        final List<int[]> bars = new ArrayList<>();
        final List<long[]> barVolumes = new ArrayList<>();
        /** Each finished day's main-force net buy in yuan (see mainForce), beside bars. */
        final List<Long> mainNets = new ArrayList<>();
        int prevClose;
        int[] path;
        long[] volumes;

        Symbol(int market, String code, String name, String initials, int type, int lot) {
            this.market = market;
            this.code = code;
            this.name = name;
            this.initials = initials;
            this.type = type;
            this.lot = lot;
            this.seed = (market * 1000003L) ^ code.hashCode();
        }

        public boolean isIndex() {
            return type == 1;
        }
    }

    public final List<Symbol> symbols = new ArrayList<>();
    /** Trading dates; the last one is today. */
    final List<LocalDate> dates = new ArrayList<>();
    /** Minute point of today reached so far, 0..240. */
    volatile int minute;

    public Market(Path csv, LocalDate today) throws IOException {
        while (today.getDayOfWeek() == DayOfWeek.SATURDAY || today.getDayOfWeek() == DayOfWeek.SUNDAY)
            today = today.minusDays(1);
        LocalDate d = today;
        for (int i = 0; i < HISTORY; i++) {
            d = previousTradingDay(d);
            dates.add(0, d);
        }
        dates.add(today);
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.startsWith("market") || line.trim().isEmpty())
                continue;
            String[] f = line.split(",", -1);
            Symbol s = new Symbol(Integer.parseInt(f[0]), f[1], f[2], f[3], Integer.parseInt(f[4]),
                    Integer.parseInt(f[6]));
            s.board = f.length > 7 ? f[7] : "";
            int price = (int) Math.round(Double.parseDouble(f[5]) * SCALE);
            for (int day = 0; day < HISTORY; day++) {
                walk(s, day, price);
                price = finishDay(s, day);
            }
            walk(s, HISTORY, price);
            symbols.add(s);
        }
    }

    /** The table of stubs/server/symbols.csv (or the file named by -Dqlstub.symbols), dated today. */
    public static Market load() throws IOException {
        return new Market(Paths.get(System.getProperty("qlstub.symbols", "stubs/server/symbols.csv")),
                LocalDate.now());
    }

    static LocalDate previousTradingDay(LocalDate d) {
        do {
            d = d.minusDays(1);
        } while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
        return d;
    }

    /** Moves the clock one minute; after the close a new trading day begins. */
    public synchronized void step() {
        if (minute < POINTS - 1) {
            minute++;
            return;
        }
        LocalDate next = dates.get(dates.size() - 1).plusDays(1);
        while (next.getDayOfWeek() == DayOfWeek.SATURDAY || next.getDayOfWeek() == DayOfWeek.SUNDAY)
            next = next.plusDays(1);
        int day = dates.size() - 1;
        dates.add(next);
        for (Symbol s : symbols)
            walk(s, day + 1, finishDay(s, day));
        minute = 0;
    }

    /** Price step: 0.01, the precision of the trend, tick and K-line replies. */
    private static final int TICK = 100;

    /** The day's minute path, from the symbol's seed and the day number alone. */
    private static void walk(Symbol s, int day, int prevClose) {
        Random r = new Random(s.seed * 31 + day);
        int[] path = new int[POINTS];
        long[] vol = new long[POINTS];
        double p = prevClose * (1 + r.nextGaussian() * 0.004);
        double baseLots = s.isIndex() ? 2_000_000 : Math.max(50, 2e7 / Math.max(1, prevClose) );
        for (int i = 0; i < POINTS; i++) {
            if (i > 0)
                p *= 1 + r.nextGaussian() * 0.001 + (prevClose - p) / prevClose * 0.002;
            if (!s.isIndex())
                p = Math.max(prevClose * 0.9, Math.min(prevClose * 1.1, p));
            path[i] = Math.max(TICK, (int) Math.round(p / TICK) * TICK);
            double move = i == 0 ? 0 : Math.abs(path[i] - path[i - 1]) / (double) prevClose;
            vol[i] = (long) (baseLots * (0.3 + r.nextDouble() * 1.4) * (1 + move * 300)) * s.lot;
        }
        s.prevClose = prevClose;
        s.path = path;
        s.volumes = vol;
    }

    /** Files today's walk as a finished day bar and gives its close. */
    private int finishDay(Symbol s, int day) {
        int[] q = dayQuote(s, POINTS - 1);
        s.bars.add(new int[] { dateInt(dates.get(day)), q[0], q[1], q[2], q[3], s.prevClose });
        long[] va = volumeAmount(s, POINTS - 1);
        s.barVolumes.add(va);
        long[] big = mainForceDeals(s, POINTS - 1);
        s.mainNets.add(big[0] - big[1]);
        return q[3];
    }

    static int dateInt(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    public int today() {
        return dateInt(dates.get(dates.size() - 1));
    }

    public int minute() {
        return minute;
    }

    /** hhmm of a minute point. */
    public static int timeOf(int point) {
        int m = point <= 120 ? 9 * 60 + 30 + point : 13 * 60 + point - 120;
        return m / 60 * 100 + m % 60;
    }

    /** The packed date-time of the quote fields: (Y<<20)|(M<<16)|(D<<11)|(h<<6)|m. */
    public static int packTime(int date, int hhmm) {
        return (date / 10000 << 20) | (date / 100 % 100 << 16) | (date % 100 << 11) | (hhmm / 100 << 6)
                | hhmm % 100;
    }

    // ---- quote values at the current minute ----

    /** {open, high, low, last} up to a minute point of today. */
    static int[] dayQuote(Symbol s, int upTo) {
        int hi = s.path[0], lo = s.path[0];
        for (int i = 1; i <= upTo; i++) {
            hi = Math.max(hi, s.path[i]);
            lo = Math.min(lo, s.path[i]);
        }
        return new int[] { s.path[0], hi, lo, s.path[upTo] };
    }

    /** {volume in shares, amount in yuan} up to a minute point. */
    static long[] volumeAmount(Symbol s, int upTo) {
        long v = 0, a = 0;
        for (int i = 0; i <= upTo; i++) {
            v += s.volumes[i];
            a += s.volumes[i] * (long) s.path[i] / SCALE;
        }
        return new long[] { v, a };
    }

    /** Amounts (yuan) traded today on rising and on falling minutes: {buy, sell}. */
    public long[] flows(Symbol s) {
        return deals(s, minute, 0);
    }

    /** Main-force deals up to a minute point: minutes of 200 000 yuan and more, rising ones as buys: {buy, sell} yuan. */
    static long[] mainForceDeals(Symbol s, int upTo) {
        return deals(s, upTo, 200000);
    }

    /** Amounts of the minutes up to upTo that trade at least min yuan, on rising and on falling minutes: {buy, sell}. */
    private static long[] deals(Symbol s, int upTo, long min) {
        long buy = 0, sell = 0;
        for (int i = 1; i <= upTo; i++) {
            long amount = s.volumes[i] * (long) s.path[i] / SCALE;
            if (amount < min)
                continue;
            if (s.path[i] >= s.path[i - 1])
                buy += amount;
            else
                sell += amount;
        }
        return new long[] { buy, sell };
    }

    /**
     * The main-force figures of the simulated deals, today up to the current minute: {net buy in
     * 1/100 % of today's amount, net buy yuan, buys in 1/100 % of the main-force deals, net buy of
     * the last 5, 10 and 20 days, net-buying days of the last 10, net-buying days in a row}.
     */
    public long[] mainForce(Symbol s) {
        long[] big = mainForceDeals(s, minute);
        long net = big[0] - big[1], amount = volumeAmount(s)[1];
        List<Long> nets = new ArrayList<>(s.mainNets);
        nets.add(net);
        long[] out = { amount == 0 ? 0 : net * 10000 / amount, net,
                big[0] + big[1] == 0 ? 0 : big[0] * 10000 / (big[0] + big[1]), 0, 0, 0, 0, 0 };
        for (int d = 1; d <= Math.min(20, nets.size()); d++) {
            long n = nets.get(nets.size() - d);
            out[3] += d <= 5 ? n : 0;
            out[4] += d <= 10 ? n : 0;
            out[5] += n;
            out[6] += d <= 10 && n > 0 ? 1 : 0;
        }
        while (out[7] < nets.size() && nets.get(nets.size() - 1 - (int) out[7]) > 0)
            out[7]++;
        return out;
    }

    public int last(Symbol s) {
        return s.path[minute];
    }

    public int[] quote(Symbol s) {
        return dayQuote(s, minute);
    }

    public long[] volumeAmount(Symbol s) {
        return volumeAmount(s, minute);
    }

    /** The stocks of an index's market above and below their previous close: {rising, falling}. */
    public int[] upDown(Symbol index) {
        int[] n = new int[2];
        for (Symbol s : symbols)
            if (s.market == index.market && !s.isIndex() && last(s) != s.prevClose)
                n[last(s) > s.prevClose ? 0 : 1]++;
        return n;
    }

    /** Change against the previous close in hundredths of a percent. */
    public int changeBp(Symbol s) {
        return (int) ((last(s) - (long) s.prevClose) * 10000 / s.prevClose);
    }

    /** Five bid and five ask levels around the last price: {price, volume in shares} each. */
    public long[][] book(Symbol s, int levels) {
        long[][] b = new long[levels * 2][2];
        if (s.isIndex())
            return b;
        int t = TICK;
        Random r = new Random(s.seed ^ (minute * 7919L + dates.size()));
        for (int i = 0; i < levels; i++) {
            b[i][0] = last(s) - (long) t * (i + 1);
            b[levels + i][0] = last(s) + (long) t * (i + 1);
            b[i][1] = (1 + r.nextInt(300)) * (long) s.lot;
            b[levels + i][1] = (1 + r.nextInt(300)) * (long) s.lot;
        }
        return b;
    }

    public Symbol find(int market, String code) {
        for (Symbol s : symbols)
            if (s.market == market && s.code.equals(code))
                return s;
        return null;
    }

    /** Code prefix, name part or initials prefix; at most max hits, in table order. */
    public List<Symbol> search(String key, int max) {
        List<Symbol> hits = new ArrayList<>();
        String k = key.trim().toUpperCase();
        if (k.isEmpty())
            return hits;
        for (Symbol s : symbols) {
            if (hits.size() >= max)
                break;
            if (s.code.startsWith(k) || s.initials.startsWith(k) || s.name.contains(key.trim()))
                hits.add(s);
        }
        return hits;
    }

    /**
     * Symbols of a market (1, 2, 3; 100 = Shanghai and Shenzhen; 101 = the index page, every index
     * of markets 1 to 3, whatever the type) and stock type (0 = any; 2 takes the SME and ChiNext
     * boards too), sorted by sortType (see sort).
     */
    public List<Symbol> sorted(int market, int type, int sortType) {
        List<Symbol> list = new ArrayList<>();
        for (Symbol s : symbols) {
            boolean inMarket = market == s.market || (market == 100 && s.market <= 2) || market == 0
                    || (market == 101 && s.market <= 3);
            boolean inType = market == 101 ? s.type == 1
                    : type == 0 || type == s.type || (type == 2 && (s.type == 4 || s.type == 8));
            if (inMarket && inType)
                list.add(s);
        }
        sort(list, sortType);
        return list;
    }

    /**
     * Sorts by sortType: the low 7 bits pick the key (see sortKey), bit 7 set = ascending, clear =
     * descending (the client's first order, 正序).
     */
    public void sort(List<Symbol> list, int sortType) {
        Comparator<Symbol> c = Comparator.comparingLong(s -> sortKey(s, sortType & 0x7f));
        if ((sortType & 0x80) == 0 && (sortType & 0x7f) != 0)
            c = c.reversed();
        list.sort(c.thenComparing(s -> s.code));
    }

    /**
     * The sort keys, one meaning each for the client's sort types and the sequence ids of hqlist.ini:
     * 0 code, 1 幅度, 2 涨跌, 3 最新, 4 换手 (by volume), 6 总量, 7 金额; the main-force figures 8 买卖气,
     * 9 主力增减, 10-12 5/10/20日增减, 13 10日内红, 14 主力连红, 23 主力净买 (see mainForce).
     */
    long sortKey(Symbol s, int key) {
        switch (key) {
            case 1: return changeBp(s);
            case 2: return last(s) - s.prevClose;
            case 3: return last(s);
            case 4: case 6: return volumeAmount(s)[0];
            case 7: return volumeAmount(s)[1];
            case 8: return mainForce(s)[2];
            case 9: return mainForce(s)[1];
            case 10: case 11: case 12: case 13: case 14: return mainForce(s)[key - 7];
            case 23: return mainForce(s)[0];
            default: return Long.parseLong(s.code.replaceAll("\\D", "0"));
        }
    }

    // ---- series ----

    /** Today's minute points so far: {price, average price, volume shares, amount yuan}. */
    public long[][] trend(Symbol s) {
        long[][] out = new long[minute + 1][];
        long v = 0, a = 0;
        for (int i = 0; i <= minute; i++) {
            v += s.volumes[i];
            a += s.volumes[i] * (long) s.path[i] / SCALE;
            long avg = v == 0 ? s.path[i] : a * SCALE / v;
            out[i] = new long[] { s.path[i], avg, s.volumes[i], s.volumes[i] * (long) s.path[i] / SCALE };
        }
        return out;
    }

    /** One tick per minute, the last n: {minute of day, price, volume in lots, 1 buy / 2 sell}. */
    public int[][] ticks(Symbol s, int n) {
        int from = Math.max(0, minute + 1 - n);
        int[][] out = new int[minute + 1 - from][];
        for (int i = from; i <= minute; i++) {
            int hhmm = timeOf(i);
            int prev = i == 0 ? s.prevClose : s.path[i - 1];
            out[i - from] = new int[] { hhmm / 100 * 60 + hhmm % 100, s.path[i],
                    (int) (s.volumes[i] / s.lot), s.path[i] >= prev ? 1 : 2 };
        }
        return out;
    }

    /**
     * K-line bars, oldest first, at most count, none after end (yyyymmdd): period 1 day, 2 week,
     * 3 month, 4 = 5, 6 = 15, 7 = 30, 5 = 60 minutes. Each bar is {time, open, high, low, close,
     * volume shares, amount yuan}; intraday times are packed date-times.
     */
    public List<long[]> kline(Symbol s, int period, int end, int count) {
        List<long[]> days = new ArrayList<>();
        for (int i = 0; i < s.bars.size(); i++) {
            int[] b = s.bars.get(i);
            long[] va = s.barVolumes.get(i);
            days.add(new long[] { b[0], b[1], b[2], b[3], b[4], va[0], va[1] });
        }
        int[] q = quote(s);
        long[] va = volumeAmount(s);
        days.add(new long[] { today(), q[0], q[1], q[2], q[3], va[0], va[1] });
        days.removeIf(b -> b[0] > end);
        List<long[]> out = new ArrayList<>();
        if (period == 1) {
            out = days;
        } else if (period == 2 || period == 3) {
            for (long[] d : days) {
                LocalDate date = LocalDate.of((int) d[0] / 10000, (int) d[0] / 100 % 100, (int) d[0] % 100);
                long group = period == 3 ? date.getYear() * 12L + date.getMonthValue()
                        : date.toEpochDay() - date.getDayOfWeek().getValue();
                long[] last = out.isEmpty() ? null : out.get(out.size() - 1);
                if (last != null && last[7] == group) {
                    last[0] = d[0];
                    last[2] = Math.max(last[2], d[2]);
                    last[3] = Math.min(last[3], d[3]);
                    last[4] = d[4];
                    last[5] += d[5];
                    last[6] += d[6];
                } else {
                    out.add(new long[] { d[0], d[1], d[2], d[3], d[4], d[5], d[6], group });
                }
            }
        } else {
            int size = period == 4 ? 5 : period == 6 ? 15 : period == 7 ? 30 : 60;
            int day = dates.size() - 1;
            while (day >= 0 && out.size() < count) {
                int date = dateInt(dates.get(day));
                if (date <= end)
                    out.addAll(0, minuteBars(s, day, date, size));
                day--;
            }
        }
        return out.subList(Math.max(0, out.size() - count), out.size());
    }

    private List<long[]> minuteBars(Symbol s, int day, int date, int size) {
        Symbol copy = new Symbol(s.market, s.code, s.name, s.initials, s.type, s.lot);
        int upTo = POINTS - 1;
        if (day == dates.size() - 1) {
            copy.path = s.path;
            copy.volumes = s.volumes;
            upTo = minute;
        } else {
            walk(copy, day, s.bars.get(day)[5]);
        }
        List<long[]> out = new ArrayList<>();
        for (int start = 1; start <= upTo; start += size) {
            int stop = Math.min(upTo, start + size - 1);
            int from = start == 1 ? 0 : start;
            long hi = 0, lo = Long.MAX_VALUE, v = 0, a = 0;
            for (int i = from; i <= stop; i++) {
                hi = Math.max(hi, copy.path[i]);
                lo = Math.min(lo, copy.path[i]);
                v += copy.volumes[i];
                a += copy.volumes[i] * (long) copy.path[i] / SCALE;
            }
            out.add(new long[] { packTime(date, timeOf(stop)), copy.path[from], hi, lo, copy.path[stop], v, a });
        }
        return out;
    }
}
