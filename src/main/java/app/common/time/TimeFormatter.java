package app.common.time;

import java.util.Locale;

/**
 * Formats a duration given in whole seconds for display.
 */
public class TimeFormatter {

    /**
     * Minutes and seconds under one hour, hours added from one hour on. For example, 65 gives
     * "01:05" and 3725 gives "1:02:05".
     */
    public static String formatSeconds(long totalSeconds) {
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
