/*
 * Generic holder for a HashSet of items, so duplicate adds are dropped. getItems returns an
 * unmodifiable snapshot list in the set's iteration order, and subclasses must supply their own
 * clone.
 */
package app.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class UniqueSetHolder<C> {


    public Set<C> items = new HashSet<>();

    public List<C> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public void addItems(List<C> items) {
        this.items.addAll(items);
    }

    @Override
    public abstract UniqueSetHolder<C> clone();

}
