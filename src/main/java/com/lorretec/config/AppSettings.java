/*
 * Singleton over one ConfigSettings store named app_settings: each getter reads a fixed key with
 * its own default, and each setter writes that key. The bubble flags default to true, the seen and
 * guide flags to false, and the units to cm and kg.
 */
package com.lorretec.config;

/**
 * The app's own settings, stored through the config library.
 */
public final class AppSettings {
    public static final AppSettings INSTANCE = new AppSettings();

    private static final String NAME = "app_settings";

    private AppSettings() {
    }

    /**
     * Opens the named store again on every access instead of keeping one instance.
     */
    private ConfigSettings store() {
        return new ConfigSettings(NAME);
    }

    /**
     * An unset value reads as true.
     */
    public boolean isUseDot() {
        return store().getBoolean("use_dot", true);
    }

    public void setUseDot(boolean useDot) {
        store().putBoolean("use_dot", useDot);
    }

    public boolean isDotSettingSeen() {
        return store().getBoolean("dot_setting_seen", false);
    }

    public void setDotSettingSeen(boolean seen) {
        store().putBoolean("dot_setting_seen", seen);
    }

    public boolean isShowNormalBubble() {
        return store().getBoolean("show_normal_bubble", true);
    }

    public void setShowNormalBubble(boolean show) {
        store().putBoolean("show_normal_bubble", show);
    }

    public boolean isShowScientificBubble() {
        return store().getBoolean("show_scientific_bubble", true);
    }

    public void setShowScientificBubble(boolean show) {
        store().putBoolean("show_scientific_bubble", show);
    }

    /**
     * Named shouldShow rather than isShow, but it reads its key like the other bubble flags and
     * defaults to true.
     */
    public boolean shouldShowBmiBubble() {
        return store().getBoolean("show_bmi_bubble", true);
    }

    public void setShowBmiBubble(boolean show) {
        store().putBoolean("show_bmi_bubble", show);
    }

    /**
     * Stored under float_guide_shown, a key that differs from the method name; renaming either
     * must keep this key, or saved state is lost.
     */
    public boolean isGuideShown() {
        return store().getBoolean("float_guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        store().putBoolean("float_guide_shown", shown);
    }

    /** "cm" or "ft+in". */
    public String getHeightUnit() {
        // Any stored string comes back unchanged; BmiFormula treats every value other than ft+in
        // as centimetres.
        return store().getString("height_unit", "cm");
    }

    public void setHeightUnit(String unit) {
        store().putString("height_unit", unit);
    }

    /** "kg", "lb" or "st+lb". */
    public String getWeightUnit() {
        return store().getString("weight_unit", "kg");
    }

    public void setWeightUnit(String unit) {
        store().putString("weight_unit", unit);
    }
}
