package com.lorretec.config;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ellatix.calculator.R;
import com.ellatix.calculator.model.core.ArityException;
import com.ellatix.calculator.model.core.ExpressionEvaluator;
import com.ellatix.calculator.model.core.SyntaxException;
import com.ellatix.calculator.ui.widget.CellLayout;
import com.ellatix.calculator.ui.widget.ItemView;

/**
 * Key handling and evaluation of the calculator pages and the floating calculator. As the
 * formula's TextWatcher it previews the value while typing; "=" evaluates.
 */
public class CalculatorViewHelper implements TextWatcher, CellLayout.ItemClickListener, CellLayout.ItemLongClickListener {
    private final FloatCalculatorContract.Display display;
    private CalculatorState state = CalculatorState.INPUT;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The whole formula the watcher saw; keys may be typing into a part of it. */
    private Editable watchedFormula;
    /**
     * Previews run after the change that asked for them, once the display lines have settled: a
     * symbol change rewrites the formula and then the result.
     */
    private final Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == CalculatorState.INPUT) {
                preview(watchedFormula.toString());
            }
        }
    };

    public CalculatorViewHelper(FloatCalculatorContract.Display display) {
        this.display = display;
    }

    public CalculatorState getState() {
        return state;
    }

    public void setState(CalculatorState state) {
        this.state = state;
    }

    /**
     * The value of a shown formula, shown in turn.
     *
     * @throws SyntaxException  for a malformed formula
     * @throws ArithmeticException when the value is not a number (division by zero, for one)
     */
    public static String calculate(String formula) throws SyntaxException {
        String plain = formula.replace(NumberSymbols.numberSeparator, "").replace(NumberSymbols.inputDot, ".");
        double value = ExpressionEvaluator.evaluate(plain);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ArithmeticException("Not a number: " + formula);
        }
        return NumberFormatter.format(Double.toString(value));
    }

    /** A formula that is one number has nothing to work out. */
    private static boolean isPlainNumber(String formula) {
        return formula.matches("-?[0-9" + NumberSymbols.inputDotRegular + NumberSymbols.numberSeparatorRegular + "]*(E-?[0-9]+)?");
    }

    public void evaluate() {
        String formula = display.getFormulaText().toString();
        if (TextUtils.isEmpty(formula) || state == CalculatorState.EVALUATE) {
            return;
        }
        state = CalculatorState.EVALUATE;
        if (isPlainNumber(formula)) {
            display.onEvaluated(formula, "", -1);
            return;
        }
        try {
            display.onEvaluated(formula, calculate(formula), -1);
        } catch (SyntaxException | ArityException e) {
            display.onEvaluated(formula, "", R.string.error_syntax);
        } catch (ArithmeticException e) {
            display.onEvaluated(formula, "", R.string.error_math);
        }
    }

    private void preview(String formula) {
        String result = "";
        if (!isPlainNumber(formula)) {
            try {
                result = calculate(formula);
            } catch (SyntaxException | RuntimeException e) {
                // An unfinished formula has no value yet.
            }
        }
        display.onEvaluated(formula, result, -1);
    }

    /** The text a key adds to the formula. */
    private static String keyText(ItemView key) {
        int id = key.getId();
        if (id == R.id.input_dot) {
            return NumberSymbols.inputDot;
        } else if (id == R.id.input_sin || id == R.id.input_cos || id == R.id.input_tan
                || id == R.id.input_ln || id == R.id.input_log) {
            return key.getText() + "(";
        } else if (id == R.id.input_sqrt) {
            return "√(";
        } else if (id == R.id.input_square) {
            return "²";
        } else if (id == R.id.input_power) {
            return "^";
        }
        return key.getText().toString();
    }

    /** After a result, these keys start a new formula; operators go on from the result. */
    private static boolean startsOperand(int id) {
        return id != R.id.input_add && id != R.id.input_sub && id != R.id.input_mul && id != R.id.input_div
                && id != R.id.input_percent && id != R.id.input_square && id != R.id.input_power
                && id != R.id.input_factorial;
    }

    /** Opens a parenthesis, or closes one where an open one has an operand before the key. */
    private static String bracket(String formula) {
        int open = 0;
        for (int i = 0; i < formula.length(); i++) {
            if (formula.charAt(i) == '(') {
                open++;
            } else if (formula.charAt(i) == ')') {
                open--;
            }
        }
        char last = formula.isEmpty() ? '(' : formula.charAt(formula.length() - 1);
        boolean afterOperand = Character.isLetterOrDigit(last) || ")%!²π".indexOf(last) >= 0;
        return open > 0 && afterOperand ? ")" : "(";
    }

    @Override
    public void onItemClick(ItemView key) {
        int id = key.getId();
        if (state == CalculatorState.EVALUATE) {
            return;
        }
        Editable formula = display.getFormulaText();
        if (id == R.id.input_equal) {
            evaluate();
            return;
        }
        boolean finished = state == CalculatorState.RESULT || state == CalculatorState.ERROR;
        state = CalculatorState.INPUT;
        if (id == R.id.input_clear) {
            formula.clear();
        } else if (id == R.id.input_back) {
            if (formula.length() > 0) {
                formula.delete(formula.length() - 1, formula.length());
            }
        } else {
            if (finished && startsOperand(id)) {
                formula.clear();
            }
            formula.append(id == R.id.input_bracket ? bracket(formula.toString()) : keyText(key));
        }
    }

    @Override
    public void onItemLongClick(ItemView key) {
        if (key.getId() == R.id.input_back && state != CalculatorState.EVALUATE) {
            state = CalculatorState.INPUT;
            display.getFormulaText().clear();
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
        if (state == CalculatorState.INPUT) {
            watchedFormula = s;
            handler.removeCallbacks(previewRunnable);
            handler.post(previewRunnable);
        }
    }
}
