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
}
