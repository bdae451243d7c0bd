/*
 * Launches the app under Robolectric and prints the catalogue as the screen shows it, one "title |
 * artist | duration" line per row. If nothing loaded, it prints the status text instead. It relies
 * on AppHost to install the audio decoder and to pump the main looper while the network fetch runs
 * on background threads.
 */
package quran.urdu.hindi.com;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quran.urdu.hindi.com.UI.Activity.ActivityMain;

/**
 * The start: Robolectric is the host. It gives MediaPlayer its decoder, launches ActivityMain,
 * runs the main looper until the catalogue has loaded and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost.installDecoder();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        final TextView status = activity.findViewById(R.id.tv_progress);
        // Waits until rows have arrived or the status text has moved past "Loading...", which
        // covers both success and error outcomes.
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0 || !"Loading...".contentEquals(status.getText()));

        if (list.getAdapter().getItemCount() == 0) {
            System.out.println(status.getText());
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // With a condition that is already true, idleUntil runs just one idle pass. That is
            // enough for the scroll's layout to bind the row before it is looked up.
            AppHost.idleUntil(() -> true);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println(((TextView) row.findViewById(R.id.tv_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_artist)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_duration)).getText());
        }
    }
}
