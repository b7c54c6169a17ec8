package obnonia.qlmobile.tools;

import java.math.BigDecimal;

/**
 * Moves an entered order price one tick, the smallest step at the stock's price digits (0.01
 * for two digits), and writes it back with that many digits. Text that is not a number comes
 * back unchanged.
 */
public class PriceStepCalculator {
    public static String add(String price, int digits) {
        return step(price, digits, 1);
    }

    /** Never goes below zero. */
    public static String subtract(String price, int digits) {
        return step(price, digits, -1);
    }

    private static String step(String price, int digits, int direction) {
        BigDecimal value;
        try {
            value = new BigDecimal(price.trim());
        } catch (RuntimeException e) {
            return price;
        }
        int scale = Math.max(digits, 0);
        BigDecimal result = value.add(BigDecimal.ONE.movePointLeft(scale).multiply(BigDecimal.valueOf(direction)));
        if (result.signum() < 0)
            result = BigDecimal.ZERO;
        return result.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
