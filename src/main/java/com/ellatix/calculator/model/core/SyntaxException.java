/*
 * Checked parse error carrying a message, the source text and the position.
 */
package com.ellatix.calculator.model.core;

public class SyntaxException extends Exception {

    public String source;
    public String message;
    public int position;

    /**
     * Refills the stack trace so a reused instance points at this throw, and returns itself so
     * callers can write throw e.setMessageAt(...).
     */
    public SyntaxException setMessageAt(String message, int pos) {
        this.message = message;
        this.position = pos;
        
        fillInStackTrace();
        
        return this;
    }

    @Override
    public String toString() {
        return "SyntaxException: " + this.message + " in '" + this.source + "' at position " + this.position;
    }
}
