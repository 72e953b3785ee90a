package storage;

/**
 * Size of the temp store: how many 1024-byte blocks it holds before it wraps around.
 */
public class StorageLimits {
    public static int maxBlocks = 64;
}
