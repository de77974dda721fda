package com.lorretec.config;

/**
 * Shown numbers and plain ones: copies drop the digit grouping and use '.', pastes take such a
 * number back into the current symbols.
 */
public final class ResultFormatter {
    private ResultFormatter() {
    }

    public static String toClipboardText(String shown) {
        return shown.replace(NumberSymbols.numberSeparator, "").replace(NumberSymbols.inputDot, ".");
    }

    /** The clipboard text as a number in the current symbols, or null when it is no number. */
    public static String fromClipboardText(CharSequence clip) {
        if (clip == null) {
            return null;
        }
        String text = clip.toString().trim();
        if (!text.matches("-?\\d+(\\.\\d+)?")) {
            return null;
        }
        return text.replace(".", NumberSymbols.inputDot);
    }
}
