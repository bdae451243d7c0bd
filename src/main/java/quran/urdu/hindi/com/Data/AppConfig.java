/*
 * Holds one public compile-time boolean constant, ENABLE_ADSENSE, set to true.
 */
package quran.urdu.hindi.com.Data;

public class AppConfig {
    public static final boolean ENABLE_ADSENSE = true;
}
