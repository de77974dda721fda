package com.ellatix.calculator.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An equation field, filled by the page's keyboard rather than the soft keyboard.
 */
public class EquationEditText extends EditText {
    public EquationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
