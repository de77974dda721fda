/*
 * Checks BMI sums and categories. BmiFormula must give the same BMI for one person whatever height
 * and weight units AppSettings holds, and it returns the healthy weight bounds in the chosen
 * weight unit. The BMI page built inside MainActivity must name the category at each boundary and
 * recompute its result as the height and weight fields change. The units are global settings, so
 * they are set before each group of calls.
 */
package com.lorretec.config;

import static com.ellatix.calculator.CalculatorPagesTest.page;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ellatix.calculator.R;
import com.ellatix.calculator.bmi.BmiCalculatorLayout;
import com.ellatix.calculator.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmiTest {

    /**
     * AppSettings.INSTANCE is shared state, and the BmiFormula calls that follow depend on it.
     */
    private static void units(String height, String weight) {
        AppSettings.INSTANCE.setHeightUnit(height);
        AppSettings.INSTANCE.setWeightUnit(weight);
    }

    @Test
    public void everyUnitPairConvertsToTheSameBmi() {
        // 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.86, the value every unit pair must reproduce.
        double expected = 70 / (1.75 * 1.75);
        units("cm", "kg");
        assertEquals(expected, BmiFormula.calculateBmi(70, 0, 175, 0), 1e-12);
        units("cm", "lb");
        // Pounds come from kilograms at 0.45359237 kg per pound, and inches from centimetres at
        // 2.54. The arguments run weight, extra weight, height, extra height: stones then leftover
        // pounds, feet then inches. A split form (5 st plus remainder, 0 ft plus all inches) and
        // an unsplit form (all pounds, fractional feet) must agree.
        assertEquals(expected, BmiFormula.calculateBmi(70 / 0.45359237, 0, 175, 0), 1e-9);
        units("ft+in", "st+lb");
        double inches = 175 / 2.54;
        double pounds = 70 / 0.45359237;
        assertEquals(expected, BmiFormula.calculateBmi(5, pounds - 5 * 14, 0, inches), 1e-9);
        assertEquals(expected, BmiFormula.calculateBmi(0, pounds, inches / 12, 0), 1e-9);

        // The healthy range, 18.5 to 25, in the weight unit: pounds for st+lb.
        units("cm", "kg");
        // With cm and kg the bounds are 18.5 × 1.75² ≈ 56.66 kg and 25 × 1.75² ≈ 76.56 kg. With
        // st+lb the upper bound comes back as about 168.8 lb.
        assertEquals(18.5 * 1.75 * 1.75, BmiFormula.getLowestHigh(175, 0), 1e-12);
        assertEquals(25 * 1.75 * 1.75, BmiFormula.getHighestHigh(175, 0), 1e-12);
        units("ft+in", "st+lb");
        assertEquals(25 * 1.75 * 1.75 / 0.45359237, BmiFormula.getHighestHigh(0, inches), 1e-9);
    }

    @Test
    public void categoriesAndMissingOrZeroInput() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BmiCalculatorLayout layout = (BmiCalculatorLayout) page(activity, 2);
        TextView category = layout.findViewById(R.id.bmi_result_text);
        // Both 18.5 and 25 count as healthy and 30 as overweight. Values just past those marks
        // move to the next category.
        double[] bmis = {18.49, 18.5, 25, 25.01, 30, 30.01};
        int[] names = {R.string.underweight, R.string.healthy, R.string.healthy, R.string.overweight,
                R.string.overweight, R.string.obese};
        for (int i = 0; i < bmis.length; i++) {
            layout.setHealthyText(bmis[i]);
            assertEquals(activity.getString(names[i]), category.getText().toString());
        }

        TextView height = layout.findViewById(R.id.height);
        TextView weight = layout.findViewById(R.id.weight);
        TextView result = layout.findViewById(R.id.result);
        // A height of 200 and a weight of 80 give 80 / 2² = 20, read as cm and kg. A height of 0
        // leaves the last result showing rather than dividing by zero. An empty height clears the
        // result and hides the healthy-range panel.
        height.setText("200");
        weight.setText("80");
        assertEquals("20", result.getText().toString());
        height.setText("0");
        assertEquals("20", result.getText().toString());
        height.setText("");
        assertEquals("", result.getText().toString());
        assertEquals(View.GONE, layout.findViewById(R.id.healthy_info).getVisibility());
    }
}
