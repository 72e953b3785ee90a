/*
 * Holds empty static hooks that accept a rain listener and do nothing.
 */
package daldevo;

public final class RainListenerHelper {
    public static void onRainStart(DaldeVoView.RainListener listener) {
    }

    public static void onRainExit(DaldeVoView.RainListener listener) {
    }
}
