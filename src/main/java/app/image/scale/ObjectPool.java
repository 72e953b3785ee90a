/*
 * Fixed-capacity LIFO pool of reusable instances stored in an array. release pushes an instance
 * and acquire pops the most recent one. Membership is checked by reference identity, so equal but
 * distinct objects can both be stored.
 */
package app.image.scale;

public class ObjectPool<T> {

    public final Object[] items;
    public int size;

    public ObjectPool(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0".toString());
        }
        this.items = new Object[capacity];
    }

    public final boolean contains(T instance) {
        for (int i = 0; i < this.size; ++i) {
            if (this.items[i] == instance) {
                return true;
            }
        }

        return false;
    }

    /**
     * Releasing an instance that is already pooled throws. When the pool is full, the method
     * returns false and the instance is not kept.
     */
    public boolean release(T instance) {
        if (!contains(instance)) {
            if (size < this.items.length) {
                this.items[size] = instance;
                size += 1;
                return true;
            }
        } else {
            throw new IllegalStateException("Already in the pool!".toString());
        }

        return false;
    }

    public T acquire() {
        // An empty pool returns null, so callers must create a new instance themselves.
        if (this.size > 0) {
            int last = this.size - 1;
            Object instance = this.items[last];
            // The slot is cleared so the pool no longer holds a reference to an object it has
            // handed out.
            this.items[last] = null;
            this.size = last;
            return (T) instance;
        }
        return null;
    }

}
