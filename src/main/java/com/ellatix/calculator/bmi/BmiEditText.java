package com.ellatix.calculator.bmi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorretec.config.NumberSymbols;

/**
 * A height or weight field, filled by the page's keypad rather than the soft keyboard.
 */
public class BmiEditText extends EditText {
    public BmiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    /** The number typed, with the current decimal symbol; 0 for a lone symbol. */
    public double getNumber() {
        String text = getText().toString().replace(NumberSymbols.inputDot, ".");
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
