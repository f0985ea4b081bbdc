/*
 * Holds at most one market product together with its NetworkTask. addRecord moves recordState from
 * 0 to 91. drawExtra moves it from 91 to 92 once the record's state reads 1, and collect clears it
 * back to 0. The product and its task are always set and cleared together, by addRecord and by
 * collect.
 */
package com.solbelor.empire.building;

import android.graphics.Canvas;

import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.state.TextPaints;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.task.network.NetworkTask;

/**
 * The market (kind 2). It makes one product at a time: recordState is 91 while the product runs
 * (its timer shows over the deck), 92 once it is done and waits to be collected, and 0 while the
 * deck is idle.
 */
public final class Deck extends TrainingBuilding {
    public int slots = 1;
    public int recordState = 0;
    private BattleRecord record;
    private NetworkTask task;

    public final void setRecord(BattleRecord record) {
        this.record = record;
    }

    public final void setTask(NetworkTask task) {
        this.task = task;
    }

    /**
     * Starts making the product now; its task sends it to the server as it starts.
     */
    public final void addRecord(BattleRecord record) {
        setRecord(record);
        recordState = 91;
        // The record and state are set before the task is scheduled, so the deck already shows the
        // running product when the task starts.
        setTask(TaskScheduler.addTask(record));
    }

    /**
     * The product on the deck, running or done; null while idle.
     */
    public final BattleRecord getProduct() {
        return record;
    }

    /**
     * Hurries the running product to its end (the caller pays the gems).
     */
    public final void finishNow() {
        // With no task (idle, or after collect) this does nothing.
        if (task != null) {
            task.enableFastMode();
        }
    }

    /**
     * Takes the done product off the deck and returns it.
     */
    public final BattleRecord collect() {
        // Does not check recordState: on an idle deck it returns null and still resets the fields.
        BattleRecord done = record;
        record = null;
        task = null;
        recordState = 0;
        return done;
    }

    @Override
    protected void drawExtra(Canvas canvas, float offsetX, float offsetY) {
        super.drawExtra(canvas, offsetX, offsetY);
        // The step from 91 to 92 happens only while drawing, so recordState stays 91 until the
        // first frame drawn after the record's state turns 1.
        if (recordState == 91 && record.state == 1) {
            recordState = 92;
        }
        if (recordState == 92) {
            // Both labels sit 36 px right of centerX, shifted by the screen offset like the rest
            // of the deck.
            canvas.drawText("Ready!", centerX + 36 - offsetX, labelY - offsetY,
                    TextPaints.centerTextPaint);
        } else if (recordState == 91) {
            // the running product's timer: its end time and percent done
            canvas.drawText(record.progressText, centerX + 36 - offsetX, labelY - offsetY,
                    TextPaints.centerTextPaint);
        }
    }
}
