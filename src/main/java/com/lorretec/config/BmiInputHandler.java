/*
 * Turns BMI keypad presses into edits of the field the callback reports as focused. When it is
 * registered as a TextWatcher, it asks the same callback to recalculate after each change. Key
 * clicks use the callback without a null check, so setCallback must run before the keypad is used.
 * afterTextChanged quietly skips a null callback.
 */
package com.lorretec.config;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellatix.calculator.R;
import com.ellatix.calculator.bmi.BmiEditText;
import com.ellatix.calculator.ui.widget.CellLayout;
import com.ellatix.calculator.ui.widget.ItemView;

/**
 * The BMI keypad types into the focused field; every change of a field recalculates.
 */
public class BmiInputHandler implements TextWatcher, CellLayout.ItemClickListener, CellLayout.ItemLongClickListener {
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(ItemView key) {
        BmiEditText field = callback.getCurrentFocusEditText();
        Editable text = field.getText();
        int id = key.getId();
        if (id == R.id.input_back) {
            if (text.length() > 0) {
                // Back removes only the last character and leaves an empty field as it is.
                text.delete(text.length() - 1, text.length());
            }
        } else if (id == R.id.input_dot) {
            // A second decimal symbol is refused, so a field holds at most one.
            if (text.toString().indexOf(NumberSymbols.inputDot) < 0) {
                // On an empty field the symbol follows a leading 0, so the field never starts with
                // a bare decimal symbol.
                text.append(text.length() == 0 ? "0" + NumberSymbols.inputDot : NumberSymbols.inputDot);
            }
        } else {
            text.append(key.getText());
        }
    }

    @Override
    public void onItemLongClick(ItemView key) {
        if (key.getId() == R.id.input_back) {
            callback.getCurrentFocusEditText().setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) {
            callback.recalculate();
        }
    }

    public interface Callback {
        void recalculate();

        /** The field that keys type into. */
        BmiEditText getCurrentFocusEditText();
    }
}
