package com.lorretec.config;

/**
 * INPUT while typing, EVALUATE while "=" is worked out and shown, RESULT once the result stands
 * in the formula line, ERROR after a failed evaluation.
 */
public enum CalculatorState {
    INPUT, EVALUATE, RESULT, ERROR
}
