package com.ellatix.calculator.model.core;

/**
 * Unchecked error for a call with the wrong number of arguments, for example "Didn't expect 3
 * arguments".
 */
public class ArityException extends RuntimeException {

    public ArityException(String message) {
        super(message);
    }

    public ArityException(int args) {
        this("Didn't expect " + args + " arguments");
    }

}
