/*
 * Exercises the two keypad calculator pages and provides helpers that the other page tests import.
 * page selects a pager index without animation and idles the looper so the fragment exists before
 * its view is returned; tap presses keys one at a time, idling after each so posted updates land
 * before the next key. storedHistory reads saved entries through HistoryStore's task and blocks
 * with waitFor until its callback has run. Tests read the live formula and result fields after
 * each step, and checks on saved history poll with waitFor.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.CalculatorGuideView;
import com.ellatix.calculator.ui.widget.ItemView;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;
import com.lorretec.config.PageManager;
import com.lorretec.config.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorPagesTest {

    public static View page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.main_pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return PageManager.getInstance().getPages().get(index).getFragment().getView();
    }

    /**
     * Fails with "key enabled" if any key in the sequence is disabled.
     */
    public static void tap(View page, int... ids) {
        for (int id : ids) {
            ItemView key = page.findViewById(id);
            assertTrue("key enabled", key.isEnabled());
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String text(View page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    public static List<HistoryEntry> storedHistory() {
        final List<HistoryEntry> entries = new ArrayList<>();
        // A one-element array works as a flag the anonymous callback can set, since captured
        // locals must be effectively final.
        final boolean[] done = {false};
        HistoryStore.loadAll().setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
            @Override
            public void onComplete(List<HistoryEntry> result) {
                // A null result counts as no history, so callers get an empty list.
                if (result != null) {
                    entries.addAll(result);
                }
                done[0] = true;
            }
        }).execute();
        // Blocks until onComplete has run, so the list is filled before it is returned.
        waitFor(() -> done[0]);
        return entries;
    }

    @Test
    public void normalPageCalculatesAndSavesHistory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 0);
        // 12+3×4 shows 24, not 60, so multiplication binds before addition; the result field
        // updates live before equals.
        tap(page, R.id.input_1, R.id.input_2, R.id.input_add, R.id.input_3, R.id.input_mul, R.id.input_4);
        assertEquals("12+3×4", text(page, R.id.formula));
        assertEquals("24", text(page, R.id.result));

        tap(page, R.id.input_equal);
        // Equals moves the result into the formula and saves the entry; both are polled together
        // because the save is only visible once the load task reports it.
        waitFor(() -> text(page, R.id.formula).equals("24") && !storedHistory().isEmpty());
        HistoryEntry entry = storedHistory().get(0);
        assertEquals("12+3×4", entry.expression);
        assertEquals("24", entry.result);

        // The next digit starts a new formula; an operator goes on from the result.
        tap(page, R.id.input_add, R.id.input_1);
        assertEquals("24+1", text(page, R.id.formula));
        tap(page, R.id.input_clear);
        assertEquals("", text(page, R.id.formula));
        assertFalse(((ItemView) page.findViewById(R.id.input_back)).isChecked());
    }

    /**
     * Idles first so the popup queued by the long press is showing before the latest popup window
     * is read.
     */
    private static View latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void longPressCopiesPastesAndEditsOnePart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("2.5");
        page.findViewById(R.id.formula).performLongClick();
        View popup = latestPopup();
        // With the formula empty and text on the clipboard, paste is offered and copy is hidden.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.item_paste).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.item_copy).getVisibility());
        popup.findViewById(R.id.item_paste).performClick();
        assertEquals("2.5", text(page, R.id.formula));

        tap(page, R.id.input_add, R.id.input_1, R.id.input_0);
        // 2.5+10 = 12.5; a long press on the result offers copy, which puts that text on the
        // clipboard.
        page.findViewById(R.id.result).performLongClick();
        latestPopup().findViewById(R.id.item_copy).performClick();
        assertEquals("12.5", clipboard.getText().toString());

        page.findViewById(R.id.formula).performLongClick();
        popup = latestPopup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.item_edit).getVisibility());
        popup.findViewById(R.id.item_edit).performClick();
        // The first edit shows its guide over the page; two taps close it.
        CalculatorGuideView guide = findGuide((ViewGroup) page);
        guide.performClick();
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // Keys go to the last part (10) until the edit ends.
        tap(page, R.id.input_back, R.id.input_2);
        // Back removes the 0 of 10 and 2 follows, so the part becomes 12 and 2.5+12 = 14.5.
        assertEquals("2.5+12", text(page, R.id.formula));
        assertEquals("14.5", text(page, R.id.result));
        // Back ends the edit, so × and 2 are appended to the whole formula rather than to the
        // part.
        activity.onBackPressed();
        tap(page, R.id.input_mul, R.id.input_2);
        assertEquals("2.5+12×2", text(page, R.id.formula));
    }

    /**
     * Looks only at the page's direct children; not finding the guide fails the test.
     */
    private static CalculatorGuideView findGuide(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CalculatorGuideView) {
                return (CalculatorGuideView) page.getChildAt(i);
            }
        }
        throw new AssertionError("no guide");
    }

    @Test
    public void scientificPageUsesFunctionsAndShowsErrors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 1);
        // sin(30) evaluates to 0.5 here, so angles are in degrees: 0.5 + 2² = 4.5.
        tap(page, R.id.input_sin, R.id.input_3, R.id.input_0, R.id.input_bracket, R.id.input_add, R.id.input_2, R.id.input_square);
        assertEquals("sin(30)+2²", text(page, R.id.formula));
        assertEquals("4.5", text(page, R.id.result));
        tap(page, R.id.input_equal);
        waitFor(() -> text(page, R.id.formula).equals("4.5"));

        // After the previous equals, the digit 1 starts a new formula; dividing by zero shows the
        // math error text in the result field.
        tap(page, R.id.input_1, R.id.input_div, R.id.input_0, R.id.input_equal);
        assertEquals(activity.getString(R.string.error_math), text(page, R.id.result));
    }
}
