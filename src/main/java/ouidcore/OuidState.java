package ouidcore;

/**
 * What OuidManager.init recorded: whether it ran, and whether this device gives an OUID.
 */
public class OuidState {
    public static volatile boolean initialized;
    public static volatile boolean ouid;
}
