/*
 * Stand-in for SimpleTimerTask (package library), which no registry serves: a task that
 * SimpleTimerTaskHandler runs again every period milliseconds.
 */
package library;

public abstract class SimpleTimerTask {

    private final long period;

    public SimpleTimerTask(long period) {
        this.period = period;
    }

    long getPeriod() {
        return period;
    }

    public abstract void run();
}
