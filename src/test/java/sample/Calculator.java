/*
 * Adds ints, wraps a line array as a single row, and builds instances.
 */
package sample;

import java.io.IOException;

/** A plain class to wrap. */
public class Calculator {
    public int add(int a, int b) {
        // Overflow wraps, so MAX_VALUE plus 1 gives MIN_VALUE.
        return a + b;
    }

    public String[][] split(String[] lines) throws IOException {
        // The one row is the passed array itself.
        return new String[][] {lines};
    }

    public static Calculator create() {
        return new Calculator();
    }
}
