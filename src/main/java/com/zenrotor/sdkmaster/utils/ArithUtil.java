/*
 * Multiplies two doubles through BigDecimal and converts the exact product back to a double.
 */
package com.zenrotor.sdkmaster.utils;

import java.math.BigDecimal;

/**
 * Decimal arithmetic on doubles without binary rounding noise (0.1 * 3 gives 0.3).
 */
public class ArithUtil {

    public static double mul(double v1, double v2) {
        // Double.toString gives the shortest decimal, so 0.1 enters as exactly 0.1.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
