/*
 * Checks EquationSolver on single equations in x up to degree two and on pairs of linear
 * equations, reading answers through SolutionFormatter's real and complex lists. It also checks
 * LatexConverter's output. Refused input must raise a SolveException whose messageId is the string
 * resource for the reason: no solution, any solution, unsupported or invalid.
 */
package com.lorretec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ellatix.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquationSolverTest {

    /**
     * Passing null as the second equation selects solving a single equation.
     */
    private static List<String> real(String first, String second) throws EquationSolver.SolveException {
        return SolutionFormatter.getRealSolutions(EquationSolver.solve(first, second));
    }

    private static void assertRefused(String first, String second, int messageId) {
        try {
            EquationSolver.solve(first, second);
            fail(first);
        } catch (EquationSolver.SolveException e) {
            assertEquals(first, messageId, e.messageId);
        }
    }

    @Test
    public void singleEquationsOfDegreeUpToTwo() throws Exception {
        // Roots print as reduced fractions, so 2x+5=0 gives -5/2, and a double root prints once
        // without an index. Distinct roots are numbered x_1 and x_2, here smaller first: 2x²−5x−3
        // = 0 gives -1/2 and 3. Discriminant 4 − 40 = −36 gives (−2 ± 6i)/4 = −1/2 ± 3/2 i.
        assertEquals(Arrays.asList("x=-5/2"), real("2x+5=0", null));
        assertEquals(Arrays.asList("x=3"), real("x^2−6x+9=0", null));
        assertEquals(Arrays.asList("x_1=-1/2", "x_2=3"), real("2x^2=5x+3", null));
        assertEquals(Arrays.asList("x_1=-1/2+3/2i", "x_2=-1/2-3/2i"),
                SolutionFormatter.getComplexSolutions(EquationSolver.solve("2x^2+2x+5=0", null)));
    }

    @Test
    public void degenerateAndUnsupportedEquationsAreRefused() {
        // x+1=x+2 cancels to 1=2, which has no solution, and 2(x+1)=2x+2 cancels to an identity,
        // true for any x. A cubic is unsupported. A missing or repeated = and a second unknown in
        // a single equation are invalid. For a pair, parallel lines with different constants have
        // no solution and proportional lines infinitely many; a product of unknowns is not linear
        // and is unsupported.
        assertRefused("x+1=x+2", null, R.string.equation_no_solution);
        assertRefused("2(x+1)=2x+2", null, R.string.equation_any_solution);
        assertRefused("x^3=8", null, R.string.equation_unsupported);
        assertRefused("x+1", null, R.string.equation_invalid);
        assertRefused("x=1=2", null, R.string.equation_invalid);
        assertRefused("x+y=1", null, R.string.equation_invalid);
        assertRefused("x+y=1", "2x+2y=3", R.string.equation_no_solution);
        assertRefused("x+y=1", "2x+2y=2", R.string.equation_any_solution);
        assertRefused("x×y=1", "x+y=2", R.string.equation_unsupported);
    }

    @Test
    public void latexForms() {
        // Indexes become braced subscripts and fractions become \frac with the sign kept outside;
        // E exponents become a times-ten power.
        assertEquals("x_{1}=-\\frac{5}{2}", LatexConverter.toLatex("x_1=-5/2"));
        assertEquals("x=1.5\\times10^{-12}", LatexConverter.toLatex("x=1.5E-12"));
    }
}
