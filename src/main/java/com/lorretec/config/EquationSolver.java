package com.lorretec.config;

import com.ellatix.calculator.R;
import com.ellatix.calculator.model.core.ArityException;
import com.ellatix.calculator.model.core.ExpressionEvaluator;
import com.ellatix.calculator.model.core.SyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Solves one polynomial equation in x of degree up to 2, or a system of two linear equations in x
 * and y. An equation is read in the shown symbols; its sides are evaluated at a few points to find
 * the coefficients, and other points check that the equation has that form.
 */
public final class EquationSolver {
    private static final double EPSILON = 1e-9;

    private EquationSolver() {
    }

    /** Why an equation has no list of solutions; messageId is the string to show. */
    public static class SolveException extends Exception {
        public final int messageId;

        public SolveException(int messageId) {
            super("equation not solved");
            this.messageId = messageId;
        }
    }

    /** f(x, y) = left side - right side; y is known only in a system. */
    private static final class Side {
        private final String left;
        private final String right;
        private final boolean withY;

        Side(String equation, boolean withY) throws SolveException {
            this.withY = withY;
            String plain = equation.replace(NumberSymbols.numberSeparator, "").replace(NumberSymbols.inputDot, ".");
            String[] sides = plain.split("=", -1);
            if (sides.length != 2 || sides[0].trim().isEmpty() || sides[1].trim().isEmpty()) {
                throw new SolveException(R.string.equation_invalid);
            }
            left = sides[0];
            right = sides[1];
        }

        double at(double x, double y) throws SolveException {
            Map<String, Double> variables = new HashMap<>();
            variables.put("x", x);
            if (withY) {
                variables.put("y", y);
            }
            try {
                double value = ExpressionEvaluator.evaluate(left, variables) - ExpressionEvaluator.evaluate(right, variables);
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    throw new SolveException(R.string.equation_unsupported);
                }
                return value;
            } catch (SyntaxException | ArityException e) {
                throw new SolveException(R.string.equation_invalid);
            }
        }
    }

    private static boolean near(double a, double b) {
        return Math.abs(a - b) <= EPSILON * Math.max(1, Math.max(Math.abs(a), Math.abs(b)));
    }

    /** Rounds away the last bits of floating-point noise, so 1.9999999999999998 becomes 2. */
    private static double clean(double value) {
        double rounded = Math.round(value * 1e9) / 1e9;
        return Math.abs(value - rounded) < 1e-12 * Math.max(1, Math.abs(value)) ? rounded + 0.0 : value;
    }

    /**
     * @param second the system's second equation, or null for a single equation in x
     */
    public static List<SolveBean> solve(String first, String second) throws SolveException {
        if (second == null) {
            return solveSingle(new Side(first, false));
        }
        return solveSystem(new Side(first, true), new Side(second, true));
    }

    private static List<SolveBean> solveSingle(Side f) throws SolveException {
        double c = f.at(0, 0);
        double plus = f.at(1, 0);
        double minus = f.at(-1, 0);
        double a = (plus + minus) / 2 - c;
        double b = (plus - minus) / 2;
        for (double x : new double[]{2, -3, 0.5, 7}) {
            if (!near(f.at(x, 0), a * x * x + b * x + c)) {
                throw new SolveException(R.string.equation_unsupported);
            }
        }
        if (near(a, 0)) {
            if (near(b, 0)) {
                throw new SolveException(near(c, 0) ? R.string.equation_any_solution : R.string.equation_no_solution);
            }
            return Arrays.asList(new SolveBean("x", clean(-c / b), 0));
        }
        double discriminant = b * b - 4 * a * c;
        if (near(discriminant, 0)) {
            return Arrays.asList(new SolveBean("x", clean(-b / (2 * a)), 0));
        }
        List<SolveBean> solutions = new ArrayList<>();
        if (discriminant > 0) {
            double root = Math.sqrt(discriminant);
            double x1 = (-b - root) / (2 * a);
            double x2 = (-b + root) / (2 * a);
            solutions.add(new SolveBean("x_1", clean(Math.min(x1, x2)), 0));
            solutions.add(new SolveBean("x_2", clean(Math.max(x1, x2)), 0));
        } else {
            double real = clean(-b / (2 * a));
            double imaginary = clean(Math.abs(Math.sqrt(-discriminant) / (2 * a)));
            solutions.add(new SolveBean("x_1", real, imaginary));
            solutions.add(new SolveBean("x_2", real, -imaginary));
        }
        return solutions;
    }

    private static List<SolveBean> solveSystem(Side f, Side g) throws SolveException {
        double[] p = linear(f);
        double[] q = linear(g);
        double det = p[0] * q[1] - q[0] * p[1];
        if (near(det, 0)) {
            boolean consistent = near(p[0] * q[2], q[0] * p[2]) && near(p[1] * q[2], q[1] * p[2]);
            throw new SolveException(consistent ? R.string.equation_any_solution : R.string.equation_no_solution);
        }
        double x = (q[2] * p[1] - p[2] * q[1]) / det;
        double y = (p[2] * q[0] - q[2] * p[0]) / det;
        return Arrays.asList(new SolveBean("x", clean(x), 0), new SolveBean("y", clean(y), 0));
    }

    /** a, b, c of a x + b y + c, checked at other points. */
    private static double[] linear(Side f) throws SolveException {
        double c = f.at(0, 0);
        double a = f.at(1, 0) - c;
        double b = f.at(0, 1) - c;
        for (double[] point : new double[][]{{2, 3}, {-1, 4}, {0.5, -2}}) {
            if (!near(f.at(point[0], point[1]), a * point[0] + b * point[1] + c)) {
                throw new SolveException(R.string.equation_unsupported);
            }
        }
        return new double[]{a, b, c};
    }
}
