package com.lorretec.config;

import android.content.Context;

import com.ellatix.calculator.R;

/**
 * The decimal symbol and the digit-group separator in use, plain and as a regular expression.
 */
public final class NumberSymbols {
    public static String inputDot = ".";
    public static String inputDotRegular = "\\.";
    public static String numberSeparator = ",";
    public static String numberSeparatorRegular = ",";

    private NumberSymbols() {
    }

    /** Loads the symbols of the saved choice. */
    public static void load(Context context) {
        boolean dotMode = AppSettings.INSTANCE.isUseDot();
        inputDot = context.getString(dotMode ? R.string.input_dot : R.string.input_dot_comma);
        inputDotRegular = context.getString(dotMode ? R.string.input_dot_regular : R.string.input_dot_regular_comma);
        numberSeparator = context.getString(dotMode ? R.string.number_separator : R.string.number_separator_comma);
        numberSeparatorRegular = context.getString(dotMode ? R.string.number_separator_regular : R.string.number_separator_regular_comma);
    }
}
