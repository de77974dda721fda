/*
 * A history panel that slides down over the calculator and lists past calculations grouped under
 * day headers, with the current formula and result shown in a footer row below the list. On
 * inflate it loads every stored entry, and it reloads them when a refresh or dot-change broadcast
 * arrives; addHistory appends single entries as they happen. The items list is shared with the
 * adapter, and lastDate remembers the day of the newest appended entry so that a header is
 * inserted only when the day changes; each clear path resets it. show() themes the panel and
 * slides it to Y 0, while hide() moves it up out of view, and an upward swipe made while the list
 * is scrolled to its end also hides it.
 */
package com.ellatix.calculator.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorretec.config.HistoryAdapter;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;
import com.lorretec.config.LogUtil;
import com.lorretec.config.ScreenUtils;
import com.lorretec.config.TaskCallback;
import com.lorretec.config.PageManager;
import com.lorretec.config.PageInfo;
import com.ellatix.calculator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalculatorHistoryView extends FrameLayout implements View.OnClickListener {
    /**
     * Duration in milliseconds for both the show and the animated hide slides.
     */
    private static final int ANIMATION_DURATION = 300;
    private HistoryListView historyList;
    private HistoryAdapter adapter;
    private ImageView fgImage;
    private CalculatorEditText formulaView;
    private CalculatorEditText resultView;
    /**
     * The same list object the adapter reads, so it is changed in place and each change is
     * followed by notifyDataSetChanged; it holds real entries, header entries that carry only
     * dateTitle, or one placeholder with time -1 when empty.
     */
    private List<HistoryEntry> items = new ArrayList<>();
    /**
     * Formatted day of the last entry added; empty or null means the next added entry gets a
     * header of its own.
     */
    private String lastDate;
    private View footView;

    private int[] gradientColors;
    private GradientDrawable gradient;

    /**
     * Minimum upward travel in pixels, measured from the ACTION_DOWN point, before a move hides
     * the panel.
     */
    private static final int SWIPE_THRESHOLD = 100;

    private HistoryAdapter.OnHistoryClearedListener adapterListener = new HistoryAdapter.OnHistoryClearedListener() {
        @Override
        public void onHistoryCleared() {
            // Clearing through the adapter must also forget the day, or the next new entry would
            // appear without a header.
            lastDate = null;
        }
    };

    private TaskCallback<HistoryEntry, Integer, List<HistoryEntry>> loadCallback = new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
        @Override
        public void onSuccess(HistoryEntry result) {
        }

        @Override
        public void onComplete(List<HistoryEntry> result) {
            items.clear();
            // A null result means nothing to show, so a single placeholder with time -1 replaces
            // the list, the same marker used after deleting all.
            if (result == null) {
                HistoryEntry entry = new HistoryEntry();
                entry.time = -1L;
                items.add(entry);
                adapter.notifyDataSetChanged();
                return;
            }

            // The day string acts both as the grouping key and as the header text; Locale.US keeps
            // the month abbreviation the same on every device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
            for (int i = 0; i < result.size(); i++) {
                addEntry(dateFormat, result.get(i));
            }
            adapter.notifyDataSetChanged();
            // Scrolls to the last data row so the newest entries are visible when the panel opens.
            historyList.setSelection(adapter.getCount() - 1);
        }

        @Override
        public void onFail(Integer loadId) {

        }
    };
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent and compared against later moves in both
     * touch handlers.
     */
    private float downX;
    private float downY;
    private HistoryHideListener hideListener;
    /**
     * True from show() until hide(); it blocks a second show and gates the swipe-to-hide check.
     */
    private boolean animating;
    private BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Both actions trigger a full reload; unlike the first load, a null result here
                // leaves the current list untouched.
                if (intent.getAction().equals("refresh_history_view") || intent.getAction().equals("action_change_dot") ) {
                    HistoryStore.loadAll().setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
                        @Override
                        public void onSuccess(HistoryEntry result) {
                            LogUtil.i("ccc","onSuccess");
                        }

                        @Override
                        public void onComplete(List<HistoryEntry> result) {
                            LogUtil.i("ccc","onComplete size : " + ( result == null ? "0" : result.size()));
                            if (result != null && adapter != null) {
                                items.clear();
                                // Cleared before rebuilding so that the first reloaded entry
                                // always starts a fresh header.
                                lastDate = null;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
                                for (int i = 0; i < result.size(); i++) {
                                    addEntry(dateFormat, result.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(Integer loadId) {
                            LogUtil.i("ccc","onFail");
                        }
                    }).execute();
                }
            }
        }
    };

    public CalculatorHistoryView(Context context) {
        this(context, null);
    }

    public CalculatorHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gradient is created once here, and on API 16 and above setGradientColors only
        // recolours this same drawable.
        initGradient();
    }

    private void initGradient() {
        gradientColors = new int[2];
        gradientColors[0] = PageInfo.MAIN_FRAGMENT.getStartColor();
        gradientColors[1] = PageInfo.MAIN_FRAGMENT.getEndColor();
        // Below API 16 the gradient stays null here; setGradientColors builds it there instead,
        // because setColors is not available before that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
            gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
    }

    /**
     * Returns true when the list cannot scroll further down: only the footer is left as a child,
     * the footer's bottom sits flush with the list's height, or, with no footer, the last child's
     * bottom does. The footer sits at position adapter.getCount(), so with 10 rows it is position
     * 10.
     */
    private boolean isListAtBottom() {
        LogUtil.i("ccc" , " mHistory.getLastVisiblePosition() : " + historyList.getLastVisiblePosition()
                + "\n mAdapter.getCount() : " + adapter.getCount()
                + "\n mHistory.getFooterViewsCount() : " + historyList.getFooterViewsCount()
        + "\n mFootView.getBottom() : " + footView.getBottom()
        + "\n mHistory.getBottom() - mHistory.getTop() : " + (historyList.getBottom() - historyList.getTop())
        + "\n mHistory.getChildAt(mHistory.getLastVisiblePosition()).getBottom() : " + historyList.getChildAt(historyList.getChildCount() - 1).getBottom());
        if (historyList.getChildCount() == historyList.getFooterViewsCount()) {
            //上面仅仅只剩了foot出来
            return true;
        }
        if (historyList.getLastVisiblePosition() == adapter.getCount() &&
                historyList.getFooterViewsCount() > 0 &&
                footView.getBottom() == historyList.getBottom() - historyList.getTop()) {
            //foot view到底
            return true;
        }
        if (historyList.getLastVisiblePosition() == adapter.getCount() - 1 &&
                historyList.getFooterViewsCount() == 0 &&
                historyList.getChildAt(historyList.getChildCount() - 1).getBottom() == historyList.getBottom() - historyList.getTop()) {
	        //history list view到底
            return true;
        }
        return false;
    }

    private void addEntry(SimpleDateFormat dateFormat, HistoryEntry e1) {
        // A header is added only for the first entry or on a day change; for example, three
        // entries from the same day give one header followed by three rows.
        if (TextUtils.isEmpty(lastDate) || !dateFormat.format(e1.time).equals(lastDate)) {
            lastDate = dateFormat.format(e1.time);
            String dateLabel = lastDate;

            // A day equal to today's is labelled "today"; otherwise the clock is moved back
            // 86,400,000 ms and a match with that day is labelled "yesterday", and any older day
            // keeps its formatted date.
            Date today = new Date();
            if (dateLabel.equals(dateFormat.format(today))) {
                dateLabel = getContext().getString(R.string.history_day_today);
            } else {
                today.setTime(today.getTime() - 24 * 3600 * 1000l);
                if (dateLabel.equals(dateFormat.format(today))) {
                    dateLabel = getContext().getString(R.string.history_day_yesterday);
                }
            }

            // A header is an entry with only dateTitle set, placed just before the first entry of
            // its day.
            HistoryEntry dateEntry = new HistoryEntry();
            dateEntry.dateTitle = dateLabel;
            items.add(dateEntry);
        }
        items.add(e1);
    }

    /**
     * Appends an entry to the history list, inserting a date header when the day changes.
     *
     * @param entry
     */
    public void addHistory(HistoryEntry entry) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
        addEntry(dateFormat, entry);
        // Before onFinishInflate the adapter is null, but the entry still lands in items and
        // appears once the adapter wraps the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void hide(boolean animate) {
        if (animate) {
            // The animated path moves up by the panel's own height, while the instant path moves
            // up by the whole screen height.
            animate().translationY(-getHeight()).setDuration(ANIMATION_DURATION).start();
        } else {
            setY(-ScreenUtils.getScreenHeight(getContext()));
        }
        if (hideListener != null) {
            hideListener.onHide();
        }
        // Cleared at once rather than when the slide ends, so show() can run again immediately.
        animating = false;
    }

    public boolean isShowing() {
        LogUtil.i("ccc","isShowing getY() ： " + getY());
        // Exact Y of 0 is reached only after show's slide has finished; while it animates, this
        // returns false.
        return getY() == 0;
    }

    public void setGradientColors(int start, int end) {
        // Writes into the shared colour array, which initGradient also filled, before applying it
        // to the drawable.
        gradientColors[0] = start;
        gradientColors[1] = end;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradient.setColors(gradientColors);
        } else {
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
            gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        setBackgroundDrawable(gradient);
    }

    public void show(int typeIndex, String formula, String result) {
        // Ignored while already shown; animating stays true until hide() runs.
        if (animating) {
            return;
        }
        animating = true;
        List<PageInfo> themes = PageManager.getInstance().getPages();
        PageInfo theme = themes.get(typeIndex);
        setGradientColors(theme.getStartColor(), theme.getEndColor());

        // Only the normal and scientific types change the foreground; any other keeps the previous image.
        if(theme.getType() == PageInfo.TYPE_NORMAL){
            fgImage.setImageResource(R.drawable.history_slide_fg);
        } else if(theme.getType() == PageInfo.TYPE_SCIENTIFIC){
            fgImage.setImageResource(R.drawable.scientifichistory_slide_fg);
        }

        formulaView.setText(formula);
        resultView.setText(result);

        // The footer is 36dp tall, with the status bar height added when either text is non-empty;
        // for example, at density 3 that is 108 px plus the status bar.
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        if (!TextUtils.isEmpty(formula) || !TextUtils.isEmpty(result)) {
            //字符串不为空，需要包括statusbar的高度
            height += ScreenUtils.getStatusBarHeight(getContext());
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) footView.getLayoutParams();
        // Layout and scroll happen only when the height really changes; the selection is placed
        // past the footer so the resized footer stays in view.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            footView.setLayoutParams(layoutParams);
            historyList.setSelection(adapter.getCount() + 1);
        }

        animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            final IntentFilter dateFilter = new IntentFilter("refresh_history_view");
            dateFilter.addAction("action_change_dot");
            // Both actions handled by dateReceiver are registered here, and any failure to
            // register is swallowed.
            getContext().registerReceiver(dateReceiver, dateFilter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // Deletes the entries held in items; on completion the list shows the time -1
            // placeholder, and lastDate is reset so the next entry gets a header.
            HistoryStore.deleteAll(items).setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
                @Override
                public void onSuccess(HistoryEntry result) {

                }

                @Override
                public void onComplete(List<HistoryEntry> result) {
                    items.clear();
                    HistoryEntry entry = new HistoryEntry();
                    entry.time = -1L;
                    items.add(entry);
                    adapter.notifyDataSetChanged();
                    lastDate = null;
                }

                @Override
                public void onFail(Integer loadId) {

                }
            }).execute();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Paired with the registration on attach; an exception, such as the one thrown when
            // nothing was registered, is ignored.
            getContext().unregisterReceiver(dateReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.iv_delete).setOnClickListener(this);
        historyList = (HistoryListView) findViewById(R.id.history_list);
        this.adapter = new HistoryAdapter(getContext(), items, adapterListener);
        this.adapter.setActive(true);
        // The footer is inflated against the list for its layout params, but is not attached yet;
        // show() later casts those params to AbsListView.LayoutParams.
        footView = LayoutInflater.from(getContext()).inflate(R.layout.widget_display_edit,
                historyList, false);

        formulaView = (CalculatorEditText) footView.findViewById(R.id.formula);
        resultView = (CalculatorEditText) footView.findViewById(R.id.result);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        historyList.addFooterView(footView);
        historyList.setAdapter(adapter);
        fgImage = (ImageView) findViewById(R.id.iv_list_fg);
        // Asynchronous first load; its result arrives in loadCallback, which fills items and
        // scrolls to the end.
        HistoryStore.loadAll().setCallback(loadCallback).execute();

        // Posted so that getHeight() is measured; the panel starts parked above its own top edge,
        // out of view.
        post(new Runnable() {
            @Override
            public void run() {
                setY(-getHeight());
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the list only when the list is at its end and the move
                // is mostly upward; for example, a drag from y 500 to y 450 with 10 px of sideways
                // drift gives 50 > 10, so it is intercepted.
                if(isListAtBottom()){
                    if (downY - event.getY() > Math.abs(event.getX() - downX)) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once upward travel from the down point passes 100px, hide is triggered. Later
                // moves in the same gesture find the panel already hidden (animating cleared).
                if (animating && downY - event.getY() > SWIPE_THRESHOLD) {
                    hide(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only one hide listener is kept; a new call replaces the previous one.
     */
    public void setHistoryCallBack(HistoryHideListener listener) {
        this.hideListener = listener;
    }

    public interface HistoryHideListener {
        void onHide();
    }
}
