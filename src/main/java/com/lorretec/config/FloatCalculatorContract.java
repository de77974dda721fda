package com.lorretec.config;

import android.text.Editable;

public interface FloatCalculatorContract {
    /**
     * What a calculator screen offers the shared key handling: its formula, and where
     * evaluations go.
     */
    interface Display {
        Editable getFormulaText();

        /**
         * @param errorCode a string resource id telling what went wrong, or -1
         */
        void onEvaluated(String expression, String result, int errorCode);
    }
}
