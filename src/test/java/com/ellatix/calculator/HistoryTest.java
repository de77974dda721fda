/*
 * Tests the history panel above the calculator pages: entries saved by equals appear under a day
 * header, the panel opens with a downward drag or an intent extra, and deleting empties both the
 * panel and the store. Helpers send synthetic touch sequences and read the list adapter and its
 * visible rows. Saving and reloading finish later than the click, so tests poll row counts with
 * waitFor before checking text. The adapter's last item is a footer that rows subtracts, and an
 * empty history still has one item whose time is -1.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.CalculatorPagesTest.page;
import static com.ellatix.calculator.CalculatorPagesTest.storedHistory;
import static com.ellatix.calculator.CalculatorPagesTest.tap;
import static com.ellatix.calculator.CalculatorPagesTest.text;
import static com.ellatix.calculator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellatix.calculator.floatview.ui.FloatCalculatorLayout;
import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.CalculatorHistoryView;
import com.ellatix.calculator.ui.widget.HistoryListView;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    static void swipeDown(View view) {
        // A 190-pixel drag downward from near the top, in two moves.
        drag(view, 10, 80, 200);
    }

    /** A vertical drag from y0 through y1 to y2, then a wait for the panel's animation. */
    static void drag(View view, float y0, float y1, float y2) {
        // All events share one down time with events 10 ms apart; x stays at 100 so only vertical
        // movement is seen.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y2, 0));
        // Half a second of looper time lets the panel's animation finish before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static HistoryEntry row(MainActivity activity, int position) {
        HistoryListView list = activity.findViewById(R.id.history_list);
        ListAdapter adapter = list.getAdapter();
        return (HistoryEntry) adapter.getItem(position);
    }

    /** The texts that the panel's rows show, footer aside. */
    static List<String> shown(MainActivity activity) {
        HistoryListView list = activity.findViewById(R.id.history_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Single TextView rows carry the day header or the empty message; other rows without a
            // formula field contribute each child's text, expression then result, and rows holding
            // a formula field are left out.
            if (row instanceof TextView) {
                texts.add(((TextView) row).getText().toString());
            } else if (row.findViewById(R.id.formula) == null) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    texts.add(((TextView) ((ViewGroup) row).getChildAt(j)).getText().toString());
                }
            }
        }
        return texts;
    }

    static int rows(MainActivity activity) {
        HistoryListView list = activity.findViewById(R.id.history_list);
        // One day header, one entry and the footer give 3 - 1 = 2.
        return list.getAdapter().getCount() - 1; // less the footer
    }

    @Test
    public void swipeDownShowsTodaysEntryAndDeleteEmptiesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 0);
        CalculatorHistoryView history = activity.findViewById(R.id.history_layout);
        String today = activity.getString(R.string.history_day_today);
        String empty = activity.getString(R.string.history_empty);
        // Before any calculation the single item has time -1, and the panel shows it as the empty
        // message.
        assertEquals(1, rows(activity));
        assertEquals(-1, row(activity, 0).time);

        tap(page, R.id.input_7, R.id.input_mul, R.id.input_6, R.id.input_equal);
        // The saved entry reaches the panel without opening it; the header plus the entry make two
        // rows.
        waitFor(() -> rows(activity) == 2);
        assertFalse(history.isShowing());

        swipeDown(page.findViewById(R.id.main_display));
        assertTrue(history.isShowing());
        assertEquals(Arrays.asList(today, "7×6", "= 42"), shown(activity));
        // The panel's own formula field shows the current result 42.
        assertEquals("42", text(history, R.id.formula));
        // The floating calculator saves 2+2 and has the panel reload: the day keeps its header.
        HistoryStore.insert("4", "2+2").execute();
        waitFor(() -> storedHistory().size() == 2);
        activity.sendBroadcast(new Intent(FloatCalculatorLayout.ACTION_REFRESH_HISTORY));
        // Both entries fall on the same day, so one header is kept and the count becomes 3, not 4.
        waitFor(() -> rows(activity) == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(today, "7×6", "= 42", "2+2", "= 4"), shown(activity));

        // Deleting also clears the store and leaves only the empty-message row.
        history.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> rows(activity) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(empty), shown(activity));
        assertTrue(storedHistory().isEmpty());

        // A new entry after deleting brings the day header back.
        tap(page, R.id.input_2, R.id.input_add, R.id.input_2, R.id.input_equal);
        waitFor(() -> rows(activity) == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(today, "2+2", "= 4"), shown(activity));

        // Dragging upward from 600 to 400 closes the panel.
        drag(history, 600, 550, 400); // up
        assertFalse(history.isShowing());
        swipeDown(page.findViewById(R.id.main_display));
        assertTrue(history.isShowing());
        // Back closes the open panel.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(history.isShowing());
    }

    @Test
    public void historyIsKeptAcrossRestartsAndOpensFromTheShowHistoryExtra() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(page(first, 0), R.id.input_2, R.id.input_add, R.id.input_2, R.id.input_equal);
        waitFor(() -> storedHistory().size() == 1);
        // Finishing the first activity leaves the stored history in place for the second to load.
        first.finish();

        // The show-history extra opens the panel with no swipe.
        Intent intent = new Intent(first, MainActivity.class).putExtra(MainActivity.EXTRA_SHOW_TYPE, MainActivity.EXTRA_SHOW_HISTORY);
        MainActivity second = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> rows(second) == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CalculatorHistoryView history = second.findViewById(R.id.history_layout);
        assertTrue(history.isShowing());
        // Row 0 is the day header and carries no expression; row 1 is the saved entry.
        assertNull(row(second, 0).expression);
        assertEquals("2+2", row(second, 1).expression);
    }
}
