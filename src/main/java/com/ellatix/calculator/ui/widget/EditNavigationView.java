/*
 * Builds one FormulaEditText for each text passed to setParts and marks the selected piece through
 * its activated state. The arrow buttons and taps on a piece all change the selection through the
 * same onClick. getCurrentEditText gives the selected piece to the key handling, and a text change
 * in any piece reports all the pieces joined in order to the listener. getCurrentEditText needs
 * setParts to have created at least one piece, because it indexes the list directly.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellatix.calculator.R;
import com.lorretec.config.FormulaEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit view: the formula split into its parts, one field each, with "<" and ">" to move
 * between them. Keys go to the current part; each change is handed to the listener as the whole
 * formula again.
 */
public class EditNavigationView extends LinearLayout implements View.OnClickListener {
    private TextView contentView;
    private LinearLayout partsLayout;
    private final List<EditText> parts = new ArrayList<>();
    /**
     * Index in parts of the selected piece; only select changes it, and only to a valid index.
     */
    private int current;
    private OnFormulaChangedListener listener;

    public EditNavigationView(Context context) {
        this(context, null);
    }

    public EditNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.edit_navigation, this);
        contentView = (TextView) findViewById(R.id.edit_content);
        partsLayout = (LinearLayout) findViewById(R.id.edit_parts);
        findViewById(R.id.edit_previous).setOnClickListener(this);
        findViewById(R.id.edit_next).setOnClickListener(this);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setParts(List<String> texts, OnFormulaChangedListener listener) {
        // The new listener is attached only after all the new pieces exist, so any report joins
        // the complete new set.
        this.listener = null;
        parts.clear();
        partsLayout.removeAllViews();
        for (String text : texts) {
            final FormulaEditText part = new FormulaEditText(getContext());
            part.setText(text);
            part.setShowSoftInputOnFocus(false);
            part.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field of the outer view, so the watcher uses whichever listener is
                    // current rather than the one that existed when it was created.
                    if (EditNavigationView.this.listener != null) {
                        EditNavigationView.this.listener.onFormulaChanged(getFormula());
                    }
                }
            });
            // A tap on a piece reaches onClick, which selects the piece by its position in parts.
            part.setOnClickListener(this);
            parts.add(part);
            partsLayout.addView(part);
        }
        this.listener = listener;
        // The last piece starts selected; with no pieces, select ignores −1 and current keeps its
        // old value.
        select(parts.size() - 1);
    }

    public String getFormula() {
        StringBuilder builder = new StringBuilder();
        for (EditText part : parts) {
            builder.append(part.getText());
        }
        return builder.toString();
    }

    public EditText getCurrentEditText() {
        return parts.get(current);
    }

    private void select(int index) {
        // Out-of-range indexes are ignored, so "<" on the first piece and ">" on the last do
        // nothing.
        if (index < 0 || index >= parts.size()) {
            return;
        }
        current = index;
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).setActivated(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_previous) {
            select(current - 1);
        } else if (v.getId() == R.id.edit_next) {
            select(current + 1);
        } else {
            // Any other view is taken as a piece; indexOf gives −1 for a view that is not in
            // parts, and select ignores −1.
            select(parts.indexOf(v));
        }
    }

    public interface OnFormulaChangedListener {
        void onFormulaChanged(String formula);
    }
}
