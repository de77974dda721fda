/*
 * Renders one solution string as inline math: the string is converted by LatexConverter, wrapped
 * in \( \) delimiters and set on a MathView, which is looked up after inflation.
 */
package com.ellatix.calculator.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorretec.config.LatexConverter;
import com.ellatix.calculator.R;

import io.github.kexanie.library.MathView;

/**
 * A view that used to display result of equation solving
 */
public class EquationResultView extends LinearLayout {
    private MathView formulaView;

    public EquationResultView(Context context) {
        this(context, null);
    }

    public EquationResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String toInlineLatex(String latex) {
        // For example, latex "x=2" becomes \(x=2\), which a MathJax-style renderer treats as
        // inline math.
        return "\\(" + latex + "\\)";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        formulaView = (MathView) findViewById(R.id.formula);
    }

    public void setResult(final String result) {
        // Both the conversion and setText run 300 ms later on formulaView's UI thread. Repeated
        // calls each post their own runnable, so the view shows the text of the last one to run.
        formulaView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String latex = LatexConverter.toLatex(result);
                formulaView.setText(toInlineLatex(latex));
            }
        }, 300);
    }
}
