package obnonia.qlmobile.data;

/**
 * A price alarm that fired (reply fields 81 index, 82 status, 83 alarm text, 8 name, 9 code,
 * 18 market, 19 type, 88 time, 85 sub id). Types 0 and 1 are price reminders, 2 to 4 are
 * events marked on the trend chart.
 */
public class PriceAlarmRecord {
    public int index;
    public int status;
    public String content;
    public String stockName;
    public String code;
    public int market;
    public int securityType;
    public int type;
    /** yyyyMMdd, and HHMM of the day. */
    public String date = "";
    public int time;
    public String subId;

    /** time is the digits yyyyMMddHHmm..., other characters are skipped. */
    public PriceAlarmRecord(int index, int status, String content, String stockName, String code,
            int market, int type, String time, String subId) {
        this.index = index;
        this.status = status;
        this.content = content;
        this.stockName = stockName;
        this.code = code;
        this.market = market;
        this.type = type;
        this.subId = subId;
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            this.date = digits.substring(0, 8);
        }
        if (digits.length() >= 12) {
            this.time = Integer.parseInt(digits.substring(8, 12));
        }
    }
}
