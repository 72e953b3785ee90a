/*
 * Hands out one shared set of executors: a lazily made singleton whose main-thread executor posts
 * to the main looper's Handler, and whose pools run on named daemon threads. The alias getters
 * return the same objects, so work queued through any of them lands in the same pool.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's threads: the main thread, an IO pool, a network pool and a scheduled background
 * executor.
 */
public class AppExecutors {
    /**
     * Created on the first getInstance call and kept for the process; the alias statics go through
     * the same class lock.
     */
    private static AppExecutors instance;

    public final MainThreadExecutor mainThread = new MainThreadExecutor();
    public final ExecutorService io = Executors.newCachedThreadPool(daemon("app-io"));
    /**
     * At most three network threads run, and further tasks wait in the pool's queue; io instead
     * makes a new thread whenever no idle one is free.
     */
    public final ExecutorService network = Executors.newFixedThreadPool(3, daemon("app-net"));
    public final ScheduledExecutorService background = Executors.newScheduledThreadPool(1, daemon("app-bg"));

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public static AppExecutors getExecutors() {
        return getInstance();
    }

    public static AppExecutors background() {
        return getInstance();
    }

    /**
     * Daemon threads do not keep the JVM alive, and every thread of one pool gets the same name.
     */
    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    public MainThreadExecutor getMainExecutor() {
        return mainThread;
    }

    public ExecutorService io() {
        return io;
    }

    public ExecutorService getIoExecutor() {
        return io;
    }

    public ExecutorService getWorkExecutor() {
        return io;
    }

    public ExecutorService getNetworkExecutor() {
        return network;
    }

    public ScheduledExecutorService getBackgroundExecutor() {
        return background;
    }

    /**
     * Runs work on the main thread.
     */
    public static class MainThreadExecutor implements java.util.concurrent.Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posts, even when called on the main thread, so the command runs after the
            // current message rather than inline.
            handler.post(command);
        }

        public void executeDelayed(Runnable command, long delayMillis) {
            handler.postDelayed(command, delayMillis);
        }

        public void postDelayed(Runnable command, long delayMillis) {
            handler.postDelayed(command, delayMillis);
        }
    }
}
