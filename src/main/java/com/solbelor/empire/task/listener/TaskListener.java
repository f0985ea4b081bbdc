/*
 * A callback pair that a timed task uses to report its start and its completion.
 */
package com.solbelor.empire.task.listener;

/**
 * What a TimedTask reports: onStart when it is started with notification, onFinish when its
 * progress reaches 100.
 */
public interface TaskListener {
    void onStart();

    void onFinish();
}
