/*
 * Runs tasks from many TaskQueues on Backend threads, with all scheduling state guarded by this
 * object's monitor. Each worker loops in runnable. Under the lock, nextTask picks a due head task
 * and startTask marks its queue busy; runTask then executes it unlocked, and endTask reschedules
 * the task or frees the queue. When nothing is due, one worker becomes coordinator and waits for
 * the earliest due time, while other workers return and end. scheduleQueue wakes the coordinator
 * or starts a worker when work arrives.
 */
package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.util.InternalUtil;

public final class TaskRunner {
    public static final Logger logger = Logger.getLogger(TaskRunner.class.getName());
    public static final LoggerHolder LOG = new LoggerHolder();
    /**
     * Shared runner whose threads come from InternalUtil.threadFactory under a name built from
     * InternalUtil.clientName.
     */
    public static final TaskRunner INSTANCE = new TaskRunner(new ThreadPoolBackend(InternalUtil.threadFactory(InternalUtil.clientName + " TaskRunner", true)));

    public final Backend backend;

    public int nextQueueId = 10000;

    /**
     * True while one worker is blocked in awaitTasks; other workers then leave nextTask with null
     * instead of waiting too.
     */
    public boolean coordinatorWaiting;

    /**
     * Absolute nanoTime at which the coordinator will wake, compared with new due times to decide
     * whether to notify it early.
     */
    public long nextAwakeTime;

    /**
     * Queues whose task is running right now; cancelAll still visits them to flag that task.
     */
    public final List<TaskQueue> readyQueues = new ArrayList<>();

    /**
     * Queues with no running task and at least one pending task; nextTask reads element 0 of each,
     * so an empty queue must leave this list.
     */
    public final List<TaskQueue> activeQueues = new ArrayList<>();

    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends when nextTask returns null: either no queue has work, or nothing is due and
            // another thread is already coordinating.
            while (true) {
                Task task;
                synchronized (TaskRunner.this) {
                    task = TaskRunner.this.nextTask();
                }
                if (task == null)
                    return;
                TaskQueue taskQueue = task.getQueue();
                long l = -1L;
                boolean bool = TaskRunner.LOG.getLogger().isLoggable(Level.FINE);
                if (bool) {
                    l = taskQueue.getTaskRunner().getBackend().nanoTime();
                    TaskLogger.logTask(task, taskQueue, "starting");
                }
                try {
                    try {
                        TaskRunner.this.runTask(task);
                    } catch (Throwable e) {
                        // Hand the remaining work to a fresh runner before this one dies.
                        TaskRunner.this.getBackend().execute(this);
                        throw e;
                    }
                } catch (Throwable e) {
                    if (bool)
                        TaskLogger.logTask(task, taskQueue, "failed a run in " + TaskLogger.formatDuration(taskQueue.getTaskRunner().getBackend().nanoTime() - l));
                    throw e;
                }
                if (bool)
                    TaskLogger.logTask(task, taskQueue, "finished run in " + TaskLogger.formatDuration(taskQueue.getTaskRunner().getBackend().nanoTime() - l));
            }
        }
    };

    /**
     * Called without the lock so other threads can schedule during the run. The thread takes the
     * task's name and gets its old name back on both paths. A failure ends the task with -1 so it
     * is not rescheduled, then rethrows.
     */
    public final void runTask(Task task) {
        if (InternalUtil.assertionsEnabled && Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST NOT hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        Thread thread = Thread.currentThread();
        String str = thread.getName();
        thread.setName(task.getName());
        long l;
        try {
            // runOnce returns the delay in nanoseconds before the next run, or -1 for none.
            l = task.runOnce();
        } catch (Throwable e) {
            synchronized (this) {
                endTask(task, -1L);
            }
            thread.setName(str);
            throw e;
        }
        synchronized (this) {
            endTask(task, l);
        }
        thread.setName(str);
    }

    /**
     * Caller must hold the lock. A queue with a running task is skipped, because endTask re-adds
     * it. Otherwise the queue joins activeQueues when it has tasks and leaves when it is empty.
     * Then a waiting coordinator is notified to recompute its wake time, or a worker is started if
     * none is waiting.
     */
    public final void scheduleQueue(TaskQueue taskQueue) {
        if (InternalUtil.assertionsEnabled && !Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        if (taskQueue.getActiveTask() == null)
            if (!taskQueue.getFutureTasks().isEmpty()) {
                InternalUtil.addIfAbsent(this.activeQueues, taskQueue);
            } else {
                this.activeQueues.remove(taskQueue);
            }
        if (this.coordinatorWaiting) {
            this.backend.notifyRunner(this);
        } else {
            this.backend.execute(this.runnable);
        }
    }

    /**
     * Caller must hold the lock. Moving the queue from activeQueues to readyQueues and setting
     * activeTask stops any worker from starting a second task of this queue before endTask.
     */
    public final void startTask(Task task) {
        if (InternalUtil.assertionsEnabled && !Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        task.setNextExecuteNanoTime(-1L);
        TaskQueue taskQueue = task.getQueue();
        taskQueue.getFutureTasks().remove(task);
        this.activeQueues.remove(taskQueue);
        taskQueue.setActiveTask(task);
        this.readyQueues.add(taskQueue);
    }

    /**
     * Caller must hold the lock; returns a started task or null. Delays are clamped at zero. At
     * now 1000 with heads due at 1500 and 900, the first gives 500 and becomes the minimum wait,
     * and the second gives 0 and is picked.
     */
    public final Task nextTask() {
        if (InternalUtil.assertionsEnabled && !Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        while (true) {
            boolean bool;
            if (!this.activeQueues.isEmpty()) {
                long l2 = getBackend().nanoTime();
                long l1 = Long.MAX_VALUE;
                Iterator<TaskQueue> iterator = this.activeQueues.iterator();
                Task task1 = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        bool = false;
                        break;
                    }
                    Task task = iterator.next().getFutureTasks().get(0);
                    long l = Math.max(0L, task.getNextExecuteNanoTime() - l2);
                    if (l > 0L) {
                        l1 = Math.min(l, l1);
                        continue;
                    }
                    if (task1 != null) {
                        // more than one task is due, so another runner is needed
                        bool = true;
                        break;
                    }
                    task1 = task;
                }
                if (task1 != null) {
                    startTask(task1);
                    // A further worker starts if a second task is due, or if queues remain and no
                    // coordinator waits, so someone always covers the rest.
                    if (bool || (!this.coordinatorWaiting && !this.activeQueues.isEmpty()))
                        this.backend.execute(this.runnable);
                    return task1;
                }
                // Notify the coordinator only if this earliest delay ends before its planned wake
                // time; this worker then exits.
                if (this.coordinatorWaiting) {
                    if (l1 < this.nextAwakeTime - l2)
                        this.backend.notifyRunner(this);
                    return null;
                }
                this.coordinatorWaiting = true;
                this.nextAwakeTime = l2 + l1;
                // Object.wait releases the monitor, so others can schedule meanwhile. After
                // waking, the loop rescans; an interrupt first cancels every cancelable task.
                try {
                    this.backend.awaitTasks(this, l1);
                } catch (InterruptedException interruptedException) {
                    cancelAll();
                } finally {
                    this.coordinatorWaiting = false;
                }
                continue;
            }
            break;
        }
        return null;
    }

    /**
     * Caller must hold the lock. Running queues only have their cancelable task flagged; idle
     * queues lose cancelable tasks and are dropped once empty. Walking from the end keeps removal
     * by index from skipping entries.
     */
    public final void cancelAll() {
        int i = this.readyQueues.size();
        for (--i; i >= 0; i--) {
            TaskQueue taskQueue = this.readyQueues.get(i);
            taskQueue.removeCanceled();
        }
        for (i = this.activeQueues.size() - 1; i >= 0; i--) {
            TaskQueue taskQueue = this.activeQueues.get(i);
            taskQueue.removeCanceled();
            if (taskQueue.getFutureTasks().isEmpty())
                this.activeQueues.remove(i);
        }
    }

    /**
     * Caller must hold the lock, and task must be its queue's active task. The task is rescheduled
     * after l nanoseconds unless l is -1, a cancel came during the run, or the queue is shut down;
     * the queue rejoins activeQueues if it still has tasks.
     */
    public final void endTask(Task task, long l) {
        if (InternalUtil.assertionsEnabled && !Thread.holdsLock(this)) {
            Thread thread = Thread.currentThread();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Thread ");
            stringBuilder.append(thread.getName());
            stringBuilder.append(" MUST hold lock on ");
            stringBuilder.append(this);
            throw new AssertionError(stringBuilder.toString());
        }
        TaskQueue taskQueue = task.getQueue();
        if (taskQueue.getActiveTask() != task)
            throw new IllegalStateException("Check failed.".toString());
        boolean bool = taskQueue.isCancelRequested();
        taskQueue.setCancelRequested(false);
        taskQueue.setActiveTask(null);
        this.readyQueues.remove(taskQueue);
        if (l != -1L && !bool && !taskQueue.isShutdown())
            taskQueue.schedule(task, l, true);
        if (!taskQueue.getFutureTasks().isEmpty())
            this.activeQueues.add(taskQueue);
    }

    /**
     * Only the id increment needs the lock; names run Q10000, Q10001 and so on.
     */
    public final TaskQueue newQueue() {
        int i;
        synchronized (this) {
            i = this.nextQueueId++;
        }
        return new TaskQueue(this,"Q" + i);
    }

    public final Backend getBackend() {
        return this.backend;
    }

    public TaskRunner(Backend paramBackend) {
        this.backend = paramBackend;
    }

    public interface Backend {
        void execute(Runnable runnable);

        void awaitTasks(TaskRunner taskRunner, long nanos) throws InterruptedException;

        long nanoTime();

        void notifyRunner(TaskRunner taskRunner);
    }

    public static final class ThreadPoolBackend implements TaskRunner.Backend {
        public final ThreadPoolExecutor executor;

        @Override
        public void execute(Runnable runnable) {
            this.executor.execute(runnable);
        }

        @Override
        public void awaitTasks(TaskRunner taskRunner, long timeout) throws InterruptedException {
            // Splits the timeout for Object.wait(long, int), so 2,500,000 ns becomes 2 ms plus
            // 500,000 ns; zero or less returns at once. The caller must hold the runner's monitor,
            // as nextTask does.
            long ms = timeout / 1000000L;
            long ns = timeout - 1000000L * ms;
            if (ms > 0L || timeout > 0L)
                taskRunner.wait(ms, (int)ns);
        }

        @Override
        public long nanoTime() {
            return System.nanoTime();
        }

        @Override
        public void notifyRunner(TaskRunner taskRunner) {
            taskRunner.notify();
        }

        public ThreadPoolBackend(ThreadFactory threadFactory) {
            // No core threads, no thread limit and a SynchronousQueue: each execute hands off to
            // an idle thread or creates one, and idle threads end after 60 seconds.
            this.executor = new ThreadPoolExecutor(0, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
        }
    }

    public static final class LoggerHolder {
        public final Logger getLogger() {
            return TaskRunner.logger;
        }

        public LoggerHolder() {}
    }
}
