/*
 * Evaluates an expression by recursive descent, one method per precedence level, each calling the
 * next tighter level for its operands: sums, then products (×, ÷ and implicit products), then
 * signs, then ^, then postfix % ! ², then primaries (numbers, parentheses, √, names and calls).
 * evaluate builds a fresh instance for each call. All parse methods share the cursor pos, and
 * every successful eat also skips the spaces after the symbol, so the next method can test the
 * next character directly. Syntax errors leave as SyntaxException carrying the position and
 * source, and a wrong argument count leaves as ArityException.
 */
package com.ellatix.calculator.model.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a calculator expression with '.' as the decimal point. It takes the keys' own
 * symbols (× ÷ − √ π ²) as well as * / - ^ and names: sin, cos, tan (degrees), ln, log, sqrt,
 * pi, e, and variables given by the caller. A number, a closing parenthesis, a constant or a
 * variable followed by another operand multiplies ("2π", "3x", "2(1+2)"). % divides by 100 and !
 * is the factorial; both bind tighter than ^, which binds tighter than a leading minus.
 */
public class ExpressionEvaluator {
    private final String source;
    private final Map<String, Double> variables;
    /**
     * Index of the next unread character, moved forward by the scanners and moved back on some
     * errors so that the message points at the bad token.
     */
    private int pos;

    private ExpressionEvaluator(String source, Map<String, Double> variables) {
        this.source = source;
        // A null map becomes an empty one, so the name lookup never has to check for null.
        this.variables = variables == null ? Collections.<String, Double>emptyMap() : variables;
    }

    public static double evaluate(String expression) throws SyntaxException {
        return evaluate(expression, null);
    }

    public static double evaluate(String expression, Map<String, Double> variables) throws SyntaxException {
        ExpressionEvaluator evaluator = new ExpressionEvaluator(expression, variables);
        // Leading spaces are skipped here because each later step skips only the spaces after what
        // it consumes.
        evaluator.skipSpaces();
        double value = evaluator.parseExpression();
        // Anything left after a full expression is an error: "2)" stops at ')' and reports it.
        if (evaluator.pos < evaluator.source.length()) {
            throw evaluator.error("Unexpected '" + evaluator.source.charAt(evaluator.pos) + "'");
        }
        return value;
    }

    private SyntaxException error(String message) {
        SyntaxException exception = new SyntaxException().setMessageAt(message, pos);
        exception.source = source;
        return exception;
    }

    private void skipSpaces() {
        while (pos < source.length() && source.charAt(pos) == ' ') {
            pos++;
        }
    }

    /**
     * Consumes c only when it is next and then skips trailing spaces; the boolean result lets
     * callers chain choices such as eat('-') || eat('−').
     */
    private boolean eat(char c) {
        if (pos < source.length() && source.charAt(pos) == c) {
            pos++;
            skipSpaces();
            return true;
        }
        return false;
    }

    /**
     * Returns 0 at the end of input, which parsePrimary reports as "Unexpected end".
     */
    private char peek() {
        return pos < source.length() ? source.charAt(pos) : 0;
    }

    private double parseExpression() throws SyntaxException {
        double value = parseTerm();
        while (true) {
            if (eat('+')) {
                value += parseTerm();
            } else if (eat('-') || eat('−')) {
                value -= parseTerm();
            } else {
                return value;
            }
        }
    }

    private double parseTerm() throws SyntaxException {
        double value = parseUnary();
        while (true) {
            if (eat('*') || eat('×')) {
                value *= parseUnary();
            } else if (eat('/') || eat('÷')) {
                value /= parseUnary();
            } else if (startsOperand()) {
                value *= parseUnary();
            } else {
                return value;
            }
        }
    }

    /**
     * This only decides whether an implicit product follows, and parseUnary reads the operand
     * itself. A minus sign is not listed, so "2-3" stays a subtraction.
     */
    private boolean startsOperand() {
        char c = peek();
        return Character.isDigit(c) || c == '.' || Character.isLetter(c) || c == '(' || c == 'π' || c == '√';
    }

    /**
     * Signs bind looser than ^, so −2^2 is −(2^2) = −4; a sign may also follow ^, as in 2^−3 =
     * 0.125.
     */
    private double parseUnary() throws SyntaxException {
        if (eat('-') || eat('−')) {
            return -parseUnary();
        }
        if (eat('+')) {
            return parseUnary();
        }
        return parsePower();
    }

    private double parsePower() throws SyntaxException {
        double base = parsePostfix();
        if (eat('^')) {
            // The exponent goes through parseUnary, which comes back to parsePower, so ^ is
            // right-associative: 2^3^2 is 2^9 = 512.
            return Math.pow(base, parseUnary());
        }
        return base;
    }

    /**
     * Postfix operators repeat and apply left to right to one primary: 3!² is 6² = 36, and 50% is
     * 0.5.
     */
    private double parsePostfix() throws SyntaxException {
        double value = parsePrimary();
        while (true) {
            if (eat('%')) {
                value /= 100;
            } else if (eat('!')) {
                value = factorial(value);
            } else if (eat('²')) {
                value *= value;
            } else {
                return value;
            }
        }
    }

    private static double factorial(double n) {
        // NaN marks negatives, fractions and values above 170, whose factorial would overflow a
        // double.
        if (n < 0 || n != Math.floor(n) || n > 170) {
            return Double.NaN;
        }
        double result = 1;
        for (int i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }

    private double parsePrimary() throws SyntaxException {
        char c = peek();
        if (c == 0) {
            throw error("Unexpected end");
        }
        if (eat('(')) {
            double value = parseExpression();
            if (!eat(')')) {
                throw error("Missing ')'");
            }
            return value;
        }
        // √ takes only the next postfix-level operand, so √4! is √24, while √2^2 is (√2)^2 ≈ 2
        // because the caller applies ^.
        if (eat('√')) {
            return Math.sqrt(parsePostfix());
        }
        if (eat('π')) {
            return Math.PI;
        }
        if (Character.isDigit(c) || c == '.') {
            return parseNumber();
        }
        if (Character.isLetter(c)) {
            int start = pos;
            // A name is the longest run of letters, so "xy" is one name rather than x times y, and
            // "2e" becomes 2 × e through the implicit product.
            while (pos < source.length() && Character.isLetter(source.charAt(pos))) {
                pos++;
            }
            String name = source.substring(start, pos);
            skipSpaces();
            // A function name counts as a call only when '(' follows; otherwise it falls through
            // to constant and variable lookup. Constants are checked before variables, so a
            // variable named pi or e is never read.
            if (peek() == '(' && isFunction(name)) {
                return applyFunction(name, parseArguments());
            }
            if (name.equals("pi")) {
                return Math.PI;
            }
            if (name.equals("e")) {
                return Math.E;
            }
            if (variables.containsKey(name)) {
                return variables.get(name);
            }
            // Rewinds to the start of the name, so the error position points at the unknown name.
            pos = start;
            throw error("Unknown name '" + name + "'");
        }
        throw error("Unexpected '" + c + "'");
    }

    private double parseNumber() throws SyntaxException {
        int start = pos;
        // Digits and dots are taken together and then checked by Double.parseDouble, so "1.2.3" or
        // a lone "." fails as a bad number at its start.
        while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.')) {
            pos++;
        }
        // A result may come back in scientific notation, such as 1.5E-7.
        if (pos < source.length() && source.charAt(pos) == 'E') {
            int mark = pos++;
            if (pos < source.length() && (source.charAt(pos) == '-' || source.charAt(pos) == '+')) {
                pos++;
            }
            if (pos < source.length() && Character.isDigit(source.charAt(pos))) {
                while (pos < source.length() && Character.isDigit(source.charAt(pos))) {
                    pos++;
                }
            } else {
                // Only an uppercase E followed by digits joins the number; otherwise the cursor
                // goes back to the E, and in "2E" the E is then read as a name.
                pos = mark;
            }
        }
        String text = source.substring(start, pos);
        try {
            double value = Double.parseDouble(text);
            skipSpaces();
            return value;
        } catch (NumberFormatException e) {
            pos = start;
            throw error("Bad number '" + text + "'");
        }
    }

    private static boolean isFunction(String name) {
        return name.equals("sin") || name.equals("cos") || name.equals("tan") || name.equals("ln")
                || name.equals("log") || name.equals("sqrt");
    }

    private List<Double> parseArguments() throws SyntaxException {
        // The caller has already seen '(' through peek, so this eat always succeeds; "()" gives an
        // empty list, which applyFunction rejects.
        eat('(');
        List<Double> args = new ArrayList<>();
        if (eat(')')) {
            return args;
        }
        do {
            args.add(parseExpression());
        } while (eat(','));
        if (!eat(')')) {
            throw error("Missing ')'");
        }
        return args;
    }

    private static double applyFunction(String name, List<Double> args) {
        // Every function takes exactly one argument. ArityException must be unchecked because this
        // method declares no throws, and it reaches evaluate's caller unchanged.
        if (args.size() != 1) {
            throw new ArityException(args.size());
        }
        double x = args.get(0);
        switch (name) {
            case "sin":
                return exactTrig(x, Math.sin(Math.toRadians(x)), 0);
            case "cos":
                return exactTrig(x, Math.cos(Math.toRadians(x)), 90);
            case "tan":
                // Odd multiples of 90 degrees have no tangent, so they give NaN instead of a huge
                // finite value. Java's % keeps the sign, so 270 gives 90 and −90 gives −90, and
                // both cases are caught.
                if (x % 180 == 90 || x % 180 == -90) {
                    return Double.NaN;
                }
                return exactTrig(x, Math.tan(Math.toRadians(x)), 0);
            case "ln":
                return Math.log(x);
            case "log":
                return Math.log10(x);
            default:
                return Math.sqrt(x);
        }
    }

    /** Whole multiples of 180 degrees from the given zero give exactly 0. */
    private static double exactTrig(double degrees, double value, double zeroAt) {
        // Math.sin of toRadians(180) is about 1.2e-16 rather than 0, and the remainder check
        // returns 0 for it; cos passes 90, so cos 90 and cos 270 also come out as exactly 0.
        return (degrees - zeroAt) % 180 == 0 ? 0 : value;
    }
}
