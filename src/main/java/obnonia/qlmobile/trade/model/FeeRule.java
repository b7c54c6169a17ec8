/*
 * One fee rule held by FeeCalculator: match keys, rate and fee bounds, plus the maxThreshold and
 * minThreshold that FeeCalculator.prepare derives.
 */
package obnonia.qlmobile.trade.model;

public class FeeRule {
    final FeeCalculator owner;
    public long market;
    public long businessType;
    public long flags;
    public double rate;
    public double maxFee;
    public double minFee;
    public String feeName;
    public double maxThreshold;
    public double minThreshold;

    public FeeRule(FeeCalculator feeCalculator) {
        this.owner = feeCalculator;
    }
}
