package app.text;

/** Marks a timer target that refreshes on the timer thread itself rather than through the dispatcher. */
public interface Animated {
}
