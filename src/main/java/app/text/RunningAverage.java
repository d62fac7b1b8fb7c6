/*
 * Callers update the public sample slots and running total directly, and average divides that
 * total by the filled slot count.
 */
package app.text;

public final class RunningAverage {
    public int[] samples;
    public int total;
    public int index;
    public int count;

    public RunningAverage() {
        index = 0;
        count = 0;
        samples = new int[10];
    }

    public final int average() {
        // With total 50 and count 25, the divisor is capped at 10 slots, giving 5; count 0 divides
        // by 1.
        return total / Math.max(1, Math.min(count, samples.length));
    }
}
