package com.lorretec.config;

/**
 * Solution lines as LaTeX: p/q as a fraction, x_1 with a braced subscript, and a power of ten
 * for scientific notation.
 */
public final class LatexConverter {
    private LatexConverter() {
    }

    public static String toLatex(String text) {
        return text.replaceAll("(\\d+)/(\\d+)", "\\\\frac{$1}{$2}")
                .replaceAll("_(\\w+)", "_{$1}")
                .replaceAll("E(-?\\d+)", "\\\\times10^{$1}");
    }
}
