/*
 * Solves a quadratic with real roots, one with only complex roots, a two-equation system and a
 * malformed input on the equation page, each typed with the page's keys. rows gives the looper 400
 * ms, then returns the MathView text of each row in a solution layout, which is LaTeX wrapped in
 * \( and \). Back leaves each result so the keys can enter the next equation.
 */
package com.ellatix.calculator;

import static com.ellatix.calculator.CalculatorPagesTest.page;
import static com.ellatix.calculator.CalculatorPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellatix.calculator.ui.activity.MainActivity;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquationPageTest {

    private static List<String> rows(View page, int id) {
        // The 400 ms idle lets posted and delayed UI work run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup layout = page.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((MathView) layout.getChildAt(i).findViewById(R.id.formula)).getText());
        }
        return texts;
    }

    @Test
    public void solvesQuadraticsAndSystemsFromTheKeyboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, 3);
        // The keys spell x^2-3x+2=0; (x-1)(x-2) = x²-3x+2, so the roots are 1 and 2, and with real
        // roots the complex section title stays hidden.
        tap(page, R.id.input_x, R.id.input_power, R.id.input_2, R.id.input_sub, R.id.input_3, R.id.input_x,
                R.id.input_add, R.id.input_2, R.id.input_equal, R.id.input_0, R.id.eq_solve);
        assertEquals(View.VISIBLE, page.findViewById(R.id.equation_result_scroll).getVisibility());
        assertEquals(List.of("\\(x_{1}=1\\)", "\\(x_{2}=2\\)"), rows(page, R.id.real_solution_layout));
        assertEquals(View.GONE, page.findViewById(R.id.complex_solution_title).getVisibility());

        activity.onBackPressed();
        tap(page, R.id.input_clear, R.id.input_x, R.id.input_power, R.id.input_2, R.id.input_add, R.id.input_1,
                R.id.input_equal, R.id.input_0, R.id.eq_solve);
        // x²+1=0 has discriminant 0 - 4 = -4, so there are no real roots and the complex pair is i
        // and -i.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_real_solution).getVisibility());
        assertEquals(List.of("\\(x_{1}=i\\)", "\\(x_{2}=-i\\)"), rows(page, R.id.complex_solution_layout));

        // Two equations: x+y=1 and 2x-y=0; the format button turns fractions into decimals and back.
        activity.onBackPressed();
        tap(page, R.id.input_clear, R.id.input_x, R.id.input_add, R.id.input_y, R.id.input_equal, R.id.input_1, R.id.eq_switch);
        tap(page, R.id.input_2, R.id.input_x, R.id.input_sub, R.id.input_y, R.id.input_equal, R.id.input_0, R.id.eq_solve);
        // Adding the two equations gives 3x = 1, so x = 1/3 and y = 1 - 1/3 = 2/3.
        assertEquals(List.of("\\(x=\\frac{1}{3}\\)", "\\(y=\\frac{2}{3}\\)"), rows(page, R.id.real_solution_layout));
        page.findViewById(R.id.change_real_format).performClick();
        // Decimal form shows ten decimals, rounding 2/3 up to 0.6666666667; the second click
        // returns to fractions.
        assertEquals(List.of("\\(x=0.3333333333\\)", "\\(y=0.6666666667\\)"), rows(page, R.id.real_solution_layout));
        page.findViewById(R.id.change_real_format).performClick();

        // A malformed equation gives a message.
        activity.onBackPressed();
        // x+ has nothing after the operator and no equals sign; the page reports it only through a
        // toast.
        tap(page, R.id.eq_switch, R.id.input_clear, R.id.input_x, R.id.input_add, R.id.eq_solve);
        assertEquals(activity.getString(R.string.equation_invalid), ShadowToast.getTextOfLatestToast());
    }
}
