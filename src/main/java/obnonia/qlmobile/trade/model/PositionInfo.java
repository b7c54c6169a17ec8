package obnonia.qlmobile.trade.model;

/**
 * A fee rule row (reply fields 7, 6, 21, 22, 23, 24, 20): the market, business type and flags
 * it applies to, its rate, its largest and smallest fee and its name. FeeCalculator turns it
 * into a FeeRule.
 */
public class PositionInfo {
    public long market;
    public long businessType;
    public long flags;
    public double rate;
    public double maxFee;
    public double minFee;
    public String feeName;

    public PositionInfo(long market, long businessType, long flags, double rate, double maxFee,
            double minFee, String feeName) {
        this.market = market;
        this.businessType = businessType;
        this.flags = flags;
        this.rate = rate;
        this.maxFee = maxFee;
        this.minFee = minFee;
        this.feeName = feeName;
    }
}
