/*
 * Fetches a task off the UI thread and makes it current through TaskManager.setTask; fetchTask
 * receives the negation of the skip flag.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.state.TaskManager;

final class RefreshThread extends Thread {
    final TaskDialog dialog;
    private final boolean skip;

    RefreshThread(final TaskDialog taskDialog, final boolean flag) {
        super();
        this.dialog = taskDialog;
        this.skip = flag;
    }

    @Override
    public void run() {
        TaskManager.setTask(TaskManager.fetchTask(!this.skip));
    }
}
