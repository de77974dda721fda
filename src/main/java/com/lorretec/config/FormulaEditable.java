package com.lorretec.config;

import android.text.SpannableStringBuilder;

/**
 * The Editable of a formula line.
 */
public class FormulaEditable extends SpannableStringBuilder {
    public FormulaEditable(CharSequence source) {
        super(source);
    }
}
