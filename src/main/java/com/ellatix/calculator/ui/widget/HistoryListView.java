/*
 * A plain ListView subclass that adds no behaviour, so layouts can name it as its own type.
 */
package com.ellatix.calculator.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The history panel's list.
 */
public class HistoryListView extends ListView {
    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
