package com.lorretec.config;

/**
 * The floating calculator's key handling and evaluation, the same as the main pages'.
 */
public class FloatCalculatorPresenter extends CalculatorViewHelper {
    public FloatCalculatorPresenter(FloatCalculatorContract.Display display) {
        super(display);
    }
}
