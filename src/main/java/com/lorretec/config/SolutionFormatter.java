/*
 * Turns solved values into display lines. The real and complex lists each filter the solutions,
 * and number picks either a fraction or NumberFormatter's decimal. The two format switches are
 * static, so a toggle changes the form for every later call.
 */
package com.lorretec.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes solutions as "name=value", each section (real, complex) in its own form: fractions
 * where a value is one (denominators up to 1000), or decimals.
 */
public final class SolutionFormatter {
    private static final int MAX_DENOMINATOR = 1000;

    private static boolean realFraction = true;
    private static boolean complexFraction = true;

    private SolutionFormatter() {
    }

    public static void toggleRealFormat() {
        realFraction = !realFraction;
    }

    public static void toggleComplexFormat() {
        complexFraction = !complexFraction;
    }

    public static List<String> getRealSolutions(List<SolveBean> solutions) {
        List<String> lines = new ArrayList<>();
        for (SolveBean solution : solutions) {
            if (solution.isReal()) {
                lines.add(solution.name + "=" + number(solution.real, realFraction));
            }
        }
        return lines;
    }

    public static List<String> getComplexSolutions(List<SolveBean> solutions) {
        List<String> lines = new ArrayList<>();
        for (SolveBean solution : solutions) {
            if (!solution.isReal()) {
                StringBuilder line = new StringBuilder(solution.name).append('=');
                // A zero real part is left out, and the sign then stands alone only when negative:
                // real 0.5 with imaginary -1 gives "x=1/2-i", and real 0 with imaginary 2 gives
                // "x=2i".
                if (solution.real != 0) {
                    line.append(number(solution.real, complexFraction));
                }
                if (solution.imaginary < 0) {
                    line.append('-');
                } else if (solution.real != 0) {
                    line.append('+');
                }
                double size = Math.abs(solution.imaginary);
                if (size != 1) {
                    line.append(number(size, complexFraction));
                }
                lines.add(line.append('i').toString());
            }
        }
        return lines;
    }

    /** p/q when asked for and the value is such a fraction, else the shown decimal. */
    static String number(double value, boolean fraction) {
        // Whole numbers skip the search, and the smallest denominator within 1e-9 wins; for
        // example, 0.75 fails at 2 and 3 and gives "3/4", and -0.5 gives "-1/2".
        if (fraction && value != Math.rint(value)) {
            for (int q = 2; q <= MAX_DENOMINATOR; q++) {
                double p = Math.rint(value * q);
                if (Math.abs(value - p / q) < 1e-9) {
                    return (long) p + "/" + q;
                }
            }
        }
        // Double.toString can give forms such as "1.0E-5", which the BigDecimal in NumberFormatter
        // still parses.
        return NumberFormatter.format(Double.toString(value));
    }
}
