/*
 * Holds one security's quote as public fields and turns them into display text, colors and
 * trend-chart geometry. mergeField takes one key's values from another instance that has just been
 * parsed, and copyFieldsFrom records the keys of a list reply; both recompute change and change
 * rate from preClose and nowPrice afterwards. copyFrom and clear overwrite this object's fields in
 * place, cloning arrays so two quotes never share one array. The session table in sessionCount and
 * sessionTimes drives the slot mapping of getPointCount, getTimeAt and getIndexOfTime, which
 * expects computeDerived to have bounded sessionCount. getField formats a column by its key number
 * and picks its color from the sign or from preClose.
 */
package obnonia.qlmobile.data;

import android.graphics.Color;

/**
 * Quote of one security. MobileProtocol.parseField fills it field by field; the number of each
 * field (the key) is also the column id that the quote lists pass to getField.
 *
 * Prices are integers in 1/10000 units, shown with decimals digits. Times are HHMM, dates
 * yyyyMMdd.
 */
public class StockInfo {
    /** Security types (stockType), as the ranking lists request them. */
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_FUND = 5;
    public static final int TYPE_BOND = 6;
    public static final int TYPE_DELISTING = 19;
    public static final int TYPE_WARRANT = 12;
    public static final int TYPE_OPTION = 13;

    /** Markets. */
    public static final int MARKET_SH = 1;
    public static final int MARKET_SZ = 2;
    public static final int MARKET_HK = 3;
    public static final int MARKET_CF = 4;
    public static final int MARKET_FX = 5;
    public static final int MARKET_IC = 6;
    public static final int MARKET_QH = 7;
    public static final int MARKET_ZS = 10;
    public static final int MARKET_US = 16;

    private static final int PRICE_SCALE = 10000;

    /** Key 160: trade statistics. */
    public static class ExtStat implements java.io.Serializable {
        /**
         * Written only field by field in copyFrom and mergeField, so a quote keeps its own ExtStat
         * object.
         */
        public long total;
        public int count;
        public long amount;
        public byte flag;
    }

    // identity
    public String code = "";
    public String name = "";
    public String shortName = "";
    /**
     * Stored as a byte but compared with the int MARKET_ constants; all of them fit in a byte, so
     * the comparisons hold.
     */
    public byte market;
    public byte stockType;

    // prices and totals
    public int preClose;
    public int openPrice;
    public int highPrice;
    public int lowPrice;
    public int nowPrice;
    public int settlePrice;
    public int upperLimit;
    public int lowerLimit;
    public long volume;
    public long amount;
    public long amountExt;
    public long outerVolume;
    public int holdings;
    public int turnover;
    public int bidCount;
    public int askCount;
    public int upCount;
    public int downCount;

    // derived from the prices
    public int change;
    public int changeRate;

    // display
    public int decimals = 2;
    public int priceScale;
    public int priceUnit;
    public int priceFlag;
    public int priceMode;
    public int priceType;
    /**
     * Divisor of volume in getField key 6; a value of 0 or below is treated as 1 there.
     */
    public int volumeUnit = 100;
    public int volumeDecimals;
    public int volumeScale;
    public int selectFlag;

    // trading sessions (key 20): open and close time of each session
    public byte sessionCount = 2;
    public int[] sessionTimes = { 930, 1130, 1300, 1500, 0, 0 };
    public int hqDate;
    public int hqTime;
    public byte tradeFlag;
    public byte flagByte;
    public byte flagQ;

    // order books
    public int[] bidPrices = new int[5];
    public long[] bidVols = new long[5];
    public int[] askPrices = new int[5];
    public long[] askVols = new long[5];
    public int[] buyPrices = new int[10];
    public long[] buyVolumes = new long[10];
    public int[] sellPrices = new int[10];
    public long[] sellVolumes = new long[10];
    public byte extN1;
    public int[] buyBrokers = new int[40];
    public byte extN3;
    public int[] sellBrokers = new int[40];

    // long-hu and bar charts
    public int[] seatVolumes = new int[8];
    public long[] seatAmounts = new long[8];
    public long[] seatValues = new long[8];
    public long[] fundFlows = new long[4];
    public short[] holdRatios = new short[8];

    // other keys, kept as received
    public int extInt130A;
    public int extInt130B;
    public long extLong131;
    public String extString132 = "";
    public ExtStat extStat160 = new ExtStat();
    public long[] extLongs161 = new long[2];
    public long[] extLongs162 = new long[2];
    public int extInt163;
    public int extInt200;
    public int extD2;
    public int extB;
    public int extC;
    public int extE2;
    public int extF;
    public int extG1;
    public int extG2;
    public String extString = "";
    public byte extByte;
    public int extD;
    public long extE;
    public int yieldC;
    public int extI;
    public short indexHlz;
    public long extLong60;
    public long extLong61;
    public long extLong62;
    public int extJ;
    public int extK;
    public long extP;
    public int extAa;
    public long extAb;
    public int extAc;
    public long extAd;
    public int extQ1;
    public int extQ2;
    public int extQ3;
    public short extQ4;
    public short[] extQ5 = new short[0];
    public int extQ6;
    public int extQ7;
    public int extQ8;
    public short extQ9;
    public short[] extQ10 = new short[0];
    public long extR;
    public int extT;
    public long extV;
    public long extS2;
    public long extAg;
    public long extAh;
    public long extAj2;
    public int extAk2;
    public int extAl2;
    public int extAm2;
    public long extAn;
    public long extAo;
    public long extAp;
    public int extU;
    public long extAi;
    public long extAj;
    public int extAl;
    public int extAm;
    public int extAn2;
    public int extAo2;
    public int extAp2;
    public byte extAq;
    public short extAr;
    public long extAt;
    public long extAu;
    public long extAv;
    public long extAw;

    /** Keys of the fields the last list reply carried. */
    private byte[] fieldIds = new byte[0];

    /** Back to an empty quote, as a new object. */
    public void clear() {
        // Copies from a freshly built instance, so the defaults come back (decimals 2, volumeUnit
        // 100, the two default sessions) while callers that hold this object keep the same
        // reference.
        copyFrom(new StockInfo());
    }

    /** Every field of other, arrays copied. */
    public void copyFrom(StockInfo o) {
        // Primitives and strings are assigned, arrays are cloned, so later writes to o's arrays do
        // not show up here. The arrays take o's lengths, not this object's.
        code = o.code;
        name = o.name;
        shortName = o.shortName;
        market = o.market;
        stockType = o.stockType;
        preClose = o.preClose;
        openPrice = o.openPrice;
        highPrice = o.highPrice;
        lowPrice = o.lowPrice;
        nowPrice = o.nowPrice;
        settlePrice = o.settlePrice;
        upperLimit = o.upperLimit;
        lowerLimit = o.lowerLimit;
        volume = o.volume;
        amount = o.amount;
        amountExt = o.amountExt;
        outerVolume = o.outerVolume;
        holdings = o.holdings;
        turnover = o.turnover;
        bidCount = o.bidCount;
        askCount = o.askCount;
        upCount = o.upCount;
        downCount = o.downCount;
        change = o.change;
        changeRate = o.changeRate;
        decimals = o.decimals;
        priceScale = o.priceScale;
        priceUnit = o.priceUnit;
        priceFlag = o.priceFlag;
        priceMode = o.priceMode;
        priceType = o.priceType;
        volumeUnit = o.volumeUnit;
        volumeDecimals = o.volumeDecimals;
        volumeScale = o.volumeScale;
        selectFlag = o.selectFlag;
        sessionCount = o.sessionCount;
        sessionTimes = o.sessionTimes.clone();
        hqDate = o.hqDate;
        hqTime = o.hqTime;
        tradeFlag = o.tradeFlag;
        flagByte = o.flagByte;
        flagQ = o.flagQ;
        bidPrices = o.bidPrices.clone();
        bidVols = o.bidVols.clone();
        askPrices = o.askPrices.clone();
        askVols = o.askVols.clone();
        buyPrices = o.buyPrices.clone();
        buyVolumes = o.buyVolumes.clone();
        sellPrices = o.sellPrices.clone();
        sellVolumes = o.sellVolumes.clone();
        extN1 = o.extN1;
        buyBrokers = o.buyBrokers.clone();
        extN3 = o.extN3;
        sellBrokers = o.sellBrokers.clone();
        seatVolumes = o.seatVolumes.clone();
        seatAmounts = o.seatAmounts.clone();
        seatValues = o.seatValues.clone();
        fundFlows = o.fundFlows.clone();
        holdRatios = o.holdRatios.clone();
        extInt130A = o.extInt130A;
        extInt130B = o.extInt130B;
        extLong131 = o.extLong131;
        extString132 = o.extString132;
        // A new ExtStat is built rather than taking o's, because ExtStat is mutable and mergeField
        // writes into it field by field.
        extStat160 = new ExtStat();
        extStat160.total = o.extStat160.total;
        extStat160.count = o.extStat160.count;
        extStat160.amount = o.extStat160.amount;
        extStat160.flag = o.extStat160.flag;
        extLongs161 = o.extLongs161.clone();
        extLongs162 = o.extLongs162.clone();
        extInt163 = o.extInt163;
        extInt200 = o.extInt200;
        extD2 = o.extD2;
        extB = o.extB;
        extC = o.extC;
        extE2 = o.extE2;
        extF = o.extF;
        extG1 = o.extG1;
        extG2 = o.extG2;
        extString = o.extString;
        extByte = o.extByte;
        extD = o.extD;
        extE = o.extE;
        yieldC = o.yieldC;
        extI = o.extI;
        indexHlz = o.indexHlz;
        extLong60 = o.extLong60;
        extLong61 = o.extLong61;
        extLong62 = o.extLong62;
        extJ = o.extJ;
        extK = o.extK;
        extP = o.extP;
        extAa = o.extAa;
        extAb = o.extAb;
        extAc = o.extAc;
        extAd = o.extAd;
        extQ1 = o.extQ1;
        extQ2 = o.extQ2;
        extQ3 = o.extQ3;
        extQ4 = o.extQ4;
        extQ5 = o.extQ5.clone();
        extQ6 = o.extQ6;
        extQ7 = o.extQ7;
        extQ8 = o.extQ8;
        extQ9 = o.extQ9;
        extQ10 = o.extQ10.clone();
        extR = o.extR;
        extT = o.extT;
        extV = o.extV;
        extS2 = o.extS2;
        extAg = o.extAg;
        extAh = o.extAh;
        extAj2 = o.extAj2;
        extAk2 = o.extAk2;
        extAl2 = o.extAl2;
        extAm2 = o.extAm2;
        extAn = o.extAn;
        extAo = o.extAo;
        extAp = o.extAp;
        extU = o.extU;
        extAi = o.extAi;
        extAj = o.extAj;
        extAl = o.extAl;
        extAm = o.extAm;
        extAn2 = o.extAn2;
        extAo2 = o.extAo2;
        extAp2 = o.extAp2;
        extAq = o.extAq;
        extAr = o.extAr;
        extAt = o.extAt;
        extAu = o.extAu;
        extAv = o.extAv;
        extAw = o.extAw;
        fieldIds = o.fieldIds.clone();
    }

    /**
     * Keeps the keys of a list reply (count bytes of buf from offset) and works out the change
     * from the prices just parsed.
     */
    public void copyFieldsFrom(byte[] buf, int offset, int count) {
        // A new array of exactly count bytes; a negative count, or offset plus count beyond buf,
        // makes the allocation or arraycopy throw before updateChange runs.
        fieldIds = new byte[count];
        System.arraycopy(buf, offset, fieldIds, 0, count);
        // The prices were parsed into this object just before, so change and changeRate are
        // brought up to date here.
        updateChange();
    }

    /** Takes the value(s) of one key from src, which has just been parsed. */
    public void mergeField(StockInfo src, byte key) {
        // Keys arrive as signed bytes, so keys above 127 appear negative: 130 is -126, 131 is
        // -125, 132 is -124, 160 is -96, 161 to 163 are -95 to -93 and 200 is -56. A key with no
        // case copies nothing, yet the change is still recomputed below.
        switch (key) {
            case -126: extInt130A = src.extInt130A; extInt130B = src.extInt130B; break;
            case -125: extLong131 = src.extLong131; break;
            case -124: extString132 = src.extString132; break;
            case -96:
                extStat160.total = src.extStat160.total;
                extStat160.count = src.extStat160.count;
                extStat160.amount = src.extStat160.amount;
                extStat160.flag = src.extStat160.flag;
                break;
            // Arrays from src are cloned because src is the scratch object of the parse and may be
            // filled again for the next key.
            case -95: extLongs161 = src.extLongs161.clone(); break;
            case -94: extLongs162 = src.extLongs162.clone(); break;
            case -93: extInt163 = src.extInt163; break;
            case -56: extInt200 = src.extInt200; break;
            case 1: preClose = src.preClose; break;
            case 2: openPrice = src.openPrice; break;
            case 3: highPrice = src.highPrice; break;
            case 4: lowPrice = src.lowPrice; break;
            case 5: nowPrice = src.nowPrice; break;
            case 6: volume = src.volume; break;
            case 7: amount = src.amount; break;
            case 8: amountExt = src.amountExt; break;
            case 9: market = src.market; break;
            case 10: code = src.code; break;
            case 11: stockType = src.stockType; break;
            case 12: name = src.name; break;
            case 13: flagQ = src.flagQ; break;
            case 14: holdings = src.holdings; break;
            case 15: turnover = src.turnover; break;
            case 16: bidCount = src.bidCount; break;
            case 17: askCount = src.askCount; break;
            case 18: settlePrice = src.settlePrice; break;
            case 19: tradeFlag = src.tradeFlag; volumeUnit = src.volumeUnit; break;
            case 20: sessionCount = src.sessionCount; sessionTimes = src.sessionTimes.clone(); break;
            case 21: hqDate = src.hqDate; hqTime = src.hqTime; break;
            case 23: extD2 = src.extD2; break;
            case 24: extB = src.extB; break;
            case 25: extC = src.extC; break;
            case 26: extE2 = src.extE2; break;
            case 27: flagByte = src.flagByte; break;
            case 28: extF = src.extF; break;
            case 29: extG1 = src.extG1; extG2 = src.extG2; break;
            case 30: extString = src.extString; break;
            case 31: extByte = src.extByte; break;
            case 40: extD = src.extD; break;
            case 41: extE = src.extE; break;
            case 42: upCount = src.upCount; break;
            case 43: downCount = src.downCount; break;
            case 44: yieldC = src.yieldC; break;
            case 46: extI = src.extI; break;
            case 47: indexHlz = src.indexHlz; break;
            case 60: extLong60 = src.extLong60; break;
            case 61: extLong61 = src.extLong61; break;
            case 62: extLong62 = src.extLong62; break;
            case 70: extJ = src.extJ; break;
            case 71: extK = src.extK; break;
            // Only the top bid price moves here; bidVols and deeper levels keep their old values
            // until a key 74 arrives.
            case 72: bidPrices[0] = src.bidPrices[0]; break;
            case 73: askPrices[0] = src.askPrices[0]; break;
            case 74:
                bidPrices = src.bidPrices.clone();
                bidVols = src.bidVols.clone();
                askPrices = src.askPrices.clone();
                askVols = src.askVols.clone();
                break;
            case 75: extP = src.extP; break;
            case 76:
                buyPrices = src.buyPrices.clone();
                buyVolumes = src.buyVolumes.clone();
                sellPrices = src.sellPrices.clone();
                sellVolumes = src.sellVolumes.clone();
                break;
            case 77: extAa = src.extAa; extAb = src.extAb; extAc = src.extAc; extAd = src.extAd; break;
            case 78:
                extQ1 = src.extQ1; extQ2 = src.extQ2; extQ3 = src.extQ3;
                extQ4 = src.extQ4; extQ5 = src.extQ5.clone();
                extQ6 = src.extQ6; extQ7 = src.extQ7; extQ8 = src.extQ8;
                extQ9 = src.extQ9; extQ10 = src.extQ10.clone();
                break;
            case 79:
                extN1 = src.extN1; buyBrokers = src.buyBrokers.clone();
                extN3 = src.extN3; sellBrokers = src.sellBrokers.clone();
                break;
            case 80: extR = src.extR; break;
            case 81: extT = src.extT; break;
            case 82: extV = src.extV; break;
            case 83: extS2 = src.extS2; break;
            case 84: extAg = src.extAg; break;
            case 85: extAh = src.extAh; break;
            case 86: extAj2 = src.extAj2; break;
            case 87: extAk2 = src.extAk2; break;
            case 88: extAl2 = src.extAl2; break;
            case 89: extAm2 = src.extAm2; break;
            case 90: extAn = src.extAn; break;
            case 91: extAo = src.extAo; break;
            case 92: extAp = src.extAp; break;
            case 93: extU = src.extU; break;
            case 95: seatVolumes = src.seatVolumes.clone(); break;
            case 96: seatAmounts = src.seatAmounts.clone(); break;
            case 97: seatValues = src.seatValues.clone(); break;
            case 98: fundFlows = src.fundFlows.clone(); break;
            case 99: extAi = src.extAi; break;
            case 100: extAj = src.extAj; break;
            case 101: extAl = src.extAl; break;
            case 102: extAm = src.extAm; break;
            case 103: extAn2 = src.extAn2; break;
            case 104: extAo2 = src.extAo2; break;
            case 105: extAp2 = src.extAp2; break;
            case 106: extAq = src.extAq; break;
            case 107: extAr = src.extAr; break;
            case 108: extAt = src.extAt; extAu = src.extAu; break;
            case 109: extAv = src.extAv; extAw = src.extAw; break;
            case 110: holdRatios = src.holdRatios.clone(); break;
            default: break;
        }
        // Runs after every key because key 1 or key 5 may just have changed preClose or nowPrice.
        updateChange();
    }

    private void updateChange() {
        // A nowPrice of 0 means no price yet, and the change is then 0 rather than minus preClose.
        change = nowPrice != 0 ? nowPrice - preClose : 0;
        // The rate is in 1/100 %: preClose 100000 and nowPrice 102500 give change 2500 and rate
        // 2500 * 10000 / 100000 = 250, that is 2.50 %. The long product keeps a change above about
        // 214748 from overflowing int, and the division truncates toward zero.
        changeRate = preClose != 0 ? (int) ((long) change * 10000 / preClose) : 0;
    }

    /** After key 20: at most three sessions fit sessionTimes. */
    public void computeDerived() {
        // A count received as a negative byte becomes 0, and one above 3 becomes 3, since the slot
        // methods read sessionTimes[2 * i + 1] for each session.
        if (sessionCount < 0) {
            sessionCount = 0;
        } else if (sessionCount > sessionTimes.length / 2) {
            sessionCount = (byte) (sessionTimes.length / 2);
        }
    }

    /** Price multiplier of replies that send prices with only decimals digits. */
    public int getUnitScale() {
        // Returns 10 to the power of (4 minus decimals), with decimals clamped to 0..4: decimals 2
        // gives 100, 3 gives 10, 4 or more gives 1, and 0 or less gives 10000. Multiplying a price
        // sent with two decimals by 100 brings it to 1/10000 units.
        int unit = 1;
        for (int i = Math.max(0, Math.min(decimals, 4)); i < 4; i++) {
            unit *= 10;
        }
        return unit;
    }

    /**
     * 1130 gives 11 * 60 + 30 = 690; the input must have minutes below 60 for the result to be a
     * real time.
     */
    private static int toMinutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }

    /**
     * Inverse of toMinutes: 780 gives 13 * 100 + 0 = 1300.
     */
    private static int toHhmm(int minutes) {
        return minutes / 60 * 100 + minutes % 60;
    }

    /** Trading minutes of the day: the slots of the trend chart. */
    public int getPointCount() {
        // With the default sessions, 930 to 1130 is 690 - 570 = 120 minutes and 1300 to 1500 is
        // 900 - 780 = 120, so 240 slots. A session whose close is before its open subtracts from
        // the total.
        int n = 0;
        for (int i = 0; i < sessionCount; i++) {
            n += toMinutes(sessionTimes[2 * i + 1]) - toMinutes(sessionTimes[2 * i]);
        }
        return n;
    }

    /** Time (HHMM) of a slot; getPointCount() gives the closing time. */
    public int getTimeAt(int index) {
        // Slots count from the first session's open. With the default sessions, index 120 is past
        // the 120-slot morning, so offset becomes 120 and the afternoon gives 780 + 0, that is
        // 1300. An index past the end stays in the last session, so 240 gives 780 + 120 = 900,
        // that is 1500. A negative index gives the first open, and sessionCount 0 gives 0.
        int offset = 0;
        for (int i = 0; i < sessionCount; i++) {
            int open = toMinutes(sessionTimes[2 * i]);
            int len = toMinutes(sessionTimes[2 * i + 1]) - open;
            if (index < offset + len || i == sessionCount - 1) {
                return toHhmm(open + Math.max(index - offset, 0));
            }
            offset += len;
        }
        return 0;
    }

    /** Slot of a time (HHMM): minutes traded before it; a time in a break gives the next slot. */
    public int getIndexOfTime(int hhmm) {
        // With the default sessions, 1130 gives 120, and so do 1200 (in the break) and 1300, since
        // a time at or before a session's open returns the slots before that session. A time
        // before 930 gives 0, and one after 1500 gives the full count 240.
        int t = toMinutes(hhmm);
        int offset = 0;
        for (int i = 0; i < sessionCount; i++) {
            int open = toMinutes(sessionTimes[2 * i]);
            int close = toMinutes(sessionTimes[2 * i + 1]);
            if (t <= open) {
                return offset;
            }
            if (t <= close) {
                return offset + t - open;
            }
            offset += close - open;
        }
        return offset;
    }

    public boolean isShanghai() {
        return market == MARKET_SH;
    }

    public boolean isShenzhen() {
        return market == MARKET_SZ;
    }

    public boolean isHongKong() {
        return market == MARKET_HK;
    }

    public boolean isUsMarket() {
        return market == MARKET_US;
    }

    public boolean isForeignExchange() {
        return market == MARKET_FX;
    }

    public boolean isGlobalIndex() {
        return market == MARKET_IC || market == MARKET_ZS;
    }

    public boolean isFinancialFutures() {
        return market == MARKET_CF;
    }

    public boolean isIndexFutures() {
        return market == MARKET_CF;
    }

    public boolean isCommodityFutures() {
        return market == MARKET_QH;
    }

    public boolean isFutures() {
        return isFinancialFutures() || isCommodityFutures();
    }

    public boolean isIndex() {
        return stockType == TYPE_INDEX;
    }

    public boolean isFund() {
        return stockType == TYPE_FUND;
    }

    public boolean isBond() {
        return stockType == TYPE_BOND;
    }

    public boolean isWarrant() {
        return stockType == TYPE_WARRANT;
    }

    public boolean isOption() {
        return stockType == TYPE_OPTION;
    }

    /** No such security: the reply to a code query carried no code. */
    public boolean isEmpty() {
        // A code made only of spaces also counts as empty.
        return code == null || code.trim().length() == 0;
    }

    /** No order book in the quote, so only its first page can be shown. */
    public boolean isRestricted() {
        // Each loop indexes both sides of a book with the bid or buy array's length, so the two
        // sides of each book must have the same length; any nonzero price on either book makes the
        // quote unrestricted.
        for (int i = 0; i < bidPrices.length; i++) {
            if (bidPrices[i] != 0 || askPrices[i] != 0) {
                return false;
            }
        }
        for (int i = 0; i < buyPrices.length; i++) {
            if (buyPrices[i] != 0 || sellPrices[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /** Text of a price: "--" when there is none. */
    private String priceText(int price) {
        // A price of 0 is always shown as "--", so a stored zero cannot be displayed as a number.
        if (price == 0) {
            return "--";
        }
        int digits = Math.max(0, Math.min(decimals, 4));
        // The int is read as a value with four decimals and then rounded half up to the shown
        // digits: 123456 with decimals 2 is 12.3456, shown as "12.35", and with decimals 3 as
        // "12.346". Half-up rounds away from zero, so -12355 at two digits gives "-1.24".
        java.math.BigDecimal value = java.math.BigDecimal.valueOf(price, 4)
                .setScale(digits, java.math.RoundingMode.HALF_UP);
        return value.toPlainString();
    }

    private int priceColor(int price) {
        // Compared with preClose: above is red, below is green, equal or no price is white. When
        // preClose is 0, every positive price shows red.
        if (price == 0 || price == preClose) {
            return Color.WHITE;
        }
        return price > preClose ? Color.RED : Color.GREEN;
    }

    /** Display value of the field with this key (the key numbers of parseField). */
    public FieldValue getField(int key) {
        // The keys match those of mergeField for the prices, so a list column id picks the value
        // that key filled. Key 1 is always white because preClose is the reference of every other
        // color, and any key not listed shows "--".
        switch (key) {
            case 1: return new FieldValue(priceText(preClose), Color.WHITE);
            case 2: return new FieldValue(priceText(openPrice), priceColor(openPrice));
            case 3: return new FieldValue(priceText(highPrice), priceColor(highPrice));
            case 4: return new FieldValue(priceText(lowPrice), priceColor(lowPrice));
            case 5: return new FieldValue(priceText(nowPrice), priceColor(nowPrice));
            case 18: return new FieldValue(priceText(settlePrice), priceColor(settlePrice));
            case 72: return new FieldValue(priceText(bidPrices[0]), priceColor(bidPrices[0]));
            case 73: return new FieldValue(priceText(askPrices[0]), priceColor(askPrices[0]));
            // Integer division truncates: volume 123456 with volumeUnit 100 shows "1234".
            case 6: return new FieldValue(volume == 0 ? "--"
                    : String.valueOf(volume / (volumeUnit > 0 ? volumeUnit : 1)), Color.YELLOW);
            case 7: return new FieldValue(amount == 0 ? "--" : String.valueOf(amount), Color.YELLOW);
            case 9: return new FieldValue(String.valueOf(market), Color.WHITE);
            case 10: return new FieldValue(code, Color.WHITE);
            case 11: return new FieldValue(String.valueOf(stockType), Color.WHITE);
            case 12: return new FieldValue(name, Color.WHITE);
            case 14: return new FieldValue(String.valueOf(holdings), Color.WHITE);
            case 15: return new FieldValue(hundredths(turnover), Color.WHITE);
            case 16: return new FieldValue(String.valueOf(bidCount), Color.WHITE);
            case 17: return new FieldValue(String.valueOf(askCount), Color.WHITE);
            // extD is shown in hundredths and colored by its sign: 250 shows "2.50" in red, -250
            // shows "-2.50" in green.
            case 40: return new FieldValue(hundredths(extD), extD > 0 ? Color.RED
                    : extD < 0 ? Color.GREEN : Color.WHITE);
            // main-force figures of the main-force lists: net buy (41) and the net buy of 5, 10
            // and 20 days (60-62) in 10 000 yuan, buys in 1/100 % of the main-force deals (46),
            // net-buying days of the last 10 (70) and in a row (71)
            case 41: return new FieldValue(tenThousands(extE), signColor(extE));
            case 46: return new FieldValue(hundredths(extI), Color.WHITE);
            case 60: return new FieldValue(tenThousands(extLong60), signColor(extLong60));
            case 61: return new FieldValue(tenThousands(extLong61), signColor(extLong61));
            case 62: return new FieldValue(tenThousands(extLong62), signColor(extLong62));
            case 70: return new FieldValue(String.valueOf(extJ), Color.WHITE);
            case 71: return new FieldValue(String.valueOf(extK), Color.WHITE);
            default: return new FieldValue("--", Color.WHITE);
        }
    }

    /** An amount in yuan as 10 000 yuan with two decimals: 1234567 gives "123.45". */
    private static String tenThousands(long yuan) {
        // The division by 100 truncates toward zero instead of rounding: 1234599 also gives
        // "123.45", and -1234567 gives "-123.45".
        return java.math.BigDecimal.valueOf(yuan / 100, 2).toPlainString();
    }

    /**
     * Same red for rises and green for falls as priceColor, here decided by the sign alone.
     */
    private static int signColor(long value) {
        return value > 0 ? Color.RED : value < 0 ? Color.GREEN : Color.WHITE;
    }

    /** Text of a value in hundredths (rates in 1/100 %): 250 gives "2.50". */
    private static String hundredths(int value) {
        // The scale only moves the decimal point, so nothing is rounded: -5 gives "-0.05" and 0
        // gives "0.00".
        return java.math.BigDecimal.valueOf(value, 2).toPlainString();
    }
}
