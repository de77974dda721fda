package com.lorretec.config;

/**
 * The config library's log settings; setup gives it the number of entries to keep.
 */
public final class Logger {
    public static final Logger companion = new Logger();

    private int maxEntries;

    private Logger() {
    }

    public void init(int maxEntries) {
        this.maxEntries = maxEntries;
    }
}
