package app.text;

import java.util.Vector;

public final class TimerThread extends Thread implements CommandHandler {
    private boolean stopped;
    private boolean finished;
    private long interval;
    private boolean sleeping;
    private long nextTick;
    private Vector tasks;
    public Dispatcher dispatcher;
    private CopyableVector pending;

    public TimerThread(long interval) {
        this.stopped = this.finished = false;
        this.sleeping = false;
        this.tasks = new Vector();
        this.dispatcher = null;
        this.pending = new CopyableVector();
        this.interval = interval;
    }

    /**
     * Tasks start with the scheduler's interval and are copied into pending at each tick, so
     * adding or cancelling here only counts from the next tick on.
     */
    public final synchronized Task schedule(Refreshable item, int period) {
        Task task = new Task(this, item, period);
        this.tasks.addElement(task);
        return task;
    }

    public final synchronized void cancel(Task task) {
        this.tasks.removeElement(task);
    }

    public final void run() {
        this.nextTick = System.currentTimeMillis() + this.interval;

        while(!this.stopped) {
            synchronized(this) {
                long now = System.currentTimeMillis();
                this.sleeping = true;
                long delay;
                if ((delay = this.nextTick - now) > 0L)
                    try {
                        this.wait(delay);
                    } catch (InterruptedException ignore) {
                    }

                this.sleeping = false;
                // Ticks are spaced by adding to nextTick, not to the wake time, so a late wake
                // does not shift the schedule.
                this.nextTick += this.interval;
            }

            if (this.dispatcher == null) {
                synchronized(this) {
                    this.pending.transferFrom(this.tasks);
                }

                int size = this.pending.size();

                for(int i = 0; i < size; ++i) {
                    Task task;
                    (task = (Task) this.pending.elementAt(i)).elapsed += this.interval;
                    this.fire(task);
                }
            } else {
                synchronized(this) {
                    this.pending.transferFrom(this.tasks);
                }

                int size = this.pending.size();

                for(int i = 0; i < size; ++i) {
                    Task task;
                    (task = (Task) this.pending.elementAt(i)).elapsed += this.interval;
                    // Animated targets always tick on the timer thread; other tasks are handed
                    // to the dispatcher, which calls back into invoke.
                    if (task.target instanceof Animated)
                        this.fire(task);
                    else {
                        this.dispatcher.post (this, 0, task);
                        // When the task will be due by the next tick and the applet is running, the
                        // active view is ticked now so the queue is drained and does not fall behind.
                        if (task.elapsed + this.interval > task.due && this.dispatcher.isRunning())
                            this.dispatcher.getActiveView().tick();
                    }
                }
            }
        }

        synchronized(this) {
            this.finished = true;
            this.notify();
        }
    }

    private void fire(Task task) {
        try {
            // A period of -1 ticks on every timer tick. Otherwise it catches up: if elapsed is 250,
            // due is 100 and period is 100, it fires twice and due becomes 300.
            if (task.period == -1L)
                task.target.tick();
            else {
                while(task.elapsed > task.due) {
                    task.due += task.period;
                    task.target.tick();
                }

            }
        } catch (Throwable exception) {
            if (this.dispatcher != null)
                this.dispatcher.reportError(exception);
            else
                exception.printStackTrace();
        }

    }

    public final void invoke (int command, Object task) {
        this.fire ((Task) task);
    }

    private synchronized void wakeUp () {
        this.nextTick = System.currentTimeMillis();
        if (this.sleeping)
            this.notify();
    }

    /**
     * Blocks until run has ended. wakeUp moves nextTick to now so a waiting loop checks stopped
     * right away.
     */
    public final synchronized void shutdown () {
        this.stopped = true;
        while (!this.finished) {
            this.wakeUp ();
            try {
                this.wait();
            } catch (InterruptedException ignore) {
            }
        }
    }

}
