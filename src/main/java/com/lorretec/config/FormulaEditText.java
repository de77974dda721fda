package com.lorretec.config;

import android.content.Context;
import android.widget.EditText;

import com.ellatix.calculator.R;

/**
 * A field holding one part of a formula in the edit view and its guide.
 */
public class FormulaEditText extends EditText {
    public FormulaEditText(Context context) {
        super(context);
        setBackgroundResource(R.drawable.formula_normal_bg);
        setEditableFactory(new android.text.Editable.Factory() {
            @Override
            public android.text.Editable newEditable(CharSequence source) {
                return new FormulaEditable(source);
            }
        });
    }
}
