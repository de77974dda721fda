/*
 * Checks the number and formula formatters under both decimal conventions by setting the four
 * NumberSymbols fields directly. Two fields hold the plain symbols used for output, and two hold
 * regex-escaped forms used for splitting. These fields are static and shared by every formatter,
 * so an @After step puts the dot convention back for the tests that follow.
 */
package com.lorretec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class FormattingTest {

    private static void useComma(boolean comma) {
        NumberSymbols.inputDot = comma ? "," : ".";
        // The dot is escaped in the regex forms, since a bare . matches any character.
        NumberSymbols.inputDotRegular = comma ? "," : "\\.";
        NumberSymbols.numberSeparator = comma ? "." : ",";
        NumberSymbols.numberSeparatorRegular = comma ? "\\." : ",";
    }

    @After
    public void dotAgain() {
        useComma(false);
    }

    @Test
    public void numbersAreRoundedAndGroupedInBothSymbols() {
        useComma(false);
        // How much is kept depends on size: 1/3 keeps ten decimals, while 12345678901.25 loses its
        // fraction. Whole values such as 9999999² = 99,999,980,000,001 show in full with grouping.
        // Very large and very small values stay in E notation without a trailing .0, and -0.0
        // becomes 0.
        assertEquals("0.3", NumberFormatter.format("0.30000000000000004"));
        assertEquals("1,234,567.891", NumberFormatter.format("1234567.891"));
        assertEquals("-1,234", NumberFormatter.format("-1234.0"));
        assertEquals("0.3333333333", NumberFormatter.format(Double.toString(1 / 3.0)));
        assertEquals("12,345,678,902", NumberFormatter.format(Double.toString(12345678901.0 + 1)));
        assertEquals("99,999,980,000,001", NumberFormatter.format(Double.toString(9999999.0 * 9999999)));
        assertEquals("12,345,678,901", NumberFormatter.format("12345678901.25"));
        assertEquals("1E20", NumberFormatter.format("1.0E20"));
        assertEquals("1.5E-10", NumberFormatter.format("1.5E-10"));
        assertEquals("0", NumberFormatter.format("-0.0"));
        // With the comma, the roles swap: the dot groups digits and the comma marks decimals, also
        // inside an E mantissa.
        useComma(true);
        assertEquals("1.234.567,891", NumberFormatter.format("1234567.891"));
        assertEquals("2,5E-10", NumberFormatter.format("2.5E-10"));
    }

    @Test
    public void formulasAndClipboardTextFollowTheSymbols() throws Exception {
        useComma(true);
        // FormulaFormatter takes a formula in the other convention and rewrites it for the current
        // one. Clipboard text is converted to and from a dot form without grouping, with null for
        // non-numbers. calculate returns the formatted result, here 1234.5 × 2 = 2469, grouped
        // with the current separator.
        assertEquals("1.234,5+2,25", FormulaFormatter.format("1,234.5+2.25"));
        assertEquals("1234.5", ResultFormatter.toClipboardText("1.234,5"));
        assertEquals("2,5", ResultFormatter.fromClipboardText("2.5"));
        assertNull(ResultFormatter.fromClipboardText("two"));
        assertEquals("2.469", CalculatorViewHelper.calculate("1.234,5×2"));
        useComma(false);
        assertEquals("1,234.5+2.25", FormulaFormatter.format("1.234,5+2,25"));
        assertEquals("2,469", CalculatorViewHelper.calculate("1,234.5×2"));
    }
}
