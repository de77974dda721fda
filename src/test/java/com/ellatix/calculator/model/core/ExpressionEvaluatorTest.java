/*
 * Pins down the grammar of ExpressionEvaluator through evaluated results. It covers precedence and
 * associativity, including the display signs ×, ÷ and −, implicit multiplication, postfix
 * operators and degree-based trigonometry. It also covers the position and source that a malformed
 * expression reports and how a wrong function argument count is reported. Each case pairs a
 * literal expression with the double it must give, exactly or within a small tolerance.
 */
package com.ellatix.calculator.model.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Map;

public class ExpressionEvaluatorTest {

    private static double eval(String expression) throws SyntaxException {
        return ExpressionEvaluator.evaluate(expression);
    }

    @Test
    public void precedenceAndAssociativity() throws SyntaxException {
        assertEquals(14, eval("2+3×4"), 0);
        assertEquals(20, eval("(2+3)*4"), 0);
        // Unary minus binds looser than ^, so −2^2 is −(2^2) = −4. ^ groups right, so 2^3^2 is 2^9
        // = 512, while ÷ and - group left: 8÷4÷2 = 1 and 10-3-2 = 5.
        assertEquals(-4, eval("−2^2"), 0);
        assertEquals(512, eval("2^3^2"), 0);
        assertEquals(1, eval("8÷4÷2"), 0);
        assertEquals(5, eval("10-3-2"), 0);
        // A number directly before a bracket, a constant or a variable multiplies it: 2(1+2) = 6,
        // 2π = 2·π, and 2x with x = 3 gives 6.
        assertEquals(6, eval("2(1+2)"), 0);
        assertEquals(2 * Math.PI, eval("2π"), 1e-12);
        assertEquals(6, eval("2x", Map.of("x", 3.0)), 0);
    }

    private static double eval(String expression, Map<String, Double> variables) throws SyntaxException {
        return ExpressionEvaluator.evaluate(expression, variables);
    }

    @Test
    public void percentFactorialAndSquareBindTightest() throws SyntaxException {
        // % divides by 100 and binds tighter than ×, so 200×10% is 200×0.1 = 20. ² is also applied
        // before ×, so 2×3² = 18. The factorial of a non-integer gives NaN rather than an
        // exception.
        assertEquals(0.5, eval("50%"), 0);
        assertEquals(20, eval("200×10%"), 1e-12);
        assertEquals(120, eval("5!"), 0);
        assertEquals(18, eval("2×3²"), 0);
        assertTrue(Double.isNaN(eval("2.5!")));
    }

    @Test
    public void functionsWorkInDegreesWithExactZeros() throws SyntaxException {
        // Trigonometric arguments are in degrees. sin(180) and cos(90) must be exactly 0 with no
        // rounding residue, and tan(90) is NaN. log is base 10 and ln is natural.
        assertEquals(0.5, eval("sin(30)"), 1e-12);
        assertEquals(0, eval("sin(180)"), 0);
        assertEquals(0, eval("cos(90)"), 0);
        assertEquals(1, eval("tan(45)"), 1e-12);
        assertTrue(Double.isNaN(eval("tan(90)")));
        assertEquals(1, eval("ln(e)"), 1e-12);
        assertEquals(3, eval("log(1000)"), 1e-12);
        assertEquals(4, eval("√(16)"), 0);
        assertEquals(3, eval("sqrt(9)"), 0);
        assertEquals(1.5e-7, eval("1.5E-7"), 0);
    }

    @Test
    public void malformedInputTellsWhere() {
        // Positions are indexes into the string: 2 for the second operator in 2+*3, 4 (the end)
        // for a missing ')', 2 for the end of 3+, 2 where the unknown name starts after '+', and 0
        // for the number with two dots.
        assertSyntaxError("2+*3", 2);
        assertSyntaxError("(1+2", 4);
        assertSyntaxError("3+", 2);
        assertSyntaxError("2+foo", 2);
        assertSyntaxError("1..2", 0);
    }

    /**
     * Fails unless evaluation throws a SyntaxException whose position and source both match.
     */
    private static void assertSyntaxError(String expression, int position) {
        try {
            eval(expression);
            fail("no error for " + expression);
        } catch (SyntaxException e) {
            assertEquals(expression, position, e.position);
            assertEquals(expression, e.source);
        }
    }

    @Test
    public void functionsTakeExactlyOneArgument() throws SyntaxException {
        // A wrong argument count is caught as ArityException, and its message names the count
        // received, 0 or 2 here.
        try {
            eval("sin()");
            fail();
        } catch (ArityException e) {
            assertEquals("Didn't expect 0 arguments", e.getMessage());
        }
        try {
            eval("log(1,2)");
            fail();
        } catch (ArityException e) {
            assertEquals("Didn't expect 2 arguments", e.getMessage());
        }
    }
}
