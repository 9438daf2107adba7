/*
 * Exercises the native routines reached through Matrix. stringFromJNIval with mode a turns an
 * infix formula into a space-separated postfix form or into an ERROR message. arrayconvert with
 * mode p draws a random grid of cells a to p and works that postfix form out on it. The helpers
 * stored and draw chain the two calls. Each test then redoes the same arithmetic in Java over the
 * cells read back from the grid and compares it with the returned pin.
 */
package com.galretro.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The native library's rules: stored forms, their errors, the grid and its pin. */
public class AnigalTest extends AppTest {
    static String stored(String expression) {
        return Matrix.stringFromJNIval(expression, "a", "mrs.dp.ap");
    }

    /** Draws a grid for a stored form; returns its cells and, last, the pin. */
    static int[] draw(String expression, String order) {
        // arrayconvert returns the grid text and the pin joined by a comma, so parts[0] is the
        // grid and parts[1] the pin; order may be null, empty or a full look order.
        String[] parts = Matrix.arrayconvert(stored(expression), "p", order).split(",");
        int[] cells = cells(parts[0]);
        // The 16 cells are padded to 17 so the pin sits at index 16, just after cell p at 15.
        int[] out = java.util.Arrays.copyOf(cells, 17);
        out[16] = Integer.parseInt(parts[1]);
        assertEquals(4, parts[1].length());
        return out;
    }

    @Test
    public void storedFormKeepsPrecedenceAndFunctions() {
        assertEquals("a c +", stored("a+c"));
        assertEquals("a b + c *", stored("(a+b)*c"));
        assertEquals("a b MAX c -", stored("MAX(a,b)-c"));
        assertEquals("13 425 LOOK", stored("LOOK(13,425)"));
        // ^ groups to the right, so d^e is taken before c^(d^e), while % shares the level of * and
        // works on the product: a + ((b*c^(d^e)) % e).
        assertEquals("a b c d e ^ ^ * e % +", stored("a + b*c^d^e%e"));
        assertEquals("a b - c -", stored("a-b-c"));
        assertEquals("a b MIN 12 /", stored("MIN(a,b)/12"));
    }

    @Test
    public void unreadableExpressionsSayWhy() {
        String[][] cases = {
                {"", "the expression is empty"}, {"a+z", "z is not a cell of the grid (a to p)"}, {"q", "q is not a cell"},
                {"(a+b", "unbalanced parentheses"}, {"a+b)", "unbalanced parentheses"}, {"a+", "+ is short of operands"},
                {"*a", "* is short of operands"}, {"MAX(a)", "MAX is short of operands"}, {"MIN(a,b,c)", "MIN takes exactly two"},
                {"ab", "an operator is missing"}, {"SUM(a,b)", "SUM is not a function"}, {"a#b", "# is not allowed"},
                {"a×b", "× is not allowed"}, {"a,b", "a comma stands outside"}, {"()", "empty parentheses"}};
        for (String[] c : cases) {
            String answer = stored(c[0]);
            // Expression shows the reason with "ERROR" taken out
            assertTrue(c[0] + " -> " + answer, answer.startsWith("ERROR") && answer.replace("ERROR", "").startsWith(c[1]));
        }
    }

    @Test
    public void noPurchaseIsVerifiedAndNoKeyShips() {
        // Mode c answers false for any package here, and modes d and dd give an empty string.
        assertEquals("false", Matrix.stringFromJNIval("a+b", "c", "anything"));
        assertEquals("", Matrix.stringFromJNIval("a+b", "d", "none"));
        assertEquals("", Matrix.stringFromJNIval("a+b", "dd", "none"));
    }

    @Test
    public void gridIsFreshAndPinIsWorkedOutOnIt() {
        String grid = Matrix.arrayconvert("a b +", "p", "").split(",")[0];
        // Rows begin with a newline and are parted by blank lines, so e and m open the second and
        // fourth rows.
        assertTrue(grid, grid.startsWith("\n a") && grid.contains("\n\n\n e") && grid.contains("\n\n\n m"));
        int[] g = draw("a*b*c-d", null);
        for (int n = 0; n < 16; n++)
            assertTrue(g[n] >= 1 && g[n] <= 99);
        // The pin is the absolute result mod 10000 in four digits, e.g. 99*99*99-99 = 970200 gives
        // 0200.
        assertEquals(pin((long) g[0] * g[1] * g[2] - g[3]), String.format("%04d", g[16]));
        g = draw("(a+b)*c-MAX(d,e)+MIN(f,g)", "");
        assertEquals(pin((g[0] + g[1]) * g[2] - Math.max(g[3], g[4]) + Math.min(g[5], g[6])), String.format("%04d", g[16]));
        boolean differs = false;
        // Grids are random, so up to five fresh draws may be needed to find one unlike the first.
        for (int n = 0; n < 5 && !differs; n++)
            differs = !grid.equals(Matrix.arrayconvert("a b +", "p", "").split(",")[0]);
        assertTrue(differs);
    }

    @Test
    public void divisionByZeroPowersAndSigns() {
        // Division by zero counts as 0 here, so a/0+b leaves just b.
        int[] g = draw("a/0+b", "");
        assertEquals(g[1], g[16]);
        // % by zero counts as 0 too, so the whole pin is 0.
        g = draw("b%(a-a)", "");
        assertEquals(0, g[16]);
        // A negative power counts as 0, so a^2-b^(0-1) is a*a.
        g = draw("a^2-b^(0-1)", "");
        assertEquals(g[0] * g[0], g[16]);
        assertEquals(1, draw("1^a^99^99", "")[16]);    // a huge exponent is worked out quickly
        g = draw("0-a*b", "");
        assertEquals(g[0] * g[1], g[16]);
        g = draw("a-b/c", "");
        // Division is integer division, e.g. 7-9/2 = 7-4 = 3.
        assertEquals(Math.abs(g[0] - g[1] / g[2]), g[16]);
    }

    @Test
    public void lookFindsTheCellAlongTheLookOrder() {
        int[] g = draw("LOOK(11,400)", "");                // 1st greater than 0, no offset: a
        assertEquals(g[0], g[16]);
        g = draw("LOOK(21,500)", "abcdefghijklmnop");      // 2nd greater than 0, +1: c
        assertEquals(g[2], g[16]);
        g = draw("LOOK(11,300)", null);                    // -1 from a wraps round to p
        assertEquals(g[15], g[16]);
        g = draw("LOOK(11,400)", "ponmlkjihgfedcba");      // the order starts at p
        assertEquals(g[15], g[16]);
        g = draw("LOOK(11,499)", "");                      // nothing is greater than 99
        assertEquals(0, g[16]);
        g = draw("LOOK(14,400)", "");                      // 1st even cell
        // The expected value is found the same way in Java: walk from cell a until the condition
        // holds, and use 0 when no cell meets it.
        int even = 0;
        while (even < 16 && g[even] % 2 != 0) even++;
        assertEquals(even < 16 ? g[even] : 0, g[16]);
        g = draw("LOOK(13,400)+a", "");                    // ending with 0
        int zero = 0;
        while (zero < 16 && g[zero] % 10 != 0) zero++;
        assertEquals((zero < 16 ? g[zero] : 0) + g[0], g[16]);
    }
}
