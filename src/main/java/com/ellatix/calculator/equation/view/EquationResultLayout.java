/*
 * Shows an equation's solutions in a real section and a complex section. A caller stores a
 * SolveBean list with setSolveBean and then calls a refresh method. The refresh splits the list
 * into display strings with SolutionFormatter, and each string is inflated into its own
 * EquationResultView in the matching section. The two format buttons only forward clicks to the
 * registered SolutionFormatListener; this layout does not reformat anything itself.
 */
package com.ellatix.calculator.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.config.SolutionFormatter;
import com.lorretec.config.SolveBean;
import com.ellatix.calculator.R;

import java.util.List;

public class EquationResultLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout realSolutionLayout;
    private TextView noRealSolutionText;
    private LinearLayout complexSolutionLayout;
    private TextView complexSolutionTitle;
    private ImageView changeRealFormatButton;
    private ImageView changeComplexFormatButton;

    /**
     * Held by reference and read again on each refresh, so the refresh methods show whatever the
     * list holds at that time.
     */
    private List<SolveBean> solutions;
    private SolutionFormatListener formatChangeListener;

    public EquationResultLayout(Context context) {
        super(context);
    }

    public EquationResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquationResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void populateComplexSolutions(List<String> solutions) {
        // Clearing first makes each refresh replace the earlier results instead of appending to
        // them.
        complexSolutionLayout.removeAllViewsInLayout();

        // An empty complex list hides both the section title and its format button, and shows no
        // placeholder text.
        if (solutions == null || solutions.size() == 0) {
            complexSolutionTitle.setVisibility(GONE);
            changeComplexFormatButton.setVisibility(GONE);
        } else {
            complexSolutionTitle.setVisibility(VISIBLE);
            changeComplexFormatButton.setVisibility(VISIBLE);
        }

        if (solutions == null || solutions.size() <= 0) {
            return;
        }

        for (String solution : solutions) {
            // Inflating with attachToRoot false returns the result view itself, so the cast works,
            // and it still applies layout params from the section; the explicit addView then
            // attaches it.
            EquationResultView resultView = (EquationResultView)
                    LayoutInflater.from(getContext()).
                            inflate(R.layout.equation_result_view,
                                    complexSolutionLayout, false);
            complexSolutionLayout.addView(resultView);
            // The text is set after the view is attached; setResult only schedules the rendering,
            // which happens later.
            resultView.setResult(solution);
        }
    }

    private void populateRealSolutions(List<String> solutions) {
        realSolutionLayout.removeAllViewsInLayout();

        // An empty real list shows the "no real solution" text and hides the format button, unlike
        // the complex section, which simply disappears.
        if (solutions == null || solutions.size() == 0) {
            noRealSolutionText.setVisibility(VISIBLE);
            changeRealFormatButton.setVisibility(GONE);
        } else {
            noRealSolutionText.setVisibility(GONE);
            changeRealFormatButton.setVisibility(VISIBLE);
        }

        if (solutions == null || solutions.size() <= 0) {
            return;
        }
        for (String solution : solutions) {
            EquationResultView resultView = (EquationResultView)
                    LayoutInflater.from(getContext()).
                            inflate(R.layout.equation_result_view,
                                    realSolutionLayout, false);
            realSolutionLayout.addView(resultView);
            resultView.setResult(solution);
        }
    }

    public void refreshComplexSolutions() {

        // A null or empty stored list returns before any view is touched, so the results shown
        // earlier stay on screen.
        if (this.solutions == null || this.solutions.size() <= 0) {
            return;
        }

        List<String> complexSolutions = SolutionFormatter.getComplexSolutions(this.solutions);
        populateComplexSolutions(complexSolutions);
    }

    public void refreshRealSolutions() {

        if (this.solutions == null || this.solutions.size() <= 0) {
            return;
        }

        List<String> realSolutions = SolutionFormatter.getRealSolutions(this.solutions);
        populateRealSolutions(realSolutions);
    }

    /**
     * Fills the real section first and then the complex section from the same stored list.
     */
    public void refreshAllSolutions() {

        if (this.solutions == null || this.solutions.size() <= 0) {
            return;
        }

        List<String> realSolutions = SolutionFormatter.getRealSolutions(this.solutions);
        populateRealSolutions(realSolutions);

        List<String> complexSolutions = SolutionFormatter.getComplexSolutions(this.solutions);
        populateComplexSolutions(complexSolutions);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two format buttons fall through the switch and do
        // nothing; a missing listener is also ignored.
        switch (v.getId()) {
            case R.id.change_real_format:
                if (formatChangeListener != null) {
                    formatChangeListener.onRealFormatSelected();
                }
                break;
            case R.id.change_complex_format:
                if (formatChangeListener != null) {
                    formatChangeListener.onComplexFormatSelected();
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        realSolutionLayout = (LinearLayout) findViewById(R.id.real_solution_layout);
        complexSolutionLayout = (LinearLayout) findViewById(R.id.complex_solution_layout);
        complexSolutionTitle = (TextView) findViewById(R.id.complex_solution_title);

        noRealSolutionText = (TextView) findViewById(R.id.no_real_solution);
        changeRealFormatButton = (ImageView) findViewById(R.id.change_real_format);
        // Both buttons route to this layout's onClick, which tells them apart by view id.
        changeRealFormatButton.setOnClickListener(this);
        changeComplexFormatButton = (ImageView) findViewById(R.id.change_complex_format);
        changeComplexFormatButton.setOnClickListener(this);
    }

    public void setSolutionFormatChangeListener(SolutionFormatListener listener) {
        formatChangeListener = listener;
    }

    public void setSolveBean(List<SolveBean> bean) {
        solutions = bean;
    }

    public interface SolutionFormatListener {
        void onComplexFormatSelected();

        void onRealFormatSelected();
    }
}
