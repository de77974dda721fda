package com.lorretec.config;

/**
 * One solution: the variable's name (x, y, or x_1 and x_2 for two roots) and its value.
 */
public class SolveBean {
    public final String name;
    public final double real;
    public final double imaginary;

    public SolveBean(String name, double real, double imaginary) {
        this.name = name;
        this.real = real;
        this.imaginary = imaginary;
    }

    public boolean isReal() {
        return imaginary == 0;
    }
}
