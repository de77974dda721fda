/*
 * Runs the normal or the scientific calculator page, chosen by the page_type argument. The
 * argument picks the layout, whose root is then cast to either NormalCalLayout or
 * ScientificCalLayout. Key presses go to a CalculatorViewHelper, which also watches the formula
 * text. onEvaluated chooses by the helper's state and the result. In INPUT state it shows a live
 * result. With an error code it shows an error. With a result it saves history and animates the
 * answer. With no result it returns to INPUT. The back key, the drawer and a page swipe each end
 * any running formula-part edit.
 */
package com.lorretec.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.CalculatorGuideView;
import com.ellatix.calculator.ui.widget.CellLayout;
import com.ellatix.calculator.ui.widget.EditNavigationView;
import com.ellatix.calculator.ui.widget.ItemView;
import com.ellatix.calculator.ui.widget.NormalCalDisplayView;
import com.ellatix.calculator.ui.widget.NormalCalLayout;
import com.ellatix.calculator.ui.widget.ScientificCalLayout;

import java.util.List;

/**
 * The normal and the scientific calculator page.
 */
public class InputCalculatorFragment extends CalculatorFragment implements FloatCalculatorContract.Display,
        DisplayEditHelper.OnFormulaEditViewListener, NormalCalDisplayView.HistoryListener {
    /**
     * isScientific reads this argument, so the fragment must be created through newInstance.
     */
    private static final String ARG_TYPE = "page_type";
    private static final String EDIT_GUIDE_SHOWN = "edit_guide_shown";

    /**
     * Its runtime class, NormalCalLayout or ScientificCalLayout, decides every later cast.
     */
    private FrameLayout root;
    private NormalCalDisplayView displayView;
    private CalculatorViewHelper helper;

    public static InputCalculatorFragment newInstance(int type) {
        InputCalculatorFragment fragment = new InputCalculatorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isScientific() {
        return getArguments().getInt(ARG_TYPE) == PageInfo.TYPE_SCIENTIFIC;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (FrameLayout) inflater.inflate(isScientific() ? R.layout.fragment_scientific : R.layout.fragment_normal,
                container, false);
        displayView = (NormalCalDisplayView) root.findViewById(R.id.main_display);
        helper = new CalculatorViewHelper(this);
        displayView.addFormulaWatcher(helper);
        displayView.addFormulaWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the back key enabled only while the formula is non-empty.
                setCellState(R.id.input_back, s.length() > 0);
            }
        });
        displayView.setCalculatorViewHelper(helper);
        displayView.setHistoryListener(this);

        CellLayout.ItemClickListener keys = new CellLayout.ItemClickListener() {
            @Override
            public void onItemClick(ItemView key) {
                // Only the scientific layout is expected to have this key, which is why root is
                // cast without a check.
                if (key.getId() == R.id.show_more) {
                    ((ScientificCalLayout) root).toggleExpanded();
                    return;
                }
                if (key.getId() == R.id.input_equal && displayView.isFormulaHelperActive()) {
                    // The whole formula is evaluated, not the part being edited.
                    displayView.stopHelper();
                }
                helper.onItemClick(key);
            }
        };
        if (isScientific()) {
            ScientificCalLayout layout = (ScientificCalLayout) root;
            layout.setItemClickListener(keys);
            layout.setCellListener(R.id.input_back, helper);
            layout.setOnFormulaEditViewListener(this);
        } else {
            NormalCalLayout layout = (NormalCalLayout) root;
            layout.setItemClickListener(keys);
            layout.setCellListener(R.id.input_back, helper);
            layout.setOnFormulaEditViewListener(this);
        }
        // Set once here because the watcher runs only when the text changes.
        setCellState(R.id.input_back, false);
        return root;
    }

    private void setCellState(int id, boolean enabled) {
        if (root instanceof ScientificCalLayout) {
            ((ScientificCalLayout) root).setCellState(id, enabled);
        } else {
            ((NormalCalLayout) root).setCellState(id, enabled);
        }
    }

    private void hideBubble() {
        // Both checks fail while root is still null before onCreateView, so an early call does
        // nothing.
        if (root instanceof ScientificCalLayout) {
            ((ScientificCalLayout) root).hideBubble();
        } else if (root != null) {
            ((NormalCalLayout) root).hideBubble();
        }
    }

    /** The formula line (not a part being edited). */
    public Editable getInputText() {
        return ((EditText) displayView.findViewById(R.id.formula)).getText();
    }

    public Editable getResultText() {
        return displayView.getResultView().getText();
    }

    @Override
    public Editable getFormulaText() {
        return displayView.getFormulaView().getText();
    }

    @Override
    public void onEvaluated(String expression, String result, int errorCode) {
        // In INPUT state the text is a live preview: the result is shown as is, even with an error
        // code set, and nothing is saved.
        if (helper.getState() == CalculatorState.INPUT) {
            displayView.getResultView().setText(result);
        } else if (errorCode != -1) {
            helper.setState(CalculatorState.ERROR);
            // errorCode is a string resource id here, so the int overload of setText is used.
            displayView.getResultView().setText(errorCode);
            displayView.shakeDisplays();
        } else if (!TextUtils.isEmpty(result)) {
            // onSuccess runs on the main thread. The instanceof check also covers a detached
            // fragment, whose getActivity() is null.
            HistoryStore.insert(result, expression).setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
                @Override
                public void onSuccess(HistoryEntry entry) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).addHistory(entry);
                    }
                }
            }).execute();
            // The state becomes RESULT only when the animation ends, and the result line is then
            // cleared.
            displayView.animateToResult(result, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    helper.setState(CalculatorState.RESULT);
                    displayView.getResultView().setText("");
                }
            });
        } else {
            // No error and an empty result: the helper returns to INPUT.
            helper.setState(CalculatorState.INPUT);
        }
    }

    @Override
    public void onHistoryRequested(String formula, String result) {
        ((MainActivity) getActivity()).updateHistoryText(formula, result);
    }

    @Override
    public void onEditStart(EditNavigationView editView, List<String> parts) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.getDisplayHeight(getContext()));
        params.topMargin = ScreenUtils.getDisplayTopMargin();
        root.addView(editView, params);
        // The guide appears only the first time editing starts; the stored flag prevents it
        // afterwards.
        if (!PreferenceUtil.get(EDIT_GUIDE_SHOWN, false)) {
            PreferenceUtil.put(EDIT_GUIDE_SHOWN, true);
            CalculatorGuideView guideView = (CalculatorGuideView) LayoutInflater.from(getContext())
                    .inflate(R.layout.calculator_guide, root, false);
            root.addView(guideView);
            guideView.setData(parts);
        }
    }

    @Override
    public void onEditEnd(EditNavigationView editView) {
        root.removeView(editView);
    }

    @Override
    public void onActivityTouch() {
        hideBubble();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press when an edit was ended; otherwise it is left to
        // the activity.
        if (displayView != null && displayView.isFormulaHelperActive()) {
            displayView.stopHelper();
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerOpening() {
        hideBubble();
        if (displayView != null) {
            displayView.resetHelper();
        }
    }

    @Override
    public void setPageOffset(float offset) {
        // Runs the base class handling first, then ends any edit once the page starts moving away.
        super.setPageOffset(offset);
        // Leaving the page ends editing.
        if (offset > 0 && displayView != null && displayView.isFormulaHelperActive()) {
            displayView.stopHelper();
        }
    }
}
