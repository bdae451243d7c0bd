/*
 * Reads the user's chosen theme colour from the app's private preferences file, with colorPrimary
 * as the default.
 */
package quran.urdu.hindi.com.Data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import quran.urdu.hindi.com.R;

public class SharedPref {

    private Context context;
    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        // Every SharedPref opens the same "MAIN_PREF" file, so instances made in different places
        // see the same values.
        sharedPreferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    /**
     * The stored theme colour, colorPrimary when none is stored.
     */
    public int getThemeColorInt() {
        return sharedPreferences.getInt("THEME_COLOR", ContextCompat.getColor(context, R.color.colorPrimary));
    }
}
