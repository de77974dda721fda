package com.lorretec.config;

/**
 * Writes a shown formula again after the decimal symbol changed: the two choices swap the decimal
 * symbol and the digit-group separator, so each one of the previous choice becomes the current
 * one's.
 */
public final class FormulaFormatter {
    private FormulaFormatter() {
    }

    public static String format(String formula) {
        // The previous choice's decimal symbol is the current separator, and the other way round.
        char previousDot = NumberSymbols.numberSeparator.charAt(0);
        char previousSeparator = NumberSymbols.inputDot.charAt(0);
        StringBuilder builder = new StringBuilder(formula.length());
        for (int i = 0; i < formula.length(); i++) {
            char c = formula.charAt(i);
            if (c == previousDot) {
                builder.append(NumberSymbols.inputDot);
            } else if (c == previousSeparator) {
                builder.append(NumberSymbols.numberSeparator);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
