package com.lorretec.config;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ellatix.calculator.ui.widget.CalculatorDisplayPopupView;
import com.ellatix.calculator.ui.widget.EditNavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy, paste and edit for one display line. The popup type tells which items a long press
 * offers; edit splits the formula into parts that the edit view changes one at a time.
 */
public class DisplayEditHelper {
    /** No popup. */
    public static final int POPUP_NONE = 1;
    public static final int POPUP_COPY = 2;
    public static final int POPUP_PASTE = 3;
    public static final int POPUP_EDIT_COPY = 4;
    public static final int POPUP_ALL = 5;

    private final EditText displayView;
    private EditNavigationView editView;
    private boolean editing;
    private PopupWindow popup;
    private CalculatorViewHelper viewHelper;
    private OnFormulaEditViewListener listener;

    public DisplayEditHelper(EditText displayView) {
        this.displayView = displayView;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) displayView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clipboardNumber() {
        ClipboardManager clipboard = clipboard();
        return clipboard.hasText() ? ResultFormatter.fromClipboardText(clipboard.getText()) : null;
    }

    /**
     * Nothing while editing or for an empty line without a number to paste; paste for an empty
     * line; copy for a single number; edit and copy for a longer formula, with paste as well when
     * the clipboard holds a number.
     */
    public int getPopupType() {
        if (editing) {
            return POPUP_NONE;
        }
        boolean canPaste = clipboardNumber() != null;
        String text = displayView.getText().toString();
        if (text.isEmpty()) {
            return canPaste ? POPUP_PASTE : POPUP_NONE;
        }
        if (split(text).size() == 1) {
            return POPUP_COPY;
        }
        return canPaste ? POPUP_ALL : POPUP_EDIT_COPY;
    }

    /**
     * Wires the items of a popup shown for this line.
     *
     * @param source which line the popup belongs to (7 the formula, 8 the result)
     */
    public void showPopup(CalculatorDisplayPopupView view, int source, PopupWindow popup) {
        this.popup = popup;
        view.setOnItemClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboard().setText(ResultFormatter.toClipboardText(displayView.getText().toString()));
                dismissPopup();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                startEdit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = clipboardNumber();
                if (number != null) {
                    displayView.getText().append(number);
                }
                dismissPopup();
            }
        });
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** The formula's parts: numbers, names and single other characters. */
    static List<String> split(String formula) {
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < formula.length()) {
            int start = i;
            if (isNumberChar(formula.charAt(i))) {
                while (i < formula.length() && isNumberChar(formula.charAt(i))) {
                    i++;
                }
            } else if (Character.isLetter(formula.charAt(i))) {
                while (i < formula.length() && Character.isLetter(formula.charAt(i))) {
                    i++;
                }
            } else {
                i++;
            }
            parts.add(formula.substring(start, i));
        }
        return parts;
    }

    private static boolean isNumberChar(char c) {
        return Character.isDigit(c) || NumberSymbols.inputDot.indexOf(c) >= 0 || NumberSymbols.numberSeparator.indexOf(c) >= 0;
    }

    public void startEdit() {
        if (editing) {
            return;
        }
        List<String> parts = split(displayView.getText().toString());
        if (parts.isEmpty()) {
            return;
        }
        editing = true;
        if (viewHelper != null) {
            // Edits change the formula, so its value is previewed again.
            viewHelper.setState(CalculatorState.INPUT);
        }
        editView = new EditNavigationView(displayView.getContext());
        editView.setContent("<<< " + displayView.getText() + " >>>");
        editView.setParts(parts, new EditNavigationView.OnFormulaChangedListener() {
            @Override
            public void onFormulaChanged(String formula) {
                displayView.setText(formula);
                editView.setContent("<<< " + formula + " >>>");
            }
        });
        if (listener != null) {
            listener.onEditStart(editView, parts);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public EditNavigationView getEditView() {
        return editView;
    }

    /** Ends editing; the formula keeps its edits. */
    public void stop() {
        if (!editing) {
            return;
        }
        editing = false;
        if (listener != null) {
            listener.onEditEnd(editView);
        }
        editView = null;
    }

    /** Closes an open popup and ends editing. */
    public void reset() {
        dismissPopup();
        stop();
    }

    public void setCalculatorViewHelper(CalculatorViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    public void setOnFormulaEditViewListener(OnFormulaEditViewListener listener) {
        this.listener = listener;
    }

    public interface OnFormulaEditViewListener {
        /** The edit view for the given parts is to be shown. */
        void onEditStart(EditNavigationView editView, List<String> parts);

        void onEditEnd(EditNavigationView editView);
    }
}
