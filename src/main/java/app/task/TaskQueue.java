/*
 * Holds one named queue's pending tasks in due-time order, with all state guarded by the owning
 * TaskRunner's monitor. scheduleAndNotify, cancelAll and shutdownQueue take that lock, change
 * futureTasks, then call scheduleQueue so the runner's active list and wake-ups match. At most one
 * task of the queue runs at a time, tracked in activeTask. After shutdown, cancelable tasks are
 * dropped and non-cancelable ones are rejected.
 */
package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Level;

import app.util.InternalUtil;

public final class TaskQueue {
    public final TaskRunner taskRunner;

    public final String name;

    /**
     * Once set, scheduleAndNotify accepts nothing and endTask stops rescheduling recurring tasks.
     */
    public boolean shutdown;

    /**
     * The task a worker is running for this queue, or null; while it is set, scheduleQueue leaves
     * the queue's active status alone.
     */
    public Task activeTask;

    /**
     * Sorted earliest first; TaskRunner.nextTask only reads element 0, so every insert must keep
     * this order.
     */
    public final List<Task> futureTasks;

    /**
     * Set when the running task is canceled; endTask reads and clears it and then does not
     * reschedule that task.
     */
    public boolean cancelRequested;

    public final TaskRunner getTaskRunner() {
        return this.taskRunner;
    }

    public static void scheduleDefault(TaskQueue taskQueue, Task task, long timeout, int defaultsMask, Object marker) {
        // Bit 2 of defaultsMask forces a zero delay; otherwise timeout is the delay in
        // nanoseconds.
        taskQueue.scheduleAndNotify(task, ((defaultsMask & 2) != 0) ? 0L : timeout);
    }

    /**
     * Caller must hold the runner lock. Returns true only when the task lands at the head, the one
     * case where the next wake time can move earlier; recurrence only changes the log text.
     */
    public final boolean schedule(Task task, long delayNanos, boolean recurrence) {
        boolean bool;
        task.initQueue(this);
        long now = this.taskRunner.getBackend().nanoTime();
        long executeNanoTime = now + delayNanos;
        // A queued task keeps its slot if it is already due no later than the new time; otherwise
        // it is removed and reinserted earlier, so rescheduling can only pull a task forward.
        int existingIndex = this.futureTasks.indexOf(task);
        if (existingIndex != -1) {
            if (task.getNextExecuteNanoTime() <= executeNanoTime) {
                if (TaskRunner.LOG.getLogger().isLoggable(Level.FINE)) {
                    TaskLogger.logTask(task, this, "already scheduled");
                }
                return false;
            }
            this.futureTasks.remove(existingIndex);
        }
        task.setNextExecuteNanoTime(executeNanoTime);
        if (TaskRunner.LOG.getLogger().isLoggable(Level.FINE)) {
            String message;
            long timeLeft;
            if (recurrence) {
                timeLeft = executeNanoTime - now;
                message = "run again after " + TaskLogger.formatDuration(timeLeft);
            } else {
                timeLeft = executeNanoTime - now;
                message = "scheduled after " + TaskLogger.formatDuration(timeLeft);
            }
            TaskLogger.logTask(task, this, message);
        }
        // keep the queue ordered by execution time
        int index = 0;
        Iterator<Task> iterator = this.futureTasks.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            // Stops at the first task due strictly later, so equal times keep insertion order.
            // Queued delays 5 and 10 with a new delay of 7 give index 1.
            if (iterator.next().getNextExecuteNanoTime() - now > delayNanos) {
                break;
            }
            index++;
        }
        int insertAt = (index == -1) ? this.futureTasks.size() : index;
        this.futureTasks.add(insertAt, task);
        if (insertAt == 0) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public final void shutdownQueue() {
        if (InternalUtil.assertionsEnabled && Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder str = new StringBuilder();
            str.append("Thread ");
            str.append(thread.getName());
            str.append(" MUST NOT hold lock on ");
            str.append(this);
            throw new AssertionError(str.toString());
        }
        synchronized (this.taskRunner) {
            this.shutdown = true;
            // Removal may empty the queue, so scheduleQueue refreshes the runner's active list; it
            // runs inside the runner lock it requires.
            if (removeCanceled()) {
                this.taskRunner.scheduleQueue(this);
            }
        }
    }

    public final List<Task> getFutureTasks() {
        return this.futureTasks;
    }

    public final Task getActiveTask() {
        return this.activeTask;
    }

    public final void setActiveTask(Task task) {
        this.activeTask = task;
    }

    public final boolean isCancelRequested() {
        return this.cancelRequested;
    }

    public final void setCancelRequested(boolean value) {
        this.cancelRequested = value;
    }

    public final boolean isShutdown() {
        return this.shutdown;
    }

    public TaskQueue(TaskRunner taskRunner, String name) {
        this.taskRunner = taskRunner;
        this.name = name;
        this.futureTasks = new ArrayList<>();
    }

    public final String getName() {
        return this.name;
    }

    public final void cancelAll() {
        if (InternalUtil.assertionsEnabled && Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST NOT hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        synchronized (this.taskRunner) {
            if (removeCanceled()) {
                this.taskRunner.scheduleQueue(this);
            }
        }
    }

    /**
     * On a shut-down queue a cancelable task is dropped with only a log line. A non-cancelable one
     * raises RejectedExecutionException, so the caller learns it will never run.
     */
    public final void scheduleAndNotify(Task task, long delayNanos) {
        synchronized (this.taskRunner) {
            if (!this.shutdown) {
                if (schedule(task, delayNanos, false)) {
                    this.taskRunner.scheduleQueue(this);
                }
            } else if (task.getCancelable()) {
                if (TaskRunner.LOG.getLogger().isLoggable(Level.FINE)) {
                    TaskLogger.logTask(task, this, "schedule canceled (queue is shutdown)");
                }
            } else {
                if (TaskRunner.LOG.getLogger().isLoggable(Level.FINE)) {
                    TaskLogger.logTask(task, this, "schedule failed (queue is shutdown)");
                }
                throw new RejectedExecutionException();
            }
        }
    }

    /**
     * Caller must hold the runner lock. A running task cannot be pulled out, so a cancelable one
     * is only flagged for endTask. Walks backwards so each remove(i) leaves unvisited indices in
     * place, and returns whether anything was removed.
     */
    public final boolean removeCanceled() {
        Task task = this.activeTask;
        if (task != null) {
            if (task.getCancelable())
                this.cancelRequested = true;
        }
        boolean result = false;
        int i = this.futureTasks.size();
        for (--i; i >= 0; i--) {
            if (this.futureTasks.get(i).getCancelable()) {
                Task task2 = this.futureTasks.get(i);
                if (TaskRunner.LOG.getLogger().isLoggable(Level.FINE)) {
                    TaskLogger.logTask(task2, this, "canceled");
                }
                this.futureTasks.remove(i);
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        String str = this.name;
        return str;
    }
}
