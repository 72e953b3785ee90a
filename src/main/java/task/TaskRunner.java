package task;

import app.task.ActionTask;
import app.task.TaskQueue;

/**
 * Runs work off the calling thread, in order, on a queue of the app's task runner.
 */
public class TaskRunner {
    public static final TaskQueue QUEUE = app.task.TaskRunner.INSTANCE.newQueue();

    public static void execute(Runnable runnable) {
        QUEUE.scheduleAndNotify(new ActionTask(runnable::run, "execute", false, "execute", false), 0L);
    }
}
