/*
 * Task that invokes its Action on each run and returns -1, which TaskRunner.endTask treats as
 * never to be rescheduled.
 */
package app.task;

import app.function.Action;

public final class ActionTask extends Task{
    public final Action action;

    @Override
    public long runOnce() {
        action.invoke();
        return -1;
    }

    public ActionTask(Action action, String name, boolean daemon, String farToString, boolean cancelable) {
        super(farToString,cancelable);
        this.action = action;
    }
}
