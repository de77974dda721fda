/*
 * Runs the BMI screen. A display area holds the height and weight fields, and a keypad cell grid
 * sits beside it; both are wired to one BmiInputHandler that has this layout as its callback.
 * recalculate reads the fields that match the height and weight units in AppSettings and passes
 * them to BmiFormula. It stores the BMI and the two height-based bounds for the getters, then
 * writes the result text and the health label. After the first layout pass, the display and a
 * one-time hint bubble are sized once from ScreenUtils.
 */
package com.ellatix.calculator.bmi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.BmiFormula;
import com.lorretec.config.BmiInputHandler;
import com.lorretec.config.AppSettings;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.NumberFormatter;
import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.widget.CellLayout;

public class BmiCalculatorLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, BmiInputHandler.Callback {
    private LinearLayout inputButtonLayout;
    private BmiDisplayLayout displayLayout;
    private BmiEditText heightCmEditText;
    private BmiEditText weightKgEditText;
    private BmiEditText heightFtEditText;
    private BmiEditText heightInEditText;
    private BmiEditText weightStEditText;
    private BmiEditText weightLbEditText;

    private TextView resultText;
    private CellLayout inputCellLayout;
    private BmiInputHandler inputListener;
    /**
     * These hold the last computed values. An early return, or a height of zero in recalculate,
     * leaves them unchanged, so the getters keep returning the previous result.
     */
    private double bmi;
    private double highestHigh;
    private double lowestHigh;

    private TextView bmiBubble;

    public BmiCalculatorLayout(Context context) {
        super(context);
    }

    public BmiCalculatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BmiCalculatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks one of four branches from the unit pair: cm with kg or lb, ft+in with st+lb, cm with
     * st+lb, and a final branch for every other pair. In each branch a missing height or weight
     * clears the result and hides the health info.
     */
    @Override
    public void recalculate() {
        AppSettings bmiSettings = AppSettings.INSTANCE;
        if (bmiSettings.getHeightUnit().equals("cm") && !bmiSettings.getWeightUnit().equals("st+lb")) {
            // For lb, the same weightKgEditText field is read, because BmiDisplayLayout only swaps
            // the unit label between kg and lb.
            if (TextUtils.isEmpty(heightCmEditText.getText()) || TextUtils.isEmpty(weightKgEditText.getText())) {
                resultText.setText("");
                displayLayout.hideHealthyInfo();
                return;
            }

            double height = heightCmEditText.getNumber();
            double weight = weightKgEditText.getNumber();
            // A height that parses to zero returns without touching the display, so typing "0"
            // leaves the previous result on screen.
            if (height != 0) {
                bmi = BmiFormula.calculateBmi(weight, 0, height, 0);
                lowestHigh = BmiFormula.getLowestHigh(height, 0);
                highestHigh = BmiFormula.getHighestHigh(height, 0);
                // bmi + "" hands the formatter the output of Double.toString, for example "22.5"
                // for a bmi of 22.5.
                resultText.setText(NumberFormatter.format(bmi + ""));
                // Visibility is set before the label, and the label text is updated even when the
                // value falls outside the range where it is shown.
                setHealthyInfoState(bmi);
                setHealthyText(bmi);
            }
        } else if (bmiSettings.getHeightUnit().equals("ft+in") && bmiSettings.getWeightUnit().equals("st+lb")) {
            // Feet and inches count as one height, which is missing only when both are empty, and
            // stone and pounds work the same way. With 5 ft and an empty inch field, in stays 0,
            // so the height is 5 ft 0 in.
            if ((TextUtils.isEmpty(heightFtEditText.getText()) && TextUtils.isEmpty(heightInEditText.getText()))
                || (TextUtils.isEmpty(weightStEditText.getText()) && TextUtils.isEmpty(weightLbEditText.getText()))) {
                resultText.setText("");
                displayLayout.hideHealthyInfo();
                return;
            }

            double ft = 0;
            double in = 0;
            double st = 0;
            double lb = 0;
            if (!TextUtils.isEmpty(heightFtEditText.getText().toString())) {
                ft = heightFtEditText.getNumber();
            }
            if (!TextUtils.isEmpty(heightInEditText.getText().toString())) {
                in = heightInEditText.getNumber();
            }
            if (!TextUtils.isEmpty(weightStEditText.getText().toString())) {
                st = weightStEditText.getNumber();
            }
            if (!TextUtils.isEmpty(weightLbEditText.getText().toString())) {
                lb = weightLbEditText.getNumber();
            }

            if (ft != 0 || in != 0) {
                // Stone and pounds go in the first two arguments and feet and inches in the last
                // two. The cm branches pass the height with 0 as its second part.
                bmi = BmiFormula.calculateBmi(st, lb, ft, in);
                lowestHigh = BmiFormula.getLowestHigh(ft, in);
                highestHigh = BmiFormula.getHighestHigh(ft, in);
                resultText.setText(NumberFormatter.format(bmi + ""));
                setHealthyInfoState(bmi);
                setHealthyText(bmi);
            }
        } else if (bmiSettings.getHeightUnit().equals("cm") && bmiSettings.getWeightUnit().equals("st+lb")) {
            if (TextUtils.isEmpty(heightCmEditText.getText())
                || (TextUtils.isEmpty(weightLbEditText.getText()) && TextUtils.isEmpty(weightStEditText.getText()))) {
                resultText.setText("");
                displayLayout.hideHealthyInfo();
                return;
            }

            double height = heightCmEditText.getNumber();
            double st = 0;
            double lb = 0;
            if (!TextUtils.isEmpty(weightStEditText.getText().toString())) {
                st = weightStEditText.getNumber();
            }
            if (!TextUtils.isEmpty(weightLbEditText.getText().toString())) {
                lb = weightLbEditText.getNumber();
            }

            if (height != 0) {
                bmi = BmiFormula.calculateBmi(st, lb, height, 0);
                lowestHigh = BmiFormula.getLowestHigh(height, 0);
                highestHigh = BmiFormula.getHighestHigh(height, 0);
                resultText.setText(NumberFormatter.format(bmi + ""));
                setHealthyInfoState(bmi);
                setHealthyText(bmi);
            }
        } else {
            // Reached for every unit pair not matched above, such as ft+in with kg or lb. The
            // weight comes from the single weight field.
            if ((TextUtils.isEmpty(heightFtEditText.getText()) && TextUtils.isEmpty(heightInEditText.getText()))
                || TextUtils.isEmpty(weightKgEditText.getText())) {
                resultText.setText("");
                displayLayout.hideHealthyInfo();
                return;
            }

            double ft = 0;
            double in = 0;
            if (!TextUtils.isEmpty(heightFtEditText.getText().toString())) {
                ft = heightFtEditText.getNumber();
            }
            if (!TextUtils.isEmpty(heightInEditText.getText().toString())) {
                in = heightInEditText.getNumber();
            }
            double weight = weightKgEditText.getNumber();

            if (ft != 0 || in != 0) {
                bmi = BmiFormula.calculateBmi(weight, 0, ft, in);
                lowestHigh = BmiFormula.getLowestHigh(ft, in);
                highestHigh = BmiFormula.getHighestHigh(ft, in);
                resultText.setText(NumberFormatter.format(bmi + ""));
                setHealthyInfoState(bmi);
                setHealthyText(bmi);
            }
        }
    }

    /**
     * Only hides the bubble; nothing in this class shows it again once it is gone.
     */
    public void hideBubble() {
        if (bmiBubble.getVisibility() == View.VISIBLE) {
            bmiBubble.setVisibility(View.GONE);
        }
    }

    public double getBmi() {
        return bmi;
    }

    public BmiEditText getCurrentFocusEditText() {
        return displayLayout.getCurrentFocusEditText();
    }

    public BmiDisplayLayout getDisplayView() {
        return displayLayout;
    }

    public double getHighestHigh() {
        return highestHigh;
    }

    public double getLowestHigh() {
        return lowestHigh;
    }

    /**
     * Android finishes inflating the child display before this runs, so its field getters already
     * return the inflated views. resultText is assigned before the two unit updates, because they
     * clear hidden fields and that reaches the watcher attached just above.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        inputButtonLayout = (LinearLayout) findViewById(R.id.input_btn_layout);
        displayLayout = (BmiDisplayLayout) findViewById(R.id.bmi_display);

        heightCmEditText = displayLayout.getHeightEditText();
        weightKgEditText = displayLayout.getWeightEditText();
        heightFtEditText = displayLayout.getHeightFtEditText();
        heightInEditText = displayLayout.getHeightInEditText();
        weightStEditText = displayLayout.getWeightStEditText();
        weightLbEditText = displayLayout.getWeightLbEditText();

        inputListener = new BmiInputHandler();
        inputListener.setCallback(this);

        displayLayout.setTextWatcher(inputListener);
        displayLayout.hideHealthyInfo();
        resultText = (TextView) findViewById(R.id.result);
        inputCellLayout = (CellLayout) findViewById(R.id.bmi_input_cell_layout);
        inputCellLayout.setOnItemClickListener(inputListener);
        // A long click on the back key also goes to the same handler.
        inputCellLayout.setItemLongClickListener(R.id.input_back, inputListener);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        displayLayout.updateWeightUnitVisibility();
        displayLayout.updateHeightUnitVisibility();

        bmiBubble = (TextView) findViewById(R.id.bubble_bmi);
        AppSettings bmiSettings = AppSettings.INSTANCE;
        // The flag is reset right after showing, so the bubble appears on one inflation only,
        // until the setting is turned on again.
        if (bmiSettings.shouldShowBmiBubble()) {
            bmiBubble.setVisibility(View.VISIBLE);
            bmiSettings.setShowBmiBubble(false);
        } else {
            bmiBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once sizes are known. The casts require the display's parent to be a LinearLayout and
     * the bubble's parent to be this FrameLayout.
     */
    public void onGlobalLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) displayLayout.getLayoutParams();
        lp.height = (int) ScreenUtils.getDisplayHeight(getContext());
        lp.topMargin = ScreenUtils.getDisplayTopMargin();
        displayLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) bmiBubble.getLayoutParams();
        // The bubble's top margin is 80% of the display's top margin. For example, 100 px gives 80
        // px after the int cast truncates.
        lp2.topMargin = (int) (ScreenUtils.getDisplayTopMargin() * .8);
        lp2.rightMargin = ScreenUtils.dpToPx(getContext(), 60);
        bmiBubble.setLayoutParams(lp2);

        // The listener removes itself so this work runs once, since the setLayoutParams calls
        // above request another layout pass. The removal method was renamed in API 16, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Shows the health info for values from 10 through 100 inclusive and hides it otherwise. For
     * example, 9.9 hides it, while 10 and 100 show it.
     */
    public void setHealthyInfoState(double bmi) {
        if (!(bmi < 10) && !(bmi > 100)) {
            displayLayout.showHealthyInfo();
        } else {
            displayLayout.hideHealthyInfo();
        }
    }

    /**
     * The bands are tested in order, so each lower bound comes from the previous test failing. A
     * BMI of exactly 30 is labelled overweight and 30.01 obese.
     */
    public void setHealthyText(double _bmi) {
        if (_bmi < BmiFormula.HEALTHY_LOW) {
            displayLayout.setHealthyText(getContext().getString(R.string.underweight));
        } else if (_bmi <= BmiFormula.HEALTHY_HIGH) {
            displayLayout.setHealthyText(getContext().getString(R.string.healthy));
        } else if (_bmi <= 30) {
            displayLayout.setHealthyText(getContext().getString(R.string.overweight));
        } else {
            displayLayout.setHealthyText(getContext().getString(R.string.obese));
        }
    }
}
