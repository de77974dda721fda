package com.ellatix.calculator;

import static com.ellatix.calculator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.ellatix.calculator.ui.widget.ItemView;
import com.lorretec.config.HistoryEntry;
import com.lorretec.config.HistoryStore;
import com.lorretec.config.PageManager;
import com.lorretec.config.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorPagesTest {

    static View page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.main_pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return PageManager.getInstance().getPages().get(index).getFragment().getView();
    }

    static void tap(View page, int... ids) {
        for (int id : ids) {
            ItemView key = page.findViewById(id);
            assertTrue("key enabled", key.isEnabled());
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    static List<HistoryEntry> storedHistory() {
        final List<HistoryEntry> entries = new ArrayList<>();
        final boolean[] done = {false};
        HistoryStore.loadAll().setCallback(new TaskCallback<HistoryEntry, Integer, List<HistoryEntry>>() {
            @Override
            public void onComplete(List<HistoryEntry> result) {
                if (result != null) {
                    entries.addAll(result);
                }
                done[0] = true;
            }
        }).execute();
        waitFor(() -> done[0]);
        return entries;
    }

    @Test
    public void normalPageCalculatesAndSavesHistory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 0);
        tap(page, R.id.input_1, R.id.input_2, R.id.input_add, R.id.input_3, R.id.input_mul, R.id.input_4);
        assertEquals("12+3×4", text(page, R.id.formula));
        assertEquals("24", text(page, R.id.result));

        tap(page, R.id.input_equal);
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

    @Test
    public void scientificPageUsesFunctionsAndShowsErrors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 1);
        tap(page, R.id.input_sin, R.id.input_3, R.id.input_0, R.id.input_bracket, R.id.input_add, R.id.input_2, R.id.input_square);
        assertEquals("sin(30)+2²", text(page, R.id.formula));
        assertEquals("4.5", text(page, R.id.result));
        tap(page, R.id.input_equal);
        waitFor(() -> text(page, R.id.formula).equals("4.5"));

        tap(page, R.id.input_1, R.id.input_div, R.id.input_0, R.id.input_equal);
        assertEquals(activity.getString(R.string.error_math), text(page, R.id.result));
    }
}
