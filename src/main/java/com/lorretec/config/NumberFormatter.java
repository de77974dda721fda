package com.lorretec.config;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Writes a plain number (Java notation, '.' as the decimal point) for display: rounded to ten
 * significant digits but never into the integer part below 10^15, in scientific notation when very
 * large or small, with the current decimal symbol and digit grouping.
 */
public final class NumberFormatter {
    private static final int SIGNIFICANT_DIGITS = 10;

    private NumberFormatter() {
    }

    public static String format(String number) {
        BigDecimal value;
        try {
            value = new BigDecimal(number.trim());
            // Digits of the integer part are never rounded away below the scientific bound.
            int integerDigits = value.precision() - value.scale();
            int digits = integerDigits < 16 ? Math.max(SIGNIFICANT_DIGITS, integerDigits) : SIGNIFICANT_DIGITS;
            value = value.round(new MathContext(digits));
        } catch (NumberFormatException e) {
            return number;
        }
        if (value.signum() == 0) {
            return "0";
        }
        value = value.stripTrailingZeros();
        int exponent = value.precision() - value.scale() - 1;
        if (exponent >= 15 || exponent < -9) {
            BigDecimal mantissa = value.movePointLeft(exponent).stripTrailingZeros();
            return group(mantissa.toPlainString()) + "E" + exponent;
        }
        return group(value.toPlainString());
    }

    /** Groups the integer part of a plain number by thousands and sets the decimal symbol. */
    static String group(String plain) {
        String sign = plain.startsWith("-") ? "-" : "";
        String digits = sign.isEmpty() ? plain : plain.substring(1);
        int point = digits.indexOf('.');
        String integer = point < 0 ? digits : digits.substring(0, point);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            if (i > 0 && (integer.length() - i) % 3 == 0) {
                builder.append(NumberSymbols.numberSeparator);
            }
            builder.append(integer.charAt(i));
        }
        if (point >= 0) {
            builder.append(NumberSymbols.inputDot).append(digits.substring(point + 1));
        }
        return sign + builder;
    }
}
