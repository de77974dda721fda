package com.lorretec.config;

/**
 * BMI in the current units (AppSettings): weight as kg, lb, or stones and pounds; height as cm,
 * or feet and inches. A healthy BMI runs from 18.5 to 25.
 */
public final class BmiFormula {
    public static final double KG_PER_LB = 0.45359237;
    public static final double LB_PER_ST = 14;
    public static final double CM_PER_IN = 2.54;
    public static final double IN_PER_FT = 12;
    public static final double HEALTHY_LOW = 18.5;
    public static final double HEALTHY_HIGH = 25;

    private BmiFormula() {
    }

    /** @param w1 kg, lb or stones; w2 the pounds beside stones; h1 cm or feet; h2 the inches beside feet */
    public static double calculateBmi(double w1, double w2, double h1, double h2) {
        double meters = toMeters(h1, h2);
        return toKg(w1, w2) / (meters * meters);
    }

    static double toKg(double w1, double w2) {
        switch (AppSettings.INSTANCE.getWeightUnit()) {
            case "lb":
                return w1 * KG_PER_LB;
            case "st+lb":
                return (w1 * LB_PER_ST + w2) * KG_PER_LB;
            default:
                return w1;
        }
    }

    static double toMeters(double h1, double h2) {
        if ("ft+in".equals(AppSettings.INSTANCE.getHeightUnit())) {
            return (h1 * IN_PER_FT + h2) * CM_PER_IN / 100;
        }
        return h1 / 100;
    }

    /** A weight in kg in the current weight unit: kg, or pounds for lb and st+lb. */
    private static double fromKg(double kg) {
        return "kg".equals(AppSettings.INSTANCE.getWeightUnit()) ? kg : kg / KG_PER_LB;
    }

    /** The lowest healthy weight for the height, in the current weight unit. */
    public static double getLowestHigh(double h1, double h2) {
        double meters = toMeters(h1, h2);
        return fromKg(HEALTHY_LOW * meters * meters);
    }

    /** The highest healthy weight for the height, in the current weight unit. */
    public static double getHighestHigh(double h1, double h2) {
        double meters = toMeters(h1, h2);
        return fromKg(HEALTHY_HIGH * meters * meters);
    }
}
