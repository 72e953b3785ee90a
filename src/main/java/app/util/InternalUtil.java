package app.util;

import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Small shared helpers of the task runner.
 */
public final class InternalUtil {
    public static final String clientName = "app";

    /** True when the JVM runs with assertions on (-ea): the lock checks are made only then. */
    public static final boolean assertionsEnabled = InternalUtil.class.desiredAssertionStatus();

    private InternalUtil() {
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(daemon);
            return thread;
        };
    }

    public static <T> void addIfAbsent(List<T> list, T element) {
        if (!list.contains(element)) {
            list.add(element);
        }
    }
}
