/*
 * Base for tasks that run from a start time for a fixed duration. On each update it turns elapsed
 * time into a 0 to 100 progress value, passes it to the subclass through onProgress, and calls the
 * listener's onFinish once 100 is reached. Fast mode instead raises progress by 5 per update
 * regardless of time.
 */
package com.solbelor.empire.task;

import com.solbelor.empire.task.listener.TaskListener;

public abstract class TimedTask {
    protected long startTime = 0;
    protected long duration = 0;
    public int order = 0;
    protected boolean finished = false;
    private TaskListener listener = null;
    protected boolean fastMode = false;
    protected boolean active = false;
    private float progress = 0.0f;

    public TimedTask(long time, long dura) {
        startTime = time;
        duration = dura;
    }

    public final long getEndTime() {
        return startTime + duration;
    }

    protected abstract void onProgress(float progress);

    protected final boolean update(long time) {
        if (fastMode) {
            // Counts from the current value, so reaching 100 takes 20 updates from 0 and 10 from
            // 50.
            progress += 5;
        } else {
            // Long integer division, then cast: start 1000, duration 3000 and time 2500 give
            // 150000 / 3000 = 50. Values below 0 are not clamped, and a zero duration throws
            // ArithmeticException.
            progress = (float) (((time - startTime) * 100) / duration);
        }

        if (progress > 100) {
            progress = 100;
        }

        onProgress(progress);

        // onFinish runs on every call that reaches 100, so it runs once only because callers such
        // as updateTasks drop the task when this returns true.
        if (progress == 100) {
            finished = true;

            if (listener != null) {
                listener.onFinish();
            }
        }

        return finished;
    }

    /**
     * With shouldNotify true, onStart runs at once, inside this call.
     */
    public final void setListener(TaskListener l, boolean shouldNotify) {
        listener = l;

        if (shouldNotify) {
            listener.onStart();
        }
    }

    public final void enableFastMode() {
        fastMode = true;
    }
}
