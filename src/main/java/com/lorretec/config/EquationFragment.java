/*
 * Builds the equation page, whose keyboard edits whichever of the two equation fields last took
 * focus. Focusing a field or pressing any key hides the solution panel. The switch key shows or
 * hides the second equation through the display's bracket. Solve passes the first equation, plus
 * the second when the bracket shows, to EquationSolver. It then shows the returned list, or the
 * message the SolveException names. Back first closes an open solution panel. The format callbacks
 * toggle how real or complex solutions are written and redraw only that kind.
 */
package com.lorretec.config;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellatix.calculator.R;
import com.ellatix.calculator.equation.view.EquationDisplayView;
import com.ellatix.calculator.equation.view.EquationResultLayout;
import com.ellatix.calculator.ui.widget.CellLayout;
import com.ellatix.calculator.ui.widget.ItemView;

import java.util.List;

/**
 * The equation page: its keyboard types into the focused equation; the switch key toggles between
 * one equation and a system of two; the solve key shows the solutions over the keyboard.
 */
public class EquationFragment extends CalculatorFragment implements CellLayout.ItemClickListener,
        EquationResultLayout.SolutionFormatListener {
    private EquationDisplayView displayView;
    private EquationResultLayout resultLayout;
    private View resultScroll;
    /**
     * The field keys type into. Both the focus listener and focus() set it, and it starts as the
     * first equation.
     */
    private EditText focused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_equation, container, false);
        displayView = (EquationDisplayView) root.findViewById(R.id.equation_display);
        resultLayout = (EquationResultLayout) root.findViewById(R.id.equation_result);
        resultLayout.setSolutionFormatChangeListener(this);
        resultScroll = root.findViewById(R.id.equation_result_scroll);
        ((CellLayout) root.findViewById(R.id.equation_input_layout)).setOnItemClickListener(this);
        // The page opens with a single equation in x and no second field shown.
        displayView.hideBracket(false);

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focused = (EditText) v;
                    // Taking focus in either field closes any solutions on show.
                    hideResults();
                }
            }
        };
        displayView.getFormula().setOnFocusChangeListener(focusListener);
        displayView.getSubFormula().setOnFocusChangeListener(focusListener);
        focused = displayView.getFormula();
        // Focusing the first equation also runs the focus listener, which sets focused again.
        focused.requestFocus();
        return root;
    }

    private void hideResults() {
        resultScroll.setVisibility(View.GONE);
    }

    private void focus(EditText field) {
        focused = field;
        field.requestFocus();
    }

    @Override
    public void onItemClick(ItemView key) {
        int id = key.getId();
        // Read before the branches, so back and typed keys edit the field that had focus when the
        // key was pressed.
        Editable text = focused.getText();
        // Every key hides the panel first. Solve shows it again only on success, so a failed solve
        // leaves it hidden.
        hideResults();
        if (id == R.id.eq_solve) {
            solve();
        } else if (id == R.id.eq_switch) {
            if (displayView.isBracketVisible()) {
                displayView.hideBracket(true);
                // Leaving system mode empties the second equation and moves focus back to the
                // first, so no key types into a hidden field.
                displayView.getSubFormula().setText("");
                focus(displayView.getFormula());
            } else {
                displayView.showBracket();
                focus(displayView.getSubFormula());
            }
        } else if (id == R.id.input_clear) {
            // Clear empties both equations, whichever field has focus.
            displayView.getFormula().setText("");
            displayView.getSubFormula().setText("");
        } else if (id == R.id.input_back) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (id == R.id.input_dot) {
            // The decimal symbol is appended as it is, with no leading 0 and no check for one
            // already present.
            text.append(NumberSymbols.inputDot);
        } else {
            text.append(key.getText());
        }
    }

    private void solve() {
        // A null second equation makes EquationSolver solve one equation in x. With the bracket
        // shown, the two fields form a system in x and y.
        String second = displayView.isBracketVisible() ? displayView.getSubFormula().getText().toString() : null;
        try {
            List<SolveBean> solutions = EquationSolver.solve(displayView.getFormula().getText().toString(), second);
            resultLayout.setSolveBean(solutions);
            resultLayout.refreshAllSolutions();
            // The panel is made visible only after the new solutions are set and drawn.
            resultScroll.setVisibility(View.VISIBLE);
        } catch (EquationSolver.SolveException e) {
            // The exception carries the string resource of the reason, such as no solution or an
            // unsupported form.
            MessageHelper.show(getString(e.messageId));
        }
    }

    @Override
    public void onRealFormatSelected() {
        // Toggles the shared real format, then redraws only the real solutions.
        SolutionFormatter.toggleRealFormat();
        resultLayout.refreshRealSolutions();
    }

    @Override
    public void onComplexFormatSelected() {
        SolutionFormatter.toggleComplexFormat();
        resultLayout.refreshComplexSolutions();
    }

    @Override
    public boolean onBackPressed() {
        // The null check covers a back press that arrives before onCreateView has set
        // resultScroll.
        if (resultScroll != null && resultScroll.getVisibility() == View.VISIBLE) {
            hideResults();
            return true;
        }
        return false;
    }
}
