/*
 * Formats player times and converts between a millisecond position and the seek bar's 0 to 100
 * scale.
 */
package quran.urdu.hindi.com.Utils;

public class MusicUtils {

    /**
     * "m:ss", or "h:mm:ss" past an hour.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops leftover milliseconds. For example, 3723000 ms becomes 3723 s,
        // which is 1 hour, 2 minutes and 3 seconds, giving "1:02:03". 1200 ms gives "0:01".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format("%d:%02d", minutes, seconds % 60);
    }

    /**
     * Share of the track played, 0 to 100.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // The division is done in double. A total of 0 yields NaN when current is also 0, which
        // casts to 0, and Infinity otherwise, which casts to Integer.MAX_VALUE.
        return (int) (currentDuration * 100.0 / totalDuration);
    }

    /**
     * Turns a share of the track (0 to 100) back into milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long keeps progress × total from overflowing an int on long tracks. For
        // example, 75 of 2000 ms gives 150000 / 100 = 1500 ms.
        return (int) ((long) progress * totalDuration / 100);
    }
}
