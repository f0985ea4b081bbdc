/*
 * Ties a BattleRecord to a TimedTask. The record supplies the duration and receives the start
 * time, progress, a progress text, and a state of 0 while running and 1 when done. When started
 * with notification, its listener sends a packet for the record; on finish it reports the record
 * id to NetworkCenter, as sped up if fast mode was used.
 */
package com.solbelor.empire.task.network;

import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.model.NetworkPacket;
import com.solbelor.empire.task.TimedTask;
import com.solbelor.empire.task.listener.TaskListener;
import com.solbelor.empire.util.BackKeyHelper;

public final class NetworkTask extends TimedTask {
    private BattleRecord request = null;

    public NetworkTask(long startTime, BattleRecord r, boolean shouldNotify) {
        super(startTime, r.duration);
        // request is assigned before setListener because, with shouldNotify true, onStart runs
        // inside that call and reads it.
        request = r;
        request.state = 0;
        request.startTime = startTime;

        setListener(new TaskListener() {
            @Override
            public final void onStart() {
                BackKeyHelper.addRecord(request);
                NetworkPacket packet = BackKeyHelper.createPacket(request);

                // A send failure is only printed, so constructing the task still succeeds.
                try {
                    NetworkCenter.getInstance().sendPacket(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFinish() {
                request.state = 1;

                try {
                    // Fast mode reports through speedUpTask and normal completion through
                    // completeTask; a failure is printed and the record still ends in state 1.
                    if (fastMode) {
                        NetworkCenter.getInstance().speedUpTask(request.id);
                    } else {
                        NetworkCenter.getInstance().completeTask(request.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, shouldNotify);
    }

    @Override
    protected final void onProgress(float progress) {
        request.progress = progress;

        if (!fastMode) {
            // The formatted end time followed by the whole percent in brackets, so progress 50
            // adds "(50%)"; fast mode clears the text.
            request.progressText = new StringBuilder().append(
                    BackKeyHelper.formatTime(startTime + duration)).append("(").append((int) progress)
                    .append("%)").toString();
        } else {
            request.progressText = "";
        }
    }
}
