/*
 * Callbacks a CountdownButton makes from start and from its finishing draw.
 */
package com.solbelor.empire.ui.widget;

/**
 * Told when a CountdownButton starts and when its time is up.
 */
public interface TransitionListener {
    void onStart();

    void onFinish();
}
