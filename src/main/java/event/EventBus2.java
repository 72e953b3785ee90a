package event;

import executor.AppExecutors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bus of pushed events: a subscriber registers under a key (its class, or itself) for one
 * tag; post hands the tag's arguments to every subscriber of that tag, on the main thread when it
 * asked for it, else on the posting thread.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();

    /** One registration. */
    public static class Registration {
        public final String tag;
        public final boolean mainThread;
        public final EventSubscriber subscriber;

        Registration(String tag, boolean mainThread, EventSubscriber subscriber) {
            this.tag = tag;
            this.mainThread = mainThread;
            this.subscriber = subscriber;
        }
    }

    public final Map<Object, Registration> registrations = new LinkedHashMap<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public synchronized void register(Object key, String tag, boolean mainThread, EventSubscriber subscriber) {
        registrations.put(key, new Registration(tag, mainThread, subscriber));
    }

    public synchronized void unregister(Object key) {
        registrations.remove(key);
    }

    public synchronized void clear() {
        registrations.clear();
    }

    public void post(final String tag, final List arguments) {
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : registrations.values()) {
                if (registration.tag.equals(tag)) {
                    targets.add(registration);
                }
            }
        }
        for (final Registration registration : targets) {
            if (registration.mainThread) {
                AppExecutors.getInstance().mainThread().execute(() -> registration.subscriber.onEvent(tag, arguments));
            } else {
                registration.subscriber.onEvent(tag, arguments);
            }
        }
    }
}
