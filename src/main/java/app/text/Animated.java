package app.text;

/** Marks a timer target that ticks on the timer thread itself rather than through the dispatcher. */
public interface Animated {
}
