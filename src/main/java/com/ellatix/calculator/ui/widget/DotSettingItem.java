package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One choice of the decimal symbol; the checked one shows its mark.
 */
public class DotSettingItem extends TextView {
    public DotSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setActivated(checked);
    }

    public boolean isChecked() {
        return isActivated();
    }
}
