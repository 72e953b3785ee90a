package event;

import java.util.List;

/**
 * Receives the events of a tag that it registered for with EventBus2.
 */
public interface EventSubscriber {
    void onEvent(String tag, List arguments);
}
