/*
 * Inflates the BMI layout, registers itself as the display's UnitClickListener and focuses the
 * height field that matches the saved height unit. Picking an entry in the unit dialog stores both
 * units in AppSettings and then runs onUnitChanged, which updates the visible unit fields,
 * recalculates and focuses height again. The healthy-range message shows the layout's lowest and
 * highest healthy weights in the current weight unit.
 */
package com.lorretec.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellatix.calculator.R;
import com.ellatix.calculator.bmi.BmiCalculatorLayout;
import com.ellatix.calculator.bmi.BmiDisplayLayout;

/**
 * The BMI page.
 */
public class BmiCalculatorFragment extends CalculatorFragment implements BmiDisplayLayout.UnitClickListener {
    /** The unit choices: height unit, then weight unit. */
    private static final String[][] UNITS = {
            {"cm", "kg"}, {"cm", "lb"}, {"cm", "st+lb"}, {"ft+in", "kg"}, {"ft+in", "lb"}, {"ft+in", "st+lb"}};

    private BmiCalculatorLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (BmiCalculatorLayout) inflater.inflate(R.layout.fragment_bmi, container, false);
        layout.getDisplayView().setUnitClickListener(this);
        focusHeight();
        return layout;
    }

    private void focusHeight() {
        BmiDisplayLayout display = layout.getDisplayView();
        // Only cm uses the single height field; any other unit, such as ft+in, focuses the feet
        // field.
        if ("cm".equals(AppSettings.INSTANCE.getHeightUnit())) {
            display.getHeightEditText().requestFocus();
        } else {
            display.getHeightFtEditText().requestFocus();
        }
    }

    public void showUnitDialog() {
        // Dialog rows follow the order of UNITS, so the clicked index picks the matching pair:
        // index 4 stores ft+in and lb.
        String[] items = new String[UNITS.length];
        for (int i = 0; i < UNITS.length; i++) {
            items[i] = UNITS[i][0] + ", " + UNITS[i][1];
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.bmi_unit_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.INSTANCE.setHeightUnit(UNITS[which][0]);
                        AppSettings.INSTANCE.setWeightUnit(UNITS[which][1]);
                        // Both units are saved before onUnitChanged, so the display update and the
                        // recalculation read the new pair.
                        onUnitChanged();
                    }
                })
                .show();
    }

    /** A weight in the current unit; pounds are shown as stones and pounds for st+lb. */
    private String weightText(double weight) {
        String unit = AppSettings.INSTANCE.getWeightUnit();
        if ("st+lb".equals(unit)) {
            // The weight is rounded to whole pounds and split by 14: 160.4 rounds to 160, shown as
            // 11 st 6 lb.
            long pounds = Math.round(weight);
            return pounds / 14 + " st " + pounds % 14 + " lb";
        }
        // Other units round to one decimal place: 68.46 gives 685 / 10.0 = 68.5, which is passed
        // through NumberFormatter and followed by the unit name.
        return NumberFormatter.format(String.valueOf(Math.round(weight * 10) / 10.0)) + " " + unit;
    }

    @Override
    public void onHealthyInfoClick() {
        MessageHelper.show(getString(R.string.healthy_range, weightText(layout.getLowestHigh()),
                weightText(layout.getHighestHigh())));
    }

    @Override
    public void onUnitChanged() {
        BmiDisplayLayout display = layout.getDisplayView();
        display.updateHeightUnitVisibility();
        display.updateWeightUnitVisibility();
        layout.recalculate();
        focusHeight();
    }

    @Override
    public void onActivityTouch() {
        // layout is null until onCreateView runs, so touches that arrive before then are ignored.
        if (layout != null) {
            layout.hideBubble();
        }
    }
}
