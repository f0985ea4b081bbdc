/*
 * Keeps a static list of timed tasks that a caller advances by passing the current time to
 * updateTasks, which drops each task once it reports completion. addTask and addTaskAt wrap a
 * BattleRecord in a NetworkTask and append it. scheduleNextAlarm sets one wakeup alarm at the
 * earliest end time so TaskReceiver fires then. init must run first, since scheduleNextAlarm uses
 * the Context it stores. Adding, updating and clearing take the list's own monitor.
 */
package com.solbelor.empire.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.task.network.NetworkTask;

import java.util.ArrayList;
import java.util.LinkedList;

public final class TaskScheduler {
    private static LinkedList<TimedTask> tasks = new LinkedList<TimedTask>();
    /**
     * Positions of tasks found finished in one updateTasks pass, emptied at its end.
     */
    private static ArrayList<Integer> finishedIndices = new ArrayList<Integer>();
    private static Context appContext = null;

    public final static void init(Context context) {
        synchronized (tasks) {
            tasks.clear();
            finishedIndices.clear();
        }
        appContext = context;
    }

    /**
     * shouldNotify true makes the listener's onStart run at once and send the packet. addTaskAt
     * passes false, so no onStart runs.
     */
    public static NetworkTask addTask(BattleRecord r) {
        return createTask(System.currentTimeMillis(), r, true);
    }

    public static NetworkTask addTaskAt(long startTime, BattleRecord r) {
        return createTask(startTime, r, false);
    }

    private static NetworkTask createTask(long startTime, BattleRecord r, boolean shouldNotify) {
        NetworkTask task = new NetworkTask(startTime, r, shouldNotify);

        synchronized (tasks) {
            tasks.add(task);
        }

        return task;
    }

    /**
     * Every task gets the same time, and a task's onFinish runs inside its update while the lock
     * is held.
     */
    public static void updateTasks(long time) {
        synchronized (tasks) {
            int s = tasks.size();

            for (int i = 0; i < s; i++) {
                TimedTask task = tasks.get(i);

                if (task.update(time)) {
                    finishedIndices.add(i);
                }
            }

            // Positions were collected in ascending order, so removing from the last back keeps
            // earlier ones valid. With finished positions 1 and 3, removing 3 first leaves 1 on
            // the same task, whereas removing 1 first would shift the task at 3 to 2.
            for (int i = finishedIndices.size() - 1; i >= 0; i--) {
                // Unboxed to int so remove takes a position rather than an Integer object.
                int index = finishedIndices.get(i);

                if (index < tasks.size()) {
                    tasks.remove(index);
                }
            }

            finishedIndices.clear();
        }
    }

    // Sets the alarm for the task that ends first.
    public static void scheduleNextAlarm() {
        int s = tasks.size();

        // With an empty list no alarm is set and any alarm already pending is left as is.
        if (s > 0) {
            long minTime = tasks.get(0).getEndTime();
            int index = 0;

            for (int i = 1; i < s; i++) {
                long etime = tasks.get(i).getEndTime();

                // Strict comparison keeps the earliest-added task on ties.
                if (etime < minTime) {
                    minTime = etime;
                    index = i;
                }
            }

            TimedTask t = tasks.get(index);

            Intent i = new Intent();
            i.setAction("com.solbelor.empire.task.TASK_ALARM");

            // Request code 0 and the same action mean each call replaces the earlier alarm, so at
            // most one is pending.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, i,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) appContext
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, t.getEndTime(), pendingIntent);
        }
    }
}
