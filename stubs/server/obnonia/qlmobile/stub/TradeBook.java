package obnonia.qlmobile.stub;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's books behind the trade server (which can't be had): fund accounts with
 * passwords, shareholder accounts per market, cash per currency, holdings, orders and deals, funds
 * flow, banks and bank transfers, mutual funds (subscribe, purchase, redeem, conversion, dividend
 * mode, fund accounts), a credit account (margin buying, short selling, repayments, collateral
 * transfers, debts), wealth products with their e-contracts, Hong Kong new issues and their
 * subscriptions, A-share new-issue allotments (give-up, payment priority), past deals, transfers and share transfers, and cash
 * deposit notices, loaded from
 * stubs/server/trade_accounts.csv. Stock orders fill at the quote stand-in's last price once their
 * limit allows; fund orders are confirmed when the market day turns. Money and prices are yuan
 * x Market.SCALE. Every method is called under the book's lock.
 */
class TradeBook {
    static final int SCALE = Market.SCALE;
    /** Trade market codes: 1 Shanghai, 2 Shenzhen, 9 Hong Kong, 12 Shanghai through the Connect (沪港通), 32-35 US. */
    static final int HK = 9, CONNECT = 12;
    /** Buy, sell; margin buy, short sell, buy to repay stock, sell to repay cash (the client's 48-51). */
    static final int BUY = 1, SELL = 2, MARGIN_BUY = 48, SHORT_SELL = 49, BUY_REPAY = 50, SELL_REPAY = 51;
    /** Direct return of lent shares (max-quantity queries). */
    static final int RETURN = 53;
    static final String OPEN = "已报", FILLED = "已成", CANCELLED = "已撤", CONFIRMED = "已确认";

    /** A refused request; the message is what the client shows. */
    static final class Refused extends Exception {
        Refused(String text) {
            super(text);
        }
    }

    static final class Account {
        final String no;
        String password, fundPassword, name, branch;
        /** Credit line of the credit account (0 = none). */
        long creditLine;
        final Map<Integer, String> holders = new LinkedHashMap<>();
        final Map<Integer, Long> cash = new LinkedHashMap<>();
        long creditCash;
        /** Holdings by (credit ? "C" : "") + market + ":" + code. */
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Bank> banks = new ArrayList<>();
        final Map<String, String> fundAccounts = new LinkedHashMap<>();
        final Map<String, long[]> fundShares = new LinkedHashMap<>();
        /** Dividend mode by fund code: 0 reinvest, 1 cash. */
        final Map<String, Integer> dividendModes = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        final List<Flow> flows = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        final List<ShareTransfer> shareTransfers = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<Application> applications = new ArrayList<>();
        final List<Allotment> allotments = new ArrayList<>();
        /** Moves between the ledgers of a multi-bank account (146/91, 92). */
        final List<Move> moves = new ArrayList<>();
        final List<FundOrder> fundOrders = new ArrayList<>();
        final List<Debt> debts = new ArrayList<>();
        final Map<String, Long> wealth = new LinkedHashMap<>();
        final List<String> signed = new ArrayList<>();
        /** Special trading rights opened (type:shareholder account), the reserved anti-phishing text. */
        final List<String> rights = new ArrayList<>();
        String reserved = "";
        /** Client data by field (47 id number, 84 phone, 85 address, 86 e-mail, 87 mobile, 89 postcode, 83 remark). */
        final Map<Integer, String> info = new LinkedHashMap<>();
        String risk = "未评测";

        Account(String no) {
            this.no = no;
        }

        long cash(int currency) {
            return cash.getOrDefault(currency, 0L);
        }
    }

    static final class Position {
        final int market;
        final String code;
        final boolean credit;
        long qty, frozen, boughtToday, cost;

        Position(int market, String code, boolean credit) {
            this.market = market;
            this.code = code;
            this.credit = credit;
        }

        long available() {
            return qty - frozen - (market == HK ? 0 : boughtToday);
        }
    }

    static final class Bank {
        String code, name, account, password;
        int currency;
        long balance;
        /** The bank's transfer ledger (资金台账) in a multi-bank account, but for the first bank's of its currency (see ledger). */
        long ledger;

        /** Securities to bank asks the fund password, except from Hong Kong dollars (and in a Hong Kong broker's session, see transfer). */
        boolean outNeedsPassword() {
            return currency != 4;
        }
    }

    static final class Order {
        String no, holder, code, name, status = OPEN;
        int date, time, market, side;
        long price, qty, filled, frozenCash;
        boolean credit;
        /** The trading board (交易盘别) a Hong Kong order names (21), given back with the order (60). */
        int board;
        /** A collateral transfer (side 1 into the credit account, 2 back), done when placed. */
        boolean collateral;
    }

    static final class Deal {
        String no, orderNo, holder, code, name;
        int date, time, market, side;
        long price, qty;
    }

    /** One line of the funds flow: what moved the cash of a currency, and the balance after it. */
    static final class Flow {
        String no, digest, code = "", name = "";
        int date, time, currency;
        long amount, balance, qty, price;
    }

    static final class Transfer {
        String no, bank, status;
        int date, time, currency, direction;
        long amount;
    }

    /** Shares moved into (direction 1) or out of (2) the account (股票转账). */
    static final class ShareTransfer {
        String no, code, name, status;
        int date, market, direction;
        long qty;
    }

    /** A cash deposit notice (KXCT 存款): money the client paid into one of the broker's bank accounts. */
    static final class Notice {
        String no, bankAccount, status = OPEN;
        int date, time, currency;
        long amount;
    }

    /** A Hong Kong new issue open for subscription: offer price, board lot, last day of the offer. */
    static final class Ipo {
        String code, name;
        long price;
        int lot, lastDay;
    }

    /** A subscription for a new issue, cash (type 1) or financed (2); its cash part is frozen while open. */
    static final class Application {
        String no, code, name, ratio = "", status = OPEN;
        int date, type;
        long qty, amount, financed;
    }

    /** A-share new-issue shares allotted (中签) to a subscription (no): given up in part (602), paid by priority (603). */
    static final class Allotment {
        String no, holder, code, name;
        int date, market, priority;
        long qty, givenUp;
    }

    static final class Fund {
        String code, name, company;
        long nav;
        /** 1 while in its subscription period (认购), 0 when open for purchase and redemption. */
        int subscribing;
    }

    static final class FundOrder {
        String no, fundAccount, code, name, company, status = OPEN, target = "";
        int date, time, kind;
        long amount, shares;
    }

    /** A margin contract: cash lent for a margin buy (kind 0), or shares lent for a short sale (1). */
    static final class Debt {
        String no, code, name;
        int date, kind, market;
        long amount, qty, repaid;
    }

    /** A group login (trade.cfg trade_group_account): its password and the accounts it logs in to. */
    static final class Group {
        String password;
        final List<Account> members = new ArrayList<>();
    }

    static final class Product {
        String code, name, company, contract, terms;
        long price, minimum;
    }

    /** Fund order kinds: subscribe, purchase, redeem, convert. */
    static final int SUBSCRIBE = 1, PURCHASE = 2, REDEEM = 3, CONVERT = 4;

    final Market market;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> companies = new LinkedHashMap<>();
    final Map<String, Fund> funds = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    /** E-contract terms' texts by the terms' names. */
    final Map<String, String> terms = new LinkedHashMap<>();
    /** The broker's margin stocks by market:code: conversion rate as collateral (担保证券), margin trades open (标的证券). */
    final Map<String, String[]> marginStocks = new LinkedHashMap<>();
    final Map<String, Ipo> ipos = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    private int serial = 1000;
    private int day;

    TradeBook(Market market, Path data) throws IOException {
        this.market = market;
        this.day = market.today();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            String[] f = line.split(",", -1);
            Account a = accounts.get(f[1]);
            switch (f[0]) {
                case "account":
                    a = new Account(f[1]);
                    a.password = f[2];
                    a.name = f[3];
                    a.branch = f[4];
                    a.fundPassword = f[5];
                    a.creditLine = money(f[6]);
                    accounts.put(a.no, a);
                    break;
                case "holder":
                    a.holders.put(Integer.parseInt(f[2]), f[3]);
                    break;
                case "cash":
                    if (f[2].equals("0"))
                        a.creditCash = money(f[3]);
                    else
                        a.cash.put(Integer.parseInt(f[2]), money(f[3]));
                    break;
                case "stock": {
                    Position p = position(a, Integer.parseInt(f[2]), f[3], false);
                    p.qty = Long.parseLong(f[4]);
                    p.cost = money(f[5]) * p.qty;
                    break;
                }
                case "bank": {
                    Bank b = new Bank();
                    b.code = f[2];
                    b.name = f[3];
                    b.account = f[4];
                    b.currency = Integer.parseInt(f[5]);
                    b.password = f[6];
                    b.balance = money(f[7]);
                    a.banks.add(b);
                    break;
                }
                case "company":
                    companies.put(f[1], f[2]);
                    break;
                case "fund": {
                    Fund x = new Fund();
                    x.code = f[1];
                    x.name = f[2];
                    x.company = f[3];
                    x.nav = money(f[4]);
                    x.subscribing = Integer.parseInt(f[5]);
                    funds.put(x.code, x);
                    break;
                }
                case "fundaccount":
                    a.fundAccounts.put(f[2], f[3]);
                    break;
                case "fundshare":
                    a.fundShares.put(f[2], new long[] { money(f[3]), 0 });
                    break;
                case "fundorder": { // a purchase confirmed on an earlier trading day
                    Fund x = funds.get(f[2]);
                    FundOrder o = new FundOrder();
                    o.no = next();
                    o.fundAccount = a.fundAccounts.get(x.company);
                    o.code = x.code;
                    o.name = x.name;
                    o.company = x.company;
                    o.kind = PURCHASE;
                    o.amount = money(f[3]);
                    o.shares = o.amount * SCALE / x.nav;
                    o.date = Market.dateInt(market.dates.get(market.dates.size() - 1 - Integer.parseInt(f[4])));
                    o.status = CONFIRMED;
                    a.fundOrders.add(o);
                    break;
                }
                case "product": {
                    Product x = new Product();
                    x.code = f[1];
                    x.name = f[2];
                    x.company = f[3];
                    x.price = money(f[4]);
                    x.minimum = money(f[5]);
                    x.contract = f[6];
                    x.terms = f[7];
                    products.put(x.code, x);
                    break;
                }
                case "term":
                    terms.put(f[1], f[2]);
                    break;
                case "margin":
                    marginStocks.put(f[1] + ":" + f[2], new String[] { f[3], f[4] });
                    break;
                case "group": {
                    Group g = new Group();
                    g.password = f[2];
                    for (String no : f[3].split("\\|"))
                        g.members.add(accounts.get(no));
                    groups.put(f[1], g);
                    break;
                }
                case "ipo": {
                    Ipo x = new Ipo();
                    x.code = f[1];
                    x.name = f[2];
                    x.price = money(f[3]);
                    x.lot = Integer.parseInt(f[4]);
                    x.lastDay = Integer.parseInt(java.time.LocalDate.parse(Integer.toString(market.today()),
                            java.time.format.DateTimeFormatter.BASIC_ISO_DATE).plusDays(Integer.parseInt(f[5]))
                            .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                    ipos.put(x.code, x);
                    break;
                }
                case "deal": { // a past deal: trading days back, time, market, code, side, quantity, price
                    Deal d = new Deal();
                    d.no = next();
                    d.orderNo = next();
                    d.date = tradingDay(Integer.parseInt(f[2]));
                    d.time = Integer.parseInt(f[3]);
                    d.market = Integer.parseInt(f[4]);
                    d.code = f[5];
                    d.name = find(d.market, d.code).name;
                    d.holder = a.holders.get(d.market);
                    d.side = Integer.parseInt(f[6]);
                    d.qty = Long.parseLong(f[7]);
                    d.price = money(f[8]);
                    a.deals.add(d);
                    Order o = new Order(); // the deal's order, filled that day
                    o.no = d.orderNo;
                    o.holder = d.holder;
                    o.code = d.code;
                    o.name = d.name;
                    o.status = FILLED;
                    o.date = d.date;
                    o.time = d.time;
                    o.market = d.market;
                    o.side = d.side;
                    o.price = d.price;
                    o.qty = o.filled = d.qty;
                    a.orders.add(o);
                    break;
                }
                case "transfer": { // a past bank transfer: trading days back, time, bank code, direction, amount
                    Transfer t = new Transfer();
                    t.no = next();
                    t.date = tradingDay(Integer.parseInt(f[2]));
                    t.time = Integer.parseInt(f[3]);
                    for (Bank b : a.banks)
                        if (b.code.equals(f[4])) {
                            t.bank = b.name;
                            t.currency = b.currency;
                        }
                    t.direction = Integer.parseInt(f[5]);
                    t.amount = money(f[6]);
                    t.status = "成功";
                    a.transfers.add(t);
                    break;
                }
                case "sharetransfer": { // shares moved: trading days back, market, code, direction, quantity, status
                    ShareTransfer x = new ShareTransfer();
                    x.no = next();
                    x.date = tradingDay(Integer.parseInt(f[2]));
                    x.market = Integer.parseInt(f[3]);
                    x.code = f[4];
                    x.name = find(x.market, x.code).name;
                    x.direction = Integer.parseInt(f[5]);
                    x.qty = Long.parseLong(f[6]);
                    x.status = f[7];
                    a.shareTransfers.add(x);
                    break;
                }
                case "allot": { // new-issue shares allotted: trading days back, market, code, shares
                    Allotment x = new Allotment();
                    x.no = next();
                    x.date = tradingDay(Integer.parseInt(f[2]));
                    x.market = Integer.parseInt(f[3]);
                    x.code = f[4];
                    x.name = find(x.market, x.code).name;
                    x.holder = a.holders.get(x.market);
                    x.qty = Long.parseLong(f[5]);
                    a.allotments.add(x);
                    break;
                }
                default:
                    throw new IOException("unknown record " + f[0]);
            }
        }
    }

    /** The market's trading date so many trading days before today, as yyyymmdd. */
    private int tradingDay(int back) {
        return Market.dateInt(market.dates.get(market.dates.size() - 1 - back));
    }

    static TradeBook load(Market market) throws IOException {
        return new TradeBook(market, Paths.get(System.getProperty("qlstub.trade", "stubs/server/trade_accounts.csv")));
    }

    // ---------------------------------------------------------------- values

    /** Text amount (yuan) to yuan x SCALE; "" and malformed text are 0. */
    static long money(String s) {
        try {
            return new BigDecimal(s.trim()).multiply(BigDecimal.valueOf(SCALE)).setScale(0, RoundingMode.HALF_UP)
                    .longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(long v, int decimals) {
        return BigDecimal.valueOf(v, 4).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    static int currencyOf(int market) {
        return market == HK || market == 3 ? 4 : us(market) ? 2 : 1;
    }

    /** US markets (32 NYSE, 33 NASDAQ, 34 AMEX, 35), the same in trade and quote codes. */
    static boolean us(int market) {
        return market >= 32 && market <= 35;
    }

    /** Trade market 9 (Hong Kong) is the quote stand-in's market 3, 12 (the Connect) its market 1. */
    static int quoteMarket(int market) {
        return market == HK ? 3 : market == CONNECT ? 1 : market;
    }

    static int tradeMarket(int quoteMarket) {
        return quoteMarket == 3 ? HK : quoteMarket;
    }

    Market.Symbol find(int tradeMarket, String code) {
        return market.find(quoteMarket(tradeMarket), code);
    }

    int now() {
        return Market.timeOf(market.minute()) * 100;
    }

    private String next() {
        return Integer.toString(++serial);
    }

    Position position(Account a, int mkt, String code, boolean credit) {
        return a.positions.computeIfAbsent((credit ? "C" : "") + mkt + ":" + code, k -> new Position(mkt, code, credit));
    }

    Market.Symbol symbol(int mkt, String code) throws Refused {
        Market.Symbol s = find(mkt, code);
        for (int m = 32; s == null && us(mkt) && m <= 35; m++) // the US screens ask with 32 for any US market
            s = find(m, code);
        if (s == null || s.isIndex() || s.market == 9)
            throw new Refused("证券代码不存在");
        return s;
    }

    /** Finds a stock by code alone when the market is not given (0). */
    Market.Symbol symbol(String code, int mkt) throws Refused {
        if (mkt != 0)
            return symbol(mkt, code);
        for (Market.Symbol s : market.symbols)
            if (s.code.equals(code) && !s.isIndex() && s.market != 9)
                return s;
        throw new Refused("证券代码不存在");
    }

    long[] limits(Market.Symbol s) {
        return s.market == 3 || us(s.market) ? new long[] { 0, Long.MAX_VALUE }
                : new long[] { Math.round(s.prevClose * 0.9), Math.round(s.prevClose * 1.1) };
    }

    private void flow(Account a, int currency, long amount, String digest, String code, String name, long qty, long price) {
        Flow f = new Flow();
        f.no = next();
        f.date = market.today();
        f.time = now();
        f.currency = currency;
        f.amount = amount;
        a.cash.put(currency, a.cash(currency) + amount);
        f.balance = a.cash(currency);
        f.digest = digest;
        f.code = code;
        f.name = name;
        f.qty = qty;
        f.price = price;
        a.flows.add(f);
    }

    /** Cash of a currency frozen by open buy orders. */
    long frozen(Account a, int currency, boolean credit) {
        long n = 0;
        for (Order o : a.orders)
            if (o.status.equals(OPEN) && o.credit == credit && currencyOf(o.market) == currency)
                n += o.frozenCash;
        for (FundOrder o : a.fundOrders)
            if (!credit && currency == 1 && o.status.equals(OPEN) && o.kind != REDEEM && o.kind != CONVERT)
                n += o.amount;
        for (Application p : a.applications)
            if (!credit && currency == 4 && p.status.equals(OPEN))
                n += p.amount - p.financed;
        return n;
    }

    long available(Account a, int currency, boolean credit) {
        return (credit ? a.creditCash : a.cash(currency)) - frozen(a, currency, credit);
    }

    long stockValue(Account a, int currency, boolean credit) {
        long v = 0;
        for (Position p : a.positions.values())
            if (p.credit == credit && currencyOf(p.market) == currency && p.qty > 0)
                v += p.qty * market.last(find(p.market, p.code));
        return v;
    }

    long debt(Account a, int kind) {
        long n = 0;
        for (Debt d : a.debts)
            if (d.kind == 0 && kind == 0)
                n += d.amount - d.repaid;
            else if (d.kind == 1 && kind == 1)
                n += (d.qty - d.repaid) * market.last(find(d.market, d.code));
        return n;
    }

    // ---------------------------------------------------------------- accounts

    /** Login by fund account (type 1) or by the shareholder account of a market (type 2). */
    Account login(int type, int mkt, String user, String password) throws Refused {
        Account found = null;
        for (Account a : accounts.values())
            if (type == 2 ? user.equals(a.holders.get(mkt)) : a.no.equals(user))
                found = a;
        if (found == null)
            throw new Refused("帐号不存在");
        if (!found.password.equals(password))
            throw new Refused("交易密码错误");
        return found;
    }

    /** The group a login names (null: none), once its password is right. */
    Group group(String user, String password) throws Refused {
        Group g = groups.get(user);
        if (g != null && !g.password.equals(password))
            throw new Refused("交易密码错误");
        return g;
    }

    /** Type 1 trade password, 2 fund password. */
    void changePassword(Account a, int type, String old, String fresh) throws Refused {
        if (!(type == 2 ? a.fundPassword : a.password).equals(old))
            throw new Refused("原密码错误");
        if (fresh.isEmpty())
            throw new Refused("新密码不能为空");
        if (type == 2)
            a.fundPassword = fresh;
        else
            a.password = fresh;
    }

    // ---------------------------------------------------------------- stock orders

    /**
     * Most that can be ordered: cash / price in whole lots for buys, available shares for sells,
     * the credit line left for margin buys and short sales.
     */
    long maxQty(Account a, Market.Symbol s, long price, int side, boolean credit) {
        if (price <= 0)
            price = market.last(s);
        long room = a.creditLine - debt(a, 0) - debt(a, 1);
        switch (side) {
            case SELL:
            case SELL_REPAY:
                return Math.max(0, position(a, tradeMarket(s.market), s.code, credit || side == SELL_REPAY).available());
            case MARGIN_BUY:
            case SHORT_SELL:
                return Math.max(0, room / price / s.lot * s.lot);
            case RETURN:
                return Math.max(0, Math.min(position(a, tradeMarket(s.market), s.code, true).available(), owed(a, s.code)));
            case BUY_REPAY:
                return Math.max(0, Math.min(available(a, 1, true) / price / s.lot * s.lot,
                        (owed(a, s.code) + s.lot - 1) / s.lot * s.lot));
            default:
                return Math.max(0, available(a, currencyOf(s.market), credit) / price / s.lot * s.lot);
        }
    }

    long owed(Account a, String code) {
        long n = 0;
        for (Debt d : a.debts)
            if (d.kind == 1 && d.code.equals(code))
                n += d.qty - d.repaid;
        return n;
    }

    /**
     * Places an order; credit marks the credit account's collateral orders (sides 1 and 2). Checks
     * the shareholder account, the code, lot and price limits, then cash, shares or credit line.
     */
    Order order(Account a, String holder, int mkt, String code, long price, long qty, int side, boolean atMarket,
            boolean credit) throws Refused {
        Market.Symbol s = symbol(code, mkt);
        mkt = mkt == CONNECT ? mkt : tradeMarket(s.market);
        String own = a.holders.get(mkt == CONNECT ? 1 : mkt); // Connect orders go through the Shanghai account
        if (own == null || !holder.isEmpty() && !holder.equals(own))
            throw new Refused("股东帐号不存在");
        credit |= side >= MARGIN_BUY;
        if (credit && a.creditLine == 0)
            throw new Refused("未开通融资融券");
        boolean buy = side == BUY || side == MARGIN_BUY || side == BUY_REPAY;
        if (qty <= 0 || buy && qty % s.lot != 0)
            throw new Refused("委托数量必须是" + s.lot + "的整数倍");
        long[] lim = limits(s);
        if (atMarket)
            price = buy ? Math.min(lim[1], market.last(s) * 11 / 10) : market.last(s);
        if (price <= 0 || price < lim[0] || price > lim[1])
            throw new Refused("委托价格超出涨跌停限制");
        if (qty > maxQty(a, s, price, side, credit))
            throw new Refused(buy ? (side == MARGIN_BUY ? "融资额度不足" : side == BUY_REPAY ? "可用资金不足或无需还券" : "可用资金不足")
                    : side == SHORT_SELL ? "融券额度不足" : "可用股份不足");
        Order o = new Order();
        o.no = next();
        o.date = market.today();
        o.time = now();
        o.holder = own;
        o.market = mkt;
        o.code = s.code;
        o.name = s.name;
        o.side = side;
        o.price = price;
        o.qty = qty;
        o.credit = credit;
        if (side == BUY || side == BUY_REPAY)
            o.frozenCash = price * qty;
        else if (side != MARGIN_BUY && side != SHORT_SELL)
            position(a, mkt, s.code, credit).frozen += qty;
        a.orders.add(o);
        match(a, o);
        return o;
    }

    /** Fills an open order at the last price when its limit allows. */
    private void match(Account a, Order o) {
        Market.Symbol s = find(o.market, o.code);
        long last = market.last(s);
        boolean buy = o.side == BUY || o.side == MARGIN_BUY || o.side == BUY_REPAY;
        if (!o.status.equals(OPEN) || (buy ? o.price < last : o.price > last))
            return;
        long amount = last * o.qty;
        int cur = currencyOf(o.market);
        Position p = position(a, o.market, o.code, o.credit);
        o.status = FILLED;
        o.filled = o.qty;
        o.frozenCash = 0;
        if (buy) {
            long keep = o.qty;
            if (o.side == BUY_REPAY)
                keep -= repayStock(a, o.code, o.qty);
            p.qty += keep;
            p.boughtToday += keep;
            p.cost += last * keep;
            if (o.side == MARGIN_BUY)
                lend(a, 0, o, amount);
            else if (o.credit)
                a.creditCash -= amount;
            else
                flow(a, cur, -amount, "证券买入", o.code, o.name, o.qty, last);
        } else {
            if (o.side != SHORT_SELL) {
                p.cost -= p.qty == 0 ? 0 : p.cost * o.qty / p.qty;
                p.qty -= o.qty;
                p.frozen -= o.qty;
            } else
                lend(a, 1, o, 0);
            if (o.credit)
                a.creditCash += o.side == SELL_REPAY ? amount - repayCash(a, amount, "") : amount;
            else
                flow(a, cur, amount, "证券卖出", o.code, o.name, o.qty, last);
        }
        Deal d = new Deal();
        d.no = next();
        d.orderNo = o.no;
        d.date = market.today();
        d.time = now();
        d.holder = o.holder;
        d.market = o.market;
        d.code = o.code;
        d.name = o.name;
        d.side = o.side;
        d.price = last;
        d.qty = o.qty;
        a.deals.add(d);
    }

    private void lend(Account a, int kind, Order o, long amount) {
        Debt d = new Debt();
        d.no = next();
        d.date = market.today();
        d.kind = kind;
        d.market = o.market;
        d.code = o.code;
        d.name = o.name;
        d.amount = amount;
        d.qty = o.qty;
        a.debts.add(d);
    }

    /** Repays margin-buy debts (one contract, or oldest first) with up to amount; gives what was used. */
    long repayCash(Account a, long amount, String contract) {
        long used = 0;
        for (Debt d : a.debts)
            if (d.kind == 0 && d.repaid < d.amount && used < amount && (contract.isEmpty() || d.no.equals(contract))) {
                long n = Math.min(amount - used, d.amount - d.repaid);
                d.repaid += n;
                used += n;
            }
        return used;
    }

    /** Returns lent shares of a code, oldest first, with up to qty; gives how many were used. */
    long repayStock(Account a, String code, long qty) {
        long used = 0;
        for (Debt d : a.debts)
            if (d.kind == 1 && d.code.equals(code) && d.repaid < d.qty && used < qty) {
                long n = Math.min(qty - used, d.qty - d.repaid);
                d.repaid += n;
                used += n;
            }
        return used;
    }

    /** Direct repayment from the credit account's cash, of one contract or the oldest first. */
    long repayDirect(Account a, long amount, String contract) throws Refused {
        if (amount <= 0 || amount > available(a, 1, true))
            throw new Refused("可用资金不足");
        long used = repayCash(a, amount, contract);
        if (used == 0)
            throw new Refused("没有需要归还的融资负债");
        a.creditCash -= used;
        return used;
    }

    /** Direct return of lent shares from the credit account's holdings, filed as a done order. */
    Order returnDirect(Account a, int mkt, String code, long qty) throws Refused {
        Market.Symbol s = symbol(code, mkt);
        Position p = position(a, tradeMarket(s.market), s.code, true);
        if (qty <= 0 || qty > p.available())
            throw new Refused("可用股份不足");
        long used = repayStock(a, s.code, qty);
        if (used == 0)
            throw new Refused("没有需要归还的融券负债");
        p.cost -= p.cost * used / p.qty;
        p.qty -= used;
        return done(a, s, RETURN, used, true, false);
    }

    /** Moves shares between the ordinary account and the credit account, filed as a done order. */
    Order transferCollateral(Account a, int mkt, String code, long qty, boolean toCredit) throws Refused {
        if (a.creditLine == 0)
            throw new Refused("未开通融资融券");
        Market.Symbol s = symbol(code, mkt);
        Position from = position(a, tradeMarket(s.market), s.code, !toCredit);
        Position to = position(a, tradeMarket(s.market), s.code, toCredit);
        if (qty <= 0 || qty > from.available())
            throw new Refused("可用股份不足");
        long cost = from.cost * qty / from.qty;
        from.qty -= qty;
        from.cost -= cost;
        to.qty += qty;
        to.cost += cost;
        return done(a, s, toCredit ? BUY : SELL, qty, true, true);
    }

    private Order done(Account a, Market.Symbol s, int side, long qty, boolean credit, boolean collateral) {
        Order o = new Order();
        o.no = next();
        o.date = market.today();
        o.time = now();
        o.market = tradeMarket(s.market);
        o.holder = a.holders.getOrDefault(o.market, "");
        o.code = s.code;
        o.name = s.name;
        o.side = side;
        o.qty = o.filled = qty;
        o.credit = credit;
        o.collateral = collateral;
        o.status = FILLED;
        a.orders.add(o);
        return o;
    }

    void cancel(Account a, String no) throws Refused {
        for (Order o : a.orders)
            if (o.no.equals(no)) {
                if (!o.status.equals(OPEN))
                    throw new Refused("该委托已" + (o.status.equals(FILLED) ? "成交" : "撤销") + "，不能撤单");
                o.status = CANCELLED;
                o.frozenCash = 0;
                if (o.side == SELL || o.side == SELL_REPAY)
                    position(a, o.market, o.code, o.credit).frozen -= o.qty;
                return;
            }
        for (FundOrder o : a.fundOrders)
            if (o.no.equals(no)) {
                if (!o.status.equals(OPEN))
                    throw new Refused("该委托已确认，不能撤单");
                o.status = CANCELLED;
                if (o.kind == REDEEM || o.kind == CONVERT)
                    a.fundShares.get(o.code)[1] -= o.shares;
                return;
            }
        throw new Refused("委托不存在");
    }

    /** Replaces an open order by one at a new price and quantity; gives the new order. */
    Order change(Account a, String no, long price, long qty) throws Refused {
        for (Order o : a.orders)
            if (o.no.equals(no) && !o.collateral) {
                cancel(a, no);
                try {
                    Order changed = order(a, o.holder, o.market, o.code, price, qty, o.side, false, o.credit);
                    changed.board = o.board;
                    return changed;
                } catch (Refused e) {
                    o.status = OPEN;
                    o.frozenCash = o.side == BUY || o.side == BUY_REPAY ? o.price * o.qty : 0;
                    if (o.side == SELL || o.side == SELL_REPAY)
                        position(a, o.market, o.code, o.credit).frozen += o.qty;
                    throw e;
                }
            }
        throw new Refused("委托不存在");
    }

    // ---------------------------------------------------------------- banks

    Bank bank(Account a, String code, int currency) throws Refused {
        for (Bank b : a.banks)
            if ((code.isEmpty() || b.code.equals(code)) && (currency == 0 || b.currency == currency))
                return b;
        throw new Refused("未开通该银行的存管");
    }

    /**
     * direction 1 bank to securities (needs the bank password), 0 back (needs the fund password, see Bank;
     * a null fundPassword: none is asked, as the Hong Kong broker's fund transfer form sends none).
     */
    Transfer transfer(Account a, Bank b, long amount, int direction, String fundPassword, String bankPassword)
            throws Refused {
        if (direction == 1 ? !b.password.equals(bankPassword)
                : b.outNeedsPassword() && fundPassword != null && !a.fundPassword.equals(fundPassword))
            throw new Refused(direction == 1 ? "银行密码错误" : "资金密码错误");
        if (amount <= 0)
            throw new Refused("转账金额必须大于0");
        if (direction == 1 ? amount > b.balance : amount > available(a, b.currency, false))
            throw new Refused(direction == 1 ? "银行余额不足" : "可取资金不足");
        b.balance += direction == 1 ? -amount : amount;
        flow(a, b.currency, direction == 1 ? amount : -amount, direction == 1 ? "银行转存" : "银行转取", "", b.name, 0, 0);
        Transfer t = new Transfer();
        t.no = a.flows.get(a.flows.size() - 1).no;
        t.bank = b.name;
        t.date = market.today();
        t.time = now();
        t.currency = b.currency;
        t.direction = direction;
        t.amount = amount;
        t.status = "成功";
        a.transfers.add(t);
        return t;
    }

    // ---------------------------------------------------------------- multi-bank depository (146/90-93)

    /** A move between two ledgers (台账间互转), or a collection (归集) into the trading ledger. */
    static final class Move {
        String outNo, inNo, out, in;
        int date, time, currency;
        long amount;
        boolean collect;
    }

    /**
     * A bank's ledger: the first bank's of each currency is the trading ledger, the account's cash in that currency,
     * numbered as the account (which so holds one ledger a currency); another's is numbered account + bank code.
     */
    static String ledger(Account a, Bank b) {
        for (Bank first : a.banks)
            if (first.currency == b.currency)
                return first == b ? a.no : a.no + b.code;
        return null;
    }

    long ledgerBalance(Account a, Bank b) {
        return ledger(a, b).equals(a.no) ? available(a, b.currency, false) : b.ledger;
    }

    /** The ledger numbered no, of the currency when the number holds several. */
    Bank ledgerBank(Account a, String no, int currency) throws Refused {
        Bank found = null;
        for (Bank b : a.banks)
            if (ledger(a, b).equals(no) && (found == null || found.currency != currency))
                found = b;
        if (found == null)
            throw new Refused("资金台账不存在");
        return found;
    }

    /** Moves amount of currency between two ledgers; the trading ledger's side goes through the funds flow. */
    Move move(Account a, String out, String in, int currency, long amount, String fundPassword, boolean collect) throws Refused {
        Bank from = ledgerBank(a, out, currency), to = ledgerBank(a, in, currency);
        if (!a.fundPassword.equals(fundPassword))
            throw new Refused("资金密码错误");
        if (from == to || from.currency != to.currency)
            throw new Refused("转入台账的币种不符");
        if (amount <= 0 || amount > ledgerBalance(a, from))
            throw new Refused(amount <= 0 ? "转账金额必须大于0" : "可用资金不足");
        Move m = new Move();
        if (out.equals(a.no)) {
            flow(a, from.currency, -amount, "台账转出", "", to.name, 0, 0);
            m.outNo = a.flows.get(a.flows.size() - 1).no;
        } else {
            from.ledger -= amount;
            m.outNo = next();
        }
        if (in.equals(a.no)) {
            flow(a, to.currency, amount, collect ? "资金归集" : "台账转入", "", from.name, 0, 0);
            m.inNo = a.flows.get(a.flows.size() - 1).no;
        } else {
            to.ledger += amount;
            m.inNo = next();
        }
        m.out = out;
        m.in = in;
        m.date = market.today();
        m.time = now();
        m.currency = from.currency;
        m.amount = amount;
        m.collect = collect;
        a.moves.add(m);
        return m;
    }

    /** Collects (归集) every other ledger of the currency into the trading ledger; gives the amount collected. */
    long collect(Account a, int currency, String fundPassword) throws Refused {
        long sum = 0;
        for (Bank b : a.banks)
            if (!ledger(a, b).equals(a.no) && b.currency == currency && b.ledger > 0)
                sum += move(a, ledger(a, b), a.no, currency, b.ledger, fundPassword, true).amount;
        return sum;
    }

    /** The account's allotment of a code, through its shareholder account (holder, "" = any). */
    Allotment allotment(Account a, String holder, String code) throws Refused {
        for (Allotment x : a.allotments)
            if (x.code.equals(code) && (holder.isEmpty() || holder.equals(x.holder)))
                return x;
        throw new Refused("没有该证券的中签记录");
    }

    /** Gives up (新股放弃) shares of an allotment, at most those not yet given up. */
    Allotment giveUp(Account a, String holder, String code, long qty) throws Refused {
        Allotment x = allotment(a, holder, code);
        if (qty <= 0 || qty > x.qty - x.givenUp)
            throw new Refused("放弃数量超过中签数量");
        x.givenUp += qty;
        return x;
    }

    Ipo ipo(String code) throws Refused {
        Ipo i = ipos.get(code);
        if (i == null)
            throw new Refused("该新股不在认购期");
        return i;
    }

    /** What a subscription of qty shares costs: the offer price plus 1.0077% brokerage, levy and fee. */
    static long ipoAmount(Ipo i, long qty) {
        return BigDecimal.valueOf(i.price * qty).multiply(new BigDecimal("1.010077")).setScale(-2, RoundingMode.UP)
                .longValue();
    }

    /** Subscribes (no = null) or changes an open subscription; the cash part must be available in HKD. */
    Application subscribe(Account a, String no, String code, int type, long qty, long financed, String ratio)
            throws Refused {
        Ipo i = ipo(code);
        Application p = null;
        for (Application x : a.applications)
            if (x.no.equals(no) && x.status.equals(OPEN))
                p = x;
        if (no != null && p == null)
            throw new Refused("该申购不能修改");
        if (qty <= 0 || qty % i.lot != 0)
            throw new Refused("申购数量必须是" + i.lot + "股的整数倍");
        long amount = ipoAmount(i, qty);
        if (type != 2)
            financed = 0;
        if (financed < 0 || financed > amount)
            throw new Refused("融资金额不正确");
        long own = p == null ? 0 : p.amount - p.financed;
        if (amount - financed > available(a, 4, false) + own)
            throw new Refused("可用资金不足");
        if (p == null) {
            p = new Application();
            p.no = next();
            p.date = market.today();
            p.code = i.code;
            p.name = i.name;
            a.applications.add(p);
        }
        p.type = type == 2 ? 2 : 1;
        p.qty = qty;
        p.amount = amount;
        p.financed = financed;
        p.ratio = type == 2 ? ratio : "";
        return p;
    }

    void cancelApplication(Account a, String no) throws Refused {
        for (Application p : a.applications)
            if (p.no.equals(no) && p.status.equals(OPEN)) {
                p.status = CANCELLED;
                return;
            }
        throw new Refused("该申购不能撤销");
    }

    /** Records a deposit notice; it stays open, and cancellable, until the client cancels it. */
    Notice depositNotice(Account a, int currency, String bankAccount, long amount) throws Refused {
        if (amount <= 0)
            throw new Refused("存入金额必须大于0");
        Notice n = new Notice();
        n.no = next();
        n.date = market.today();
        n.time = now();
        n.currency = currency;
        n.bankAccount = bankAccount;
        n.amount = amount;
        a.notices.add(n);
        return n;
    }

    /** Records a withdrawal notice to one of the client's own bank accounts, as deposit notices are recorded. */
    Notice withdrawalNotice(Account a, int currency, String bankAccount, long amount) throws Refused {
        boolean own = false;
        for (Bank b : a.banks)
            own |= b.currency == currency && b.account.equals(bankAccount);
        if (!own)
            throw new Refused("未登记该银行账户");
        if (amount <= 0)
            throw new Refused("提取金额必须大于0");
        if (amount > available(a, currency, false))
            throw new Refused("可取资金不足");
        return depositNotice(a, currency, bankAccount, amount);
    }

    void cancelNotice(Account a, String no) throws Refused {
        for (Notice n : a.notices)
            if (n.no.equals(no) && n.status.equals(OPEN)) {
                n.status = CANCELLED;
                return;
            }
        throw new Refused("该申请不能撤销");
    }

    long bankBalance(Account a, Bank b, String bankPassword) throws Refused {
        if (!b.password.equals(bankPassword))
            throw new Refused("银行密码错误");
        return b.balance;
    }

    // ---------------------------------------------------------------- mutual funds

    Fund fund(String code) throws Refused {
        Fund f = funds.get(code);
        if (f == null)
            throw new Refused("基金代码不存在");
        return f;
    }

    /** Opens the fund account of a company for the client, or gives the one already open. */
    String openFundAccount(Account a, String company) throws Refused {
        if (!companies.containsKey(company))
            throw new Refused("基金公司不存在");
        return a.fundAccounts.computeIfAbsent(company, k -> company + a.no.substring(Math.max(0, a.no.length() - 6)));
    }

    /**
     * A subscription or purchase (amount in yuan) or a redemption (shares), confirmed at the net
     * value when the market day turns; conversions move the shares into target.
     */
    FundOrder fundOrder(Account a, int kind, String code, long amount, String target) throws Refused {
        Fund f = fund(code);
        if (!a.fundAccounts.containsKey(f.company))
            throw new Refused("请先开立该基金公司的基金帐户");
        if (kind == SUBSCRIBE ? f.subscribing != 1 : (kind == PURCHASE && f.subscribing == 1))
            throw new Refused(kind == SUBSCRIBE ? "该基金不在认购期" : "该基金尚在认购期");
        if (amount <= 0)
            throw new Refused("委托数量必须大于0");
        if (kind == CONVERT)
            fund(target);
        long[] held = a.fundShares.getOrDefault(code, new long[2]);
        if ((kind == REDEEM || kind == CONVERT) ? amount > held[0] - held[1] : amount > available(a, 1, false))
            throw new Refused(kind == REDEEM || kind == CONVERT ? "可用份额不足" : "可用资金不足");
        FundOrder o = new FundOrder();
        o.no = next();
        o.fundAccount = a.fundAccounts.get(f.company);
        o.code = code;
        o.name = f.name;
        o.company = f.company;
        o.kind = kind;
        o.date = market.today();
        o.time = now();
        o.target = target;
        if (kind == REDEEM || kind == CONVERT) {
            o.shares = amount;
            held[1] += amount;
            a.fundShares.put(code, held);
        } else
            o.amount = amount;
        a.fundOrders.add(o);
        return o;
    }

    String setDividend(Account a, String code, int mode) throws Refused {
        fund(code);
        if (!a.fundShares.containsKey(code))
            throw new Refused("未持有该基金");
        a.dividendModes.put(code, mode);
        return next();
    }

    private void confirmFunds(Account a) {
        for (FundOrder o : a.fundOrders) {
            if (!o.status.equals(OPEN))
                continue;
            Fund f = funds.get(o.code);
            long[] held = a.fundShares.computeIfAbsent(o.code, k -> new long[2]);
            if (o.kind == REDEEM || o.kind == CONVERT) {
                held[0] -= o.shares;
                held[1] -= o.shares;
                o.amount = o.shares * f.nav / SCALE;
                if (o.kind == REDEEM)
                    flow(a, 1, o.amount, "基金赎回", o.code, o.name, o.shares, f.nav);
                else
                    a.fundShares.computeIfAbsent(o.target, k -> new long[2])[0] += o.shares * f.nav / funds.get(o.target).nav;
            } else {
                o.shares = o.amount * SCALE / f.nav;
                held[0] += o.shares;
                flow(a, 1, -o.amount, o.kind == SUBSCRIBE ? "基金认购" : "基金申购", o.code, o.name, 0, f.nav);
            }
            o.status = CONFIRMED;
        }
    }

    // ---------------------------------------------------------------- wealth products

    Product product(String code) throws Refused {
        Product p = products.get(code);
        if (p == null)
            throw new Refused("产品代码不存在");
        return p;
    }

    void signContract(Account a, String code) throws Refused {
        Product p = product(code);
        if (!a.signed.contains(p.contract))
            a.signed.add(p.contract);
    }

    /** Buys amount yuan of a product (its e-contract must be signed), or sells it back (amount < 0). */
    void wealthOrder(Account a, String code, long amount) throws Refused {
        Product p = product(code);
        long held = a.wealth.getOrDefault(code, 0L);
        if (amount > 0 && !a.signed.contains(p.contract))
            throw new Refused("请先签署电子合同");
        if (amount > 0 && amount < p.minimum)
            throw new Refused("低于产品起购金额" + text(p.minimum, 2));
        if (amount == 0 || amount > available(a, 1, false) || -amount > held)
            throw new Refused(amount > 0 ? "可用资金不足" : "可用份额不足");
        a.wealth.put(code, held + amount);
        flow(a, 1, -amount, amount > 0 ? "理财购买" : "理财赎回", code, p.name, 0, p.price);
    }

    // ---------------------------------------------------------------- clock

    /** After a market step: open orders fill where the price now allows; a new day confirms fund orders. */
    void step() {
        boolean newDay = market.today() != day;
        day = market.today();
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders))
                if (newDay && o.status.equals(OPEN) && o.date != day) {
                    try {
                        cancel(a, o.no);
                    } catch (Refused e) {
                        // already closed
                    }
                } else
                    match(a, o);
            if (newDay) {
                for (Position p : a.positions.values())
                    p.boughtToday = 0;
                confirmFunds(a);
            }
        }
    }
}
