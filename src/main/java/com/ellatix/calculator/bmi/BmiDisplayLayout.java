/*
 * Holds the six numeric inputs of the BMI screen. Height is a cm field or a feet/inches pair, and
 * weight is a single kg-or-lb field or a stone/pounds pair; AppSettings decides which group of
 * each is visible. Focus listeners record the field that last gained focus, which the keypad side
 * reads through getCurrentFocusEditText, and they light that field's underline. The health icon
 * and verdict text are shown and hidden together by the parent layout, and a tap on the icon goes
 * to the registered UnitClickListener. onMeasure forces the measured height to the value from
 * ScreenUtils.
 */
package com.ellatix.calculator.bmi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.config.AppSettings;
import com.lorretec.config.ScreenUtils;
import com.ellatix.calculator.R;

public class BmiDisplayLayout extends LinearLayout {
    /**
     * Must be set through setUnitClickListener before the health icon is tapped, because the click
     * handler calls it with no check.
     */
    private UnitClickListener unitClickListener;
    private RelativeLayout cmUnitLayout;
    private RelativeLayout ftInUnitLayout;
    private RelativeLayout kgUnitLayout;
    private RelativeLayout stLbUnitLayout;

    private BmiEditText heightEditText;
    private BmiEditText weightEditText;
    /**
     * This is the field the keypad writes to. It starts as heightEditText and then follows focus
     * gains but not losses, so it always names the last field that gained focus.
     */
    private BmiEditText focusEditText;
    private BmiEditText heightFtEditText;
    private BmiEditText heightInEditText;
    private BmiEditText weightStEditText;
    private BmiEditText weightLbEditText;

    private TextView unitOfWeightText;

    private ImageView healthyInfoIcon;
    private TextView bmiResultText;

    /**
     * There are four underlines for six fields: feet and inches share heightFtLine, and stone and
     * pounds share weightStLine.
     */
    private View heightLine;
    private View weightLine;
    private View heightFtLine;
    private View weightStLine;

    public BmiDisplayLayout(Context context) {
        super(context);
    }

    public BmiDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BmiDisplayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BmiEditText getCurrentFocusEditText() {
        return focusEditText;
    }

    public BmiEditText getHeightEditText() {
        return heightEditText;
    }

    public BmiEditText getHeightFtEditText() {
        return heightFtEditText;
    }

    public BmiEditText getHeightInEditText() {
        return heightInEditText;
    }

    /**
     * Shows the input fields for the current height unit and clears the hidden ones.
     */
    public void updateHeightUnitVisibility() {
        // Any height unit other than "cm" shows the feet/inches pair.
        if (AppSettings.INSTANCE.getHeightUnit().equals("cm")) {
            cmUnitLayout.setVisibility(View.VISIBLE);
            ftInUnitLayout.setVisibility(View.GONE);
            // Hidden fields are emptied so that switching back starts blank. Each setText also
            // reaches any text watcher already attached.
            heightFtEditText.setText("");
            heightInEditText.setText("");
        } else {
            cmUnitLayout.setVisibility(View.GONE);
            ftInUnitLayout.setVisibility(View.VISIBLE);
            heightEditText.setText("");
        }
    }

    public BmiEditText getWeightEditText() {
        return weightEditText;
    }

    public BmiEditText getWeightLbEditText() {
        return weightLbEditText;
    }

    public BmiEditText getWeightStEditText() {
        return weightStEditText;
    }

    /**
     * 更新体重单位显示
     */
    public void updateWeightUnitVisibility() {
        AppSettings bmiSettings = AppSettings.INSTANCE;
        // kg and lb share weightEditText and differ only in the unit label, so switching between
        // them keeps the typed number. For example, 70 entered as kg reads as 70 lb after the
        // switch.
        if (bmiSettings.getWeightUnit().equals("kg")) {
            kgUnitLayout.setVisibility(VISIBLE);
            stLbUnitLayout.setVisibility(GONE);
            weightLbEditText.setText("");
            weightStEditText.setText("");
            unitOfWeightText.setText(R.string.kg);
        } else if (bmiSettings.getWeightUnit().equals("lb")) {
            kgUnitLayout.setVisibility(VISIBLE);
            stLbUnitLayout.setVisibility(GONE);
            weightLbEditText.setText("");
            weightStEditText.setText("");
            unitOfWeightText.setText(R.string.lb);
        } else {
            kgUnitLayout.setVisibility(GONE);
            stLbUnitLayout.setVisibility(VISIBLE);
            weightEditText.setText("");
        }
    }

    /**
     * Looks up every child view by id. The getters and both update methods depend on this having
     * run, and the parent's onFinishInflate reads the fields through those getters after it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        heightEditText = (BmiEditText) findViewById(R.id.height);
        weightEditText = (BmiEditText) findViewById(R.id.weight);
        heightFtEditText = (BmiEditText) findViewById(R.id.height_ft);
        heightInEditText = (BmiEditText) findViewById(R.id.height_in);
        weightStEditText = (BmiEditText) findViewById(R.id.weight_st);
        weightLbEditText = (BmiEditText) findViewById(R.id.weight_lb);

        unitOfWeightText = (TextView) findViewById(R.id.unit_of_weight);

        cmUnitLayout = (RelativeLayout) findViewById(R.id.unit_cm_display);
        ftInUnitLayout = (RelativeLayout) findViewById(R.id.unit_ft_in_display);
        kgUnitLayout = (RelativeLayout) findViewById(R.id.unit_kg_display);
        stLbUnitLayout = (RelativeLayout) findViewById(R.id.unit_st_lb_display);

        bmiResultText = (TextView) findViewById(R.id.bmi_result_text);
        healthyInfoIcon = (ImageView) findViewById(R.id.healthy_info);

        heightLine = findViewById(R.id.height_line);
        heightFtLine = findViewById(R.id.height_ft_line);
        weightLine = findViewById(R.id.weight_line);
        weightStLine = findViewById(R.id.weight_st_line);

        // Defaults to the cm height field, even when the feet/inches pair is shown, until some
        // field gains focus.
        focusEditText = heightEditText;
        // The listener is read when the icon is clicked, not here, so setting it later through
        // setUnitClickListener still takes effect.
        healthyInfoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                unitClickListener.onHealthyInfoClick();
            }
        });

        // The same pattern applies to every field. Gaining focus makes the field the input target
        // and clears its hint. Its underline turns white, and the other three underlines return to
        // the shared unfocused color 0x66FFFFFF.
        heightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = heightEditText;
                    focusEditText.setHint("");
                    heightLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                } else {
                    // Only the cm height field and the single weight field restore their hint when
                    // left empty. The other four listeners act only on focus gain, so their hint
                    // stays cleared.
                    if (TextUtils.isEmpty(heightEditText.getText())) {
                        heightEditText.setHint(R.string.height);
                    }
                }
            }
        });
        weightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = weightEditText;
                    focusEditText.setHint("");
                    weightLine.setBackgroundColor(Color.WHITE);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                } else {
                    if (TextUtils.isEmpty(weightEditText.getText())) {
                        weightEditText.setHint(R.string.weight);
                    }
                }
            }
        });

        heightFtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = heightFtEditText;
                    focusEditText.setHint("");
                    heightFtLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });

        heightInEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = heightInEditText;
                    focusEditText.setHint("");
                    // The inch field lights the same underline as the feet field, because the two
                    // share it.
                    heightFtLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });


        weightStEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = weightStEditText;
                    focusEditText.setHint("");
                    weightStLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });

        weightLbEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = weightLbEditText;
                    focusEditText.setHint("");
                    // The pounds field lights the stone underline, which the two share.
                    weightStLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to ScreenUtils.getDisplayHeight(), whatever the parent asks for.
        // This matches lp.height set in BmiCalculatorLayout.onGlobalLayout().
        int height = MeasureSpec.makeMeasureSpec((int) ScreenUtils.getDisplayHeight(getContext()), MeasureSpec.EXACTLY);
        // The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * The icon and verdict text always change visibility together, while setHealthyText changes
     * only the text, never visibility.
     */
    public void hideHealthyInfo() {
        healthyInfoIcon.setVisibility(View.GONE);
        bmiResultText.setVisibility(View.GONE);
    }

    public void showHealthyInfo() {
        healthyInfoIcon.setVisibility(View.VISIBLE);
        bmiResultText.setVisibility(View.VISIBLE);
    }

    public void setHealthyText(String healthyText) {
        bmiResultText.setText(healthyText);
    }

    /**
     * One watcher serves all six fields. addTextChangedListener appends, so calling this twice
     * attaches the watcher twice and each edit reaches it twice.
     */
    public void setTextWatcher(TextWatcher wather) {
        heightEditText.addTextChangedListener(wather);
        weightEditText.addTextChangedListener(wather);
        heightFtEditText.addTextChangedListener(wather);
        heightInEditText.addTextChangedListener(wather);
        weightStEditText.addTextChangedListener(wather);
        weightLbEditText.addTextChangedListener(wather);
    }

    public void setUnitClickListener(UnitClickListener unitClickListener) {
        this.unitClickListener = unitClickListener;
    }

    /**
     * Within this layout only onHealthyInfoClick is invoked, from the health icon's click handler.
     */
    public interface UnitClickListener {
        public void onHealthyInfoClick();

        public void onUnitChanged();
    }
}
