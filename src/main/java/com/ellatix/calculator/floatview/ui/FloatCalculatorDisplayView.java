/*
 * Holds the formula and result fields of the floating calculator and the display-side behaviour
 * around them. The formula field builds its text as FormulaEditable through an editable factory. A
 * tap on a non-empty result copies it to the clipboard and shows a toast. animateResultToFormula
 * slides the result text up to where the formula sits while the formula slides away, then resets
 * every transform and writes the text into the formula field. The views are bound in
 * onFinishInflate, which other methods rely on.
 */
package com.ellatix.calculator.floatview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorretec.config.FormulaEditable;
import com.lorretec.config.ResultFormatter;
import com.lorretec.config.AppGlobals;
import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.CalculatorApp;

import java.lang.reflect.Method;

/**
 * A View that contains the formula field and final result field.
 */
public class FloatCalculatorDisplayView extends RelativeLayout implements View.OnClickListener {

    private EditText formulaEditText;
    private EditText resultEditText;
    /**
     * Set when the result-to-formula animation starts and cleared in its end callback.
     */
    private Animator currentAnimator;

    public FloatCalculatorDisplayView(Context context) {
        super(context);
    }

    public FloatCalculatorDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatCalculatorDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        formulaEditText = (EditText) findViewById(R.id.formula);
        resultEditText = (EditText) findViewById(R.id.result);
        resultEditText.setOnClickListener(this);
        // Text set on the formula field afterwards is wrapped by this factory, so the field holds
        // a FormulaEditable rather than a plain editable.
        formulaEditText.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new FormulaEditable(source);
            }
        });
    }

    private void copyText(EditText editText) {
        ClipboardManager manager = (ClipboardManager) editText.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The displayed text passes through ResultFormatter before it reaches the clipboard, so
        // the copied text can differ from what is on screen.
        manager.setText(ResultFormatter.toClipboardText(editText.getText().toString()));
    }

    public void addFormulaTextWatcher(TextWatcher watcher) {
        formulaEditText.addTextChangedListener(watcher);
    }

    public void animateResultToFormula(final String formula
            , final AnimatorListenerAdapter listener) {
        // The result text fades from its own color to the formula's color and is restored to its
        // own color at the end.
        final int startColor = resultEditText.getCurrentTextColor();
        final int endColor = formulaEditText.getCurrentTextColor();

        // The factor 0.0f makes this 0 whatever the width, so the result moves only vertically.
        final float translationX = 0.0f *
                (resultEditText.getWidth() / 2.0f - resultEditText.getPaddingRight());

        // The difference between the two fields' vertical centers; each center is an integer
        // division before it becomes a float. For example, formula 0..100 gives 50, result
        // 100..181 gives 140, so the translation is -90.
        final float translationY = 1.0f * ((formulaEditText.getTop() +
                formulaEditText.getBottom()) / 2) -
                1.0f * ((resultEditText.getTop() +
                        resultEditText.getBottom()) / 2);
        // Moves the formula up by its own bottom, for example -100 for a bottom of 100, so it ends
        // fully above its original top.
        final float offsetY = -formulaEditText.getBottom();
        // Both scales end at 1, so the scale animators leave the size unchanged.
        final float scaleX = 1;
        final float scaleY = 1;

        ValueAnimator textColorAnimator = ValueAnimator
                .ofObject(new ArgbEvaluator(), startColor, endColor);
        textColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                resultEditText.setTextColor((Integer) animator.getAnimatedValue());
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(textColorAnimator,
                ObjectAnimator.ofFloat(resultEditText, View.SCALE_X, scaleX),
                ObjectAnimator.ofFloat(resultEditText, View.SCALE_Y, scaleY),
                ObjectAnimator.ofFloat(resultEditText, View.TRANSLATION_X, translationX),
                ObjectAnimator.ofFloat(resultEditText, View.TRANSLATION_Y, translationY),
                ObjectAnimator.ofFloat(formulaEditText, View.TRANSLATION_Y, offsetY)
        );
        animatorSet.setDuration(getResources()
                .getInteger(android.R.integer.config_longAnimTime));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animator) {
                // The result field takes the new text when the animation starts, so the text that
                // moves is the one the formula field will hold.
                resultEditText.setText(formula);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // All transforms and the color are reset before the formula field takes the text,
                // so the result appears to have landed in the formula's place. The result field
                // keeps the text, and the caller's listener, which must not be null, runs after
                // the reset.
                resultEditText.setTextColor(startColor);
                resultEditText.setScaleX(1.0f);
                resultEditText.setScaleY(1.0f);
                resultEditText.setTranslationX(0.0f);
                resultEditText.setTranslationY(0.0f);
                formulaEditText.setTranslationY(0.0f);
                formulaEditText.setText(formula);
                listener.onAnimationEnd(animator);
                currentAnimator = null;
            }
        });
        currentAnimator = animatorSet;
        animatorSet.start();
    }

    public EditText getFormulaView() {
        return formulaEditText;
    }

    public void setFormula(String formula) {
        formulaEditText.setText(formula);
    }

    public EditText getResultView() {
        return resultEditText;
    }

    public void setResult(String result) {
        resultEditText.setText(result);
    }


    public void showToast(final String content, final int duration) {
        Runnable showToastRunnable = new Runnable() {
            @Override
            public void run() {
                // The toast uses the application instance as context, so it does not depend on
                // this view's context.
                Toast toast = Toast.makeText(CalculatorApp.getInstance(), content, duration);
                try {
                    // getWindowParams is looked up by reflection on the toast's class. If the
                    // lookup or the call throws, the stack trace is printed and the toast is still
                    // shown with its default window type.
                    Method method = toast.getClass().getMethod("getWindowParams");
                    WindowManager.LayoutParams mWMParams = (WindowManager.LayoutParams) method.invoke(toast);
                    mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toast.show();
            }
        };
        // Runs inline on the main thread. Otherwise it is posted through AppGlobals.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastRunnable.run();
        } else {
            AppGlobals.post(showToastRunnable);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.result) {
            EditText editText = (EditText) view;
            // An empty result is neither copied nor announced.
            if (!TextUtils.isEmpty(editText.getText())) {
                copyText(editText);
                showToast(getContext().getResources().getString(R.string.result_copy_info), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

}
