/*
 * start stamps the wall-clock start and calls onStart. Each draw then compares the elapsed time
 * with duration and either paints the bar or stops and calls onFinish. restart only swaps the
 * duration and the listener.
 */
package com.solbelor.empire.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A bar that fills while its time runs, with the seconds left on it. It keeps the wall clock, and
 * draw tells the listener once the time is up, so it only finishes while it is drawn.
 */
public final class CountdownButton {
    public float width = 72;
    public float height = 14;

    private static Paint back = new Paint();
    private static Paint fill = new Paint();
    private static Paint text = new Paint();

    static {
        back.setColor(Color.DKGRAY);
        fill.setColor(Color.rgb(80, 200, 60));
        text.setColor(Color.WHITE);
        text.setTextSize(11);
        text.setTextAlign(Paint.Align.CENTER);
        text.setAntiAlias(true);
    }

    private long duration;
    private TransitionListener listener;
    private float x;
    private float y;
    private long startTime;
    private boolean running = false;

    public CountdownButton(long duration, TransitionListener listener) {
        this.duration = duration;
        this.listener = listener;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Starts the time from now and tells the listener.
     */
    public final void start() {
        startTime = System.currentTimeMillis();
        running = true;
        listener.onStart();
    }

    /**
     * Sets a new time and listener for the next start.
     */
    public final void restart(long duration, TransitionListener listener) {
        // running and startTime are left as they are, so a countdown already running ends at its
        // old start plus the new duration.
        this.duration = duration;
        this.listener = listener;
    }

    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        if (!running) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // A duration of 0 finishes on the first draw, so the fill below never divides by zero.
        if (elapsed >= duration) {
            running = false;
            listener.onFinish();
            return;
        }
        float left = x - offsetX;
        float top = y - offsetY;
        canvas.drawRect(left, top, left + width, top + height, back);
        // The fill grows linearly: width 72, duration 10000 and elapsed 2500 give 18 px.
        canvas.drawRect(left, top, left + width * elapsed / duration, top + height, fill);
        // Seconds round up: 1500 ms left shows "2s" and 1 ms shows "1s"; "0s" never shows, because
        // draw finishes first.
        canvas.drawText((duration - elapsed + 999) / 1000 + "s", left + width / 2, top + height - 3,
                text);
    }
}
