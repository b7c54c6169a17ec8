/*
 * Computes trading fees from a rule list and, in reverse, the largest lot-rounded quantity a cash
 * amount can buy after fees. Before either calculation, prepare derives for each capped rule the
 * gross amounts at which its maximum and minimum fees take over, and caches them until addRule or
 * clear is called. computeVolume uses those thresholds to treat capped fees as fixed sums.
 */
package obnonia.qlmobile.trade.model;

import java.util.ArrayList;

public class FeeCalculator {
    public ArrayList pending = new ArrayList();
    public ArrayList feeLines = new ArrayList();
    public ArrayList rules = new ArrayList();
    int ruleCount = 0;
    boolean calculated = false;

    /**
     * Thresholds are left unset here. Clearing calculated makes prepare() run its pass again.
     * Returns the new rule count.
     */
    public long addRule(PositionInfo ruleData) {
        FeeRule rule = new FeeRule(this);
        rule.market = ruleData.market;
        rule.businessType = ruleData.businessType;
        rule.flags = ruleData.flags;
        rule.rate = ruleData.rate;
        rule.maxFee = ruleData.maxFee;
        rule.minFee = ruleData.minFee;
        rule.feeName = ruleData.feeName;
        this.rules.add(rule);
        this.ruleCount++;
        this.calculated = false;
        return (long) this.ruleCount;
    }

    public void clear() {
        this.rules.clear();
        this.ruleCount = 0;
        this.calculated = false;
    }

    public long computeFees(long market, double amount, long businessType, long flags) {
        long errorCode = 0;
        this.feeLines.clear();
        prepare();
        // Index 0 is the total and index i+1 belongs to rule i. Rules that do not match keep an
        // empty line with a null label and zero amount.
        FeeLine[] feeLines = new FeeLine[(this.ruleCount + 1)];
        for (int i = 0; i < this.ruleCount + 1; i++) {
            feeLines[i] = new FeeLine(this);
        }
        for (int i = 0; i < this.ruleCount; i++) {
            // A rule matches when market and businessType are equal and its flags are at least the
            // requested flags. A zero maxFee or minFee means no cap or floor. For example, amount
            // 50000 at rate 0.00003 gives 1.5, which is raised to a minFee of 5.
            if (((FeeRule) this.rules.get(i)).market == market && ((FeeRule) this.rules.get(i)).businessType == businessType && ((FeeRule) this.rules.get(i)).flags >= flags) {
                double calculated = amount * ((FeeRule) this.rules.get(i)).rate;
                if (((FeeRule) this.rules.get(i)).maxFee != 0.0d && calculated > ((FeeRule) this.rules.get(i)).maxFee) {
                    calculated = ((FeeRule) this.rules.get(i)).maxFee;
                }
                if (((FeeRule) this.rules.get(i)).minFee != 0.0d && calculated < ((FeeRule) this.rules.get(i)).minFee) {
                    calculated = ((FeeRule) this.rules.get(i)).minFee;
                }
                feeLines[i + 1].label = ((FeeRule) this.rules.get(i)).feeName;
                feeLines[i + 1].feeType = ((FeeRule) this.rules.get(i)).businessType;
                feeLines[i + 1].amount = calculated;
                errorCode++;
                feeLines[0].amount += calculated;
            }
        }
        feeLines[0].feeType = businessType;
        feeLines[0].label = "总费用";
        for (int i = 0; i < this.ruleCount + 1; i++) {
            this.feeLines.add(feeLines[i]);
        }
        // One more than the number of matching rules, so 1 means none applied.
        return 1 + errorCode;
    }

    public long computeVolume(long market, double amount, long businessType, double price, long lotSize) {
        prepare();
        double total = 0.0d;
        double remaining = amount;
        for (int i = 0; i < this.ruleCount; i++) {
            // Only rules with flag bit 1 set count. Beyond a threshold, the rule's fixed fee comes
            // off the cash; in range, its rate is added to the per-unit markup.
            if (((FeeRule) this.rules.get(i)).market == market && ((FeeRule) this.rules.get(i)).businessType == businessType && (((FeeRule) this.rules.get(i)).flags & 1) > 0) {
                if (((FeeRule) this.rules.get(i)).maxThreshold != 0.0d && amount > ((FeeRule) this.rules.get(i)).maxThreshold) {
                    remaining -= ((FeeRule) this.rules.get(i)).maxFee;
                } else if (((FeeRule) this.rules.get(i)).minThreshold != 0.0d && amount < ((FeeRule) this.rules.get(i)).minThreshold) {
                    remaining -= ((FeeRule) this.rules.get(i)).minFee;
                } else {
                    total += ((FeeRule) this.rules.get(i)).rate;
                }
            }
        }
        // Cash used up by fixed fees gives volume 0.
        if (remaining < 1.0E-5d) {
            remaining = 0.0d;
        }
        // Example: amount 10000, one in-range rule at rate 0.001, price 10 and lotSize 100 give
        // 10000 / 10.01 = 999, rounded down to 900. A lotSize of 0 throws ArithmeticException.
        long quotient = (long) (remaining / ((1.0d + total) * price));
        return quotient - (quotient % lotSize);
    }

    /**
     * Runs only while calculated is false. clear() sets that state and also empties the rules, and
     * addRule sets calculated back to false.
     */
    long prepare() {
        if (!this.calculated) {
            // Set first so that the nested computeFees calls, which call prepare, return at once
            // instead of recursing.
            this.calculated = true;
            for (int i = 0; i < this.ruleCount; i++) {
                if (((FeeRule) this.rules.get(i)).maxFee != 0.0d) {
                    // This is the amount at which rate times amount reaches the cap. maxFee 100 at
                    // rate 0.001 gives 100000; if that rule alone matches, the total fee is 100
                    // and maxThreshold becomes 100100.
                    double amount = ((FeeRule) this.rules.get(i)).maxFee / ((FeeRule) this.rules.get(i)).rate;
                    long matched = computeFees(((FeeRule) this.rules.get(i)).market, amount, ((FeeRule) this.rules.get(i)).businessType, ((FeeRule) this.rules.get(i)).flags);
                    // stored once the fee pass has produced a total
                    if (matched > 0L) {
                        ((FeeRule) this.rules.get(i)).maxThreshold = ((FeeLine) this.feeLines.get(0)).amount + amount;
                    }
                }
                // Likewise, minFee 5 at rate 0.001 gives 5000 and, if that rule alone matches,
                // minThreshold 5005.
                if (((FeeRule) this.rules.get(i)).minFee != 0.0d) {
                    double amount = ((FeeRule) this.rules.get(i)).minFee / ((FeeRule) this.rules.get(i)).rate;
                    long matched = computeFees(((FeeRule) this.rules.get(i)).market, amount, ((FeeRule) this.rules.get(i)).businessType, ((FeeRule) this.rules.get(i)).flags);
                    // stored once the fee pass has produced a total
                    if (matched > 0L) {
                        ((FeeRule) this.rules.get(i)).minThreshold = ((FeeLine) this.feeLines.get(0)).amount + amount;
                    }
                }
            }
            this.calculated = true;
        }
        return 0;
    }
}
