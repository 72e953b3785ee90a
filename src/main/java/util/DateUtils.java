package util;

import java.util.Locale;

/**
 * Dates and durations as the screens show them.
 */
public class DateUtils {

    /** A clip's length in seconds as m:ss, such as 0:07 or 1:05; negatives count as 0. */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** Today's date, such as 20261215 (the device's time zone). */
    public static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
    }

    /** Whether the two moments (ms) fall on different days of the device's calendar. */
    public static boolean isNewDay(long now, long last) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US);
        return !f.format(new java.util.Date(now)).equals(f.format(new java.util.Date(last)));
    }
}
