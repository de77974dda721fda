/*
 * Checks the BMI page end to end: digits from the page's keys fill whichever field has focus, the
 * result and its range label update, and the unit dialog switches both units to imperial fields
 * and clears the result.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.CalculatorPagesTest.page;
import static com.ellatix.calculator.CalculatorPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellatix.calculator.ui.activity.MainActivity;
import com.lorretec.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmiPageTest {

    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void typedHeightAndWeightGiveTheBmiAndItsRange() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bubble_bmi).getVisibility());

        // Height has focus when the page opens, so 1, 7, 5 go to height; focusing weight sends 7,
        // 0 there. 70 / 1.75² = 70 / 3.0625 = 22.857142857, shown with eight decimals.
        tap(page, R.id.input_1, R.id.input_7, R.id.input_5);
        page.findViewById(R.id.weight).requestFocus();
        tap(page, R.id.input_7, R.id.input_0);
        assertEquals("175", shown(page, R.id.height));
        assertEquals("22.85714286", shown(page, R.id.result));
        assertEquals(activity.getString(R.string.healthy), shown(page, R.id.bmi_result_text));

        page.findViewById(R.id.healthy_info).performClick();
        // The expected bounds equal 18.5 × 3.0625 = 56.66 and 25 × 3.0625 = 76.56, each rounded to
        // one decimal.
        assertEquals(activity.getString(R.string.healthy_range, "56.7 kg", "76.6 kg"), ShadowToast.getTextOfLatestToast());

        // The unit icon: ft+in and st+lb show their own fields and recalculate.
        ((android.view.ViewGroup) activity.findViewById(R.id.menus_layout)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 of the unit list sets height to ft+in and weight to st+lb together; switching
        // clears the result until new values are typed.
        shadowOf(dialog).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ft+in", AppSettings.INSTANCE.getHeightUnit());
        assertEquals("st+lb", AppSettings.INSTANCE.getWeightUnit());
        assertEquals(View.GONE, page.findViewById(R.id.unit_cm_display).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.unit_st_lb_display).getVisibility());
        assertEquals("", shown(page, R.id.result));

        // The first digit goes to the feet field with no focus change; inches and stones are then
        // focused in turn.
        tap(page, R.id.input_5);
        page.findViewById(R.id.height_in).requestFocus();
        tap(page, R.id.input_9);
        page.findViewById(R.id.weight_st).requestFocus();
        tap(page, R.id.input_1, R.id.input_1);
        // 5 ft 9 in is 1.7526 m, 11 st is 154 lb or 69.853 kg.
        assertEquals("22.74159111", shown(page, R.id.result));
        assertTrue(shown(page, R.id.bmi_result_text).equals(activity.getString(R.string.healthy)));
    }
}
