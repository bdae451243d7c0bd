/*
 * Small helpers for activities: a connectivity check, and tinting the action bar and status bar
 * with the theme colour from SharedPref.
 */
package quran.urdu.hindi.com.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import quran.urdu.hindi.com.Data.SharedPref;

public class Tools {

    /**
     * True when the device has a connected network.
     */
    public static boolean cekConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        return info != null && info.isConnected();
    }

    public static void setActionBarColor(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(new SharedPref(activity).getThemeColorInt()));
    }

    public static void systemBarLollipop(Activity activity) {
        // setStatusBarColor only exists from API 21. The status bar colour only takes effect once
        // the window draws the system bar backgrounds, which is why the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(new SharedPref(activity).getThemeColorInt());
        }
    }
}
