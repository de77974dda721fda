/*
 * Runs a two-step overlay. Tapping the drag guide hides it and shows the copy guide, and tapping
 * the copy guide hides this whole layout. Both panels are found and wired once, in
 * onFinishInflate.
 */
package com.ellatix.calculator.floatview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellatix.calculator.R;

public class GuideLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout copyGuide;

    private RelativeLayout dragGuide;

    public GuideLayout(Context context) {
        super(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        copyGuide = (RelativeLayout) this.findViewById(R.id.copy_guide);
        dragGuide = (RelativeLayout) this.findViewById(R.id.drag_guide);

        copyGuide.setOnClickListener(this);
        dragGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_guide:
                // Hiding this layout rather than the panel dismisses the overlay together with
                // both guides inside it.
                setVisibility(View.GONE);

                break;

            case R.id.drag_guide:
                // Only the drag panel is hidden here; the layout itself stays visible for the copy
                // step.
                dragGuide.setVisibility(View.GONE);
                copyGuide.setVisibility(View.VISIBLE);

                break;

            default:

                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }
}
