package com.solbelor.empire.common;

/**
 * Rounds each odd value of a pair down to the even number below it.
 */
public final class PairCounter {

    /**
     * A value that is odd is lowered by one and an even value is left as it is. So (3, 4) becomes
     * (2, 4) and (5, 7) becomes (4, 6).
     */
    public int first;
    public int second;

    public PairCounter(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final void stepDown() {

        if (isOdd(first) && isOdd(second)) {
            first--;
            second--;
        } else if (isOdd(first) && !isOdd(second)) {
            first--;
        } else if (!isOdd(first) && isOdd(second)) {
            second--;
        }
    }

    private static boolean isOdd(int number) {
        return number % 2 != 0;
    }
}
