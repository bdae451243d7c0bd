/*
 * Holds the C2D_MESSAGE permission name as a nested string constant.
 */
package quran.urdu.hindi.com;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="quran.urdu.hindi.com.permission.C2D_MESSAGE";
    }
}
