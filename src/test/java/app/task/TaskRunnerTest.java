/*
 * Tests the task queue on TaskRunner's shared instance with real threads and clocks, then on a
 * private runner whose backend is frozen. Delays and times are in nanoseconds, so MS is one
 * millisecond. Tasks record their names in ran, and latches let the test wait until the expected
 * number of runs has finished. The sleeps after each wait give any extra, unwanted run time to
 * show up before the list is checked.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskRunnerTest {
    /**
     * One millisecond expressed in nanoseconds, the unit the queue uses for delays.
     */
    private static final long MS = 1_000_000L;

    /**
     * Tasks run on runner threads while the test thread reads the list, hence a copy-on-write
     * list.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    /**
     * A null latch is allowed for tasks that are not expected to run.
     */
    private ActionTask action(String name, boolean cancelable, CountDownLatch done) {
        return new ActionTask(() -> {
            ran.add(name);
            if (done != null) done.countDown();
        }, name, false, name, cancelable);
    }

    @Test
    public void runsTasksInDelayOrderAfterTheirDelay() throws Exception {
        TaskQueue queue = TaskRunner.INSTANCE.newQueue();
        CountDownLatch done = new CountDownLatch(3);
        long start = System.nanoTime();
        queue.scheduleAndNotify(action("late", false, done), 150 * MS);
        queue.scheduleAndNotify(action("early", false, done), 50 * MS);
        // The tasks are scheduled out of order, but they run by delay: 0, then 50 ms, then 150 ms.
        queue.scheduleAndNotify(action("now", false, done), 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("now", "early", "late"), ran);
        // The last task cannot start before its 150 ms delay has passed.
        assertTrue(System.nanoTime() - start >= 150 * MS);
    }

    @Test
    public void recurringTaskRunsUntilItReturnsMinusOne() throws Exception {
        TaskQueue queue = TaskRunner.INSTANCE.newQueue();
        CountDownLatch done = new CountDownLatch(3);
        queue.scheduleAndNotify(new Task("tick", false) {
            int runs;

            @Override
            public long runOnce() {
                ran.add("tick" + (++runs));
                done.countDown();
                // The value returned is the delay before the next run: 10 ms after runs 1 and 2,
                // and -1 after run 3, which ends the task.
                return runs < 3 ? 10 * MS : -1L;
            }
        }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The 100 ms pause leaves time for a fourth run to show up if -1 did not end the task.
        Thread.sleep(100);
        assertEquals(List.of("tick1", "tick2", "tick3"), ran);
    }

    @Test
    public void cancelDropsOnlyCancelableTasks() throws Exception {
        TaskQueue queue = TaskRunner.INSTANCE.newQueue();
        CountDownLatch done = new CountDownLatch(1);
        queue.scheduleAndNotify(action("cancelable", true, null), 300 * MS);
        queue.scheduleAndNotify(action("kept", false, done), 400 * MS);
        queue.cancelAll();
        // Only the non-cancelable task is left pending after cancelAll.
        assertEquals(1, queue.getFutureTasks().size());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(List.of("kept"), ran);
    }

    @Test
    public void shutdownRejectsNewWorkButDropsCancelableSilently() {
        TaskQueue queue = TaskRunner.INSTANCE.newQueue();
        queue.scheduleAndNotify(action("pending", true, null), 1000 * MS);
        queue.shutdownQueue();
        assertTrue(queue.isShutdown());
        // Shutting down drops the pending cancelable task, leaving nothing pending.
        assertTrue(queue.getFutureTasks().isEmpty());
        queue.scheduleAndNotify(action("dropped", true, null), 0);
        // A cancelable task scheduled after shutdown is silently ignored rather than refused.
        assertTrue(queue.getFutureTasks().isEmpty());
        try {
            queue.scheduleAndNotify(action("refused", false, null), 0);
            throw new AssertionError("expected a rejection");
        } catch (RejectedExecutionException expected) {
            // a non-cancelable task is refused on a shut-down queue
        }
    }

    @Test
    public void rescheduleOnlyMovesATaskEarlier() {
        // The clock stays at 0 and execute does nothing, so no task ever runs and each scheduled
        // time is exactly its delay.
        TaskRunner runner = new TaskRunner(new TaskRunner.Backend() {
            public void execute(Runnable runnable) { }
            public void awaitTasks(TaskRunner taskRunner, long nanos) { }
            public long nanoTime() { return 0L; }
            public void notifyRunner(TaskRunner taskRunner) { }
        });
        TaskQueue queue = runner.newQueue();
        ActionTask a = action("a", false, null);
        ActionTask b = action("b", false, null);
        synchronized (runner) {
            assertTrue(queue.schedule(a, 5 * MS, false));
            queue.schedule(b, 5 * MS, false);
            // equal times keep FIFO order
            assertEquals(List.of(a, b), queue.getFutureTasks());
            queue.schedule(b, 10 * MS, false);
            // Scheduling b again for 10 ms is ignored because it is later; b keeps 5 ms.
            assertEquals(5 * MS, b.getNextExecuteNanoTime());
            assertTrue(queue.schedule(b, 1 * MS, false));
            // Moving b to 1 ms puts it ahead of a.
            assertEquals(List.of(b, a), queue.getFutureTasks());
        }
        // 1.5 ms rounds up to 2 and is right-aligned to a width of six characters.
        assertEquals("  2 ms", TaskLogger.formatDuration(1_500_000L));
    }
}
