package app.text;

/**
 * A task to be executed.
 */
public final class Task
{
    /**
     * The handler to whom this task belongs.
     */
    public TimerThread handler;

    /**
     * Object responsible for the side effects of the execution of this task.
     */
    Refreshable target;

    /**
     * The time at which the parent handler will notify the task owner that it is time to execute.
     */
    public long period;

    /**
     * The time the last execution occurred. Initialized to 0 upon construction.
     */
    long elapsed;

    /**
     * Initialized to the deadline upon construction when the deadline is not negative.
     */
    long due;

    Task(TimerThread handler_, Refreshable _owner, int _delay)
    {
        handler = handler_;
        target = _owner;
        period = _delay;
        elapsed = 0;
        // due is left at 0 when the delay is negative.
        if (period >= 0) due = period;
    }
}
