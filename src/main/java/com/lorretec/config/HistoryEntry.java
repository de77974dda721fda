package com.lorretec.config;

/**
 * A saved calculation, or a day header in the history list (dateTitle set), or the empty list's
 * row (time -1).
 */
public class HistoryEntry {
    public long id;
    public long time;
    public String dateTitle;
    public String expression;
    public String result;
}
