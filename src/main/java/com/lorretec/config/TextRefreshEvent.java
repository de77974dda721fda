package com.lorretec.config;

/**
 * Posted after the decimal symbol changed: shown formulas are written again in the new symbols.
 */
public class TextRefreshEvent {
}
