package com.lorretec.config;

/**
 * Posted when the decimal symbol changes; useDot is the new choice.
 */
public class DotChangedEvent {
    public final boolean useDot;

    public DotChangedEvent(boolean useDot) {
        this.useDot = useDot;
    }
}
