/*
 * One output row of FeeCalculator.computeFees: a label, fee type and amount, tied to its
 * calculator.
 */
package obnonia.qlmobile.trade.model;

public class FeeLine {
    final FeeCalculator owner;
    public String label;
    public long feeType;
    public double amount;

    public FeeLine(FeeCalculator feeCalculator) {
        this.owner = feeCalculator;
    }
}
