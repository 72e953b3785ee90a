package app.pushconfig;

/**
 * Which kind of push credentials this build uses: domestic or overseas app ids, or an app key
 * with its secret.
 */
public class PushConfig {
    public static final int DOMESTIC = 1;
    public static final int OVERSEAS = 2;
    public static final int APP_KEY = 3;

    public static int mode = DOMESTIC;

    public static boolean isDomestic() {
        return mode == DOMESTIC;
    }

    public static boolean isOverseas() {
        return mode == OVERSEAS;
    }

    public static boolean isAppKeyMode() {
        return mode == APP_KEY;
    }
}
