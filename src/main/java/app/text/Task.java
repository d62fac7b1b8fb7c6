package app.text;

/**
 * A task to be executed.
 */
public final class Task
{
    /**
     * The timer thread this task belongs to.
     */
    public TimerThread timer;

    /**
     * Object responsible for the side effects of the execution of this task.
     */
    Refreshable target;

    /**
     * The time between executions; -1 executes on every tick.
     */
    public long period;

    /**
     * The time counted since the task was scheduled. Initialized to 0 upon construction.
     */
    long elapsed;

    /**
     * The elapsed time at which the task next executes. Initialized to the period upon construction
     * when the period is not negative.
     */
    long due;

    Task(TimerThread timer_, Refreshable target_, int period_)
    {
        timer = timer_;
        target = target_;
        period = period_;
        elapsed = 0;
        // due is left at 0 when the period is negative.
        if (period >= 0) due = period;
    }
}
