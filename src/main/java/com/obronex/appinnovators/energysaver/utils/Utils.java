/*
 * Static helpers that round doubles or floats to a number of decimal places by scaling by ten to
 * that power, rounding, and scaling back. They also format numbers as US-style currency,
 * percentages or grouped numbers.
 */
package com.obronex.appinnovators.energysaver.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class Utils {
    public static double roundToDecimals(double number, int decimals) {
        double tenPowerNDecimals = Math.pow(10.0, decimals);
        // Math.round breaks ties toward positive infinity: 1.25 to 1 decimal gives 12.5, then 13,
        // then 1.3, but -1.25 gives -12, then -1.2.
        return Math.round(number * tenPowerNDecimals) / tenPowerNDecimals;

    }

    public static double roundToDecimals(double number, int decimals, boolean roundUp) {
        double tenPowerNDecimals = Math.pow(10.0, decimals);
        double result;
        if (roundUp)
            result = Math.ceil(number * tenPowerNDecimals);
        else
            result = Math.floor(number * tenPowerNDecimals);
        return result / tenPowerNDecimals;

    }

    public static double roundUpToDecimals(float number, int decimals) {
        double tenPowerNDecimals = Math.pow(10.0, decimals);
        return Math.ceil(number * tenPowerNDecimals) / tenPowerNDecimals;

    }

    public static double roundDownToDecimals(float number, int decimals) {
        double tenPowerNDecimals = Math.pow(10.0, decimals);
        return Math.floor(number * tenPowerNDecimals) / tenPowerNDecimals;
    }

    public static String formatAsCurrency(long curr) {
        // Whole amounts print with cents, so the .00 is removed: 1234 becomes $1,234.
        return NumberFormat.getCurrencyInstance(Locale.US).format(curr).replace(".00", "");
    }

    public static String formatAsCurrency(double curr) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(curr);
    }

    public static String formatAsPercentage(double percentage) {
        NumberFormat format = NumberFormat.getPercentInstance(Locale.US);
        // The percent format multiplies by 100 and shows no decimals; ties round away from zero
        // for negatives and toward zero otherwise, so 0.125 gives 12% and -0.125 gives -13%.
        if (percentage < 0)
            format.setRoundingMode(RoundingMode.HALF_UP);
        else
            format.setRoundingMode(RoundingMode.HALF_DOWN);
        return format.format(percentage);
    }

    public static String formatWithSeparators(float number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }
}
