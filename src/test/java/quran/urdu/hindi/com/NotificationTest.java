/*
 * Checks the playback notification. Constructing MyNotification posts it, and initNotification
 * rebuilds it without posting a second one. Its Previous, Play, Next and Stop actions and its
 * swipe-away intent are broadcasts to HomeFragment.CustomReceiver. The large icon is filled in
 * once the logo has been fetched from the host. NotificationImpl fills its compact and expanded
 * custom layouts from the item's title, artist and nazool place.
 */
package quran.urdu.hindi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.NewService.MyNotification;
import quran.urdu.hindi.com.NewService.Notifications.NotificationImpl;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final MusicItem fatiha = ModelAndDatabaseTest.item(1, "Al-Fatiha", "00:00:02");

    @Test
    public void initNotificationHasFourActionsForTheReceiver() {
        // One notification is posted by the constructor alone.
        MyNotification myNotification = new MyNotification(context, true, fatiha);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        Notification built = myNotification.initNotification(manager, context, fatiha);
        // Rebuilding replaces the posted notification, so the count stays at 1.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        String[] titles = {"Previous", "Play", "Next", "Stop"};
        String[] actions = {"previous", "play", "next", "stop"};
        // The action titles and broadcast actions are matched index by index, in the order
        // previous, play, next and stop.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], built.actions[i].title.toString());
            Intent intent = shadowOf(built.actions[i].actionIntent).getSavedIntent();
            assertEquals(actions[i], intent.getAction());
            assertEquals(HomeFragment.CustomReceiver.class.getName(), intent.getComponent().getClassName());
        }
        assertEquals("Al-Fatiha", built.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Swiping the notification away sends the same stop action as the Stop button.
        Intent swipe = shadowOf(built.deleteIntent).getSavedIntent();
        assertEquals("stop", swipe.getAction());
        assertEquals(HomeFragment.CustomReceiver.class.getName(), swipe.getComponent().getClassName());
    }

    @Test
    public void postedNotificationGetsTheArtWhenItHasLoaded() throws Exception {
        AppHost.serve(AppHost.CATALOGUE);
        try {
            // The logo URL points at the served catalogue, so the art is fetched over HTTP off the
            // main thread.
            new MyNotification(context, false, new MusicItem(0, 1, "Surah 1", "Urdu", "Reciter",
                    "http://localhost:8089/QURAN/URDU/logo.png", "Al-Fatiha", "", "", "", "", "00:00:02"));
            // The icon arrives after posting, so the test waits for the notification posted under
            // this id to be updated with it.
            AppHost.idleUntil(() -> shadowOf(manager).getNotification(548853).getLargeIcon() != null);
            assertNotNull(shadowOf(manager).getNotification(548853).getLargeIcon());
        } finally {
            // Stopping the server frees the fixed port for other tests.
            AppHost.stop();
        }
    }

    @Test
    public void customLayoutsAreFilledFromTheItem() {
        Notification notification = new NotificationImpl().getNotification(manager, context, fatiha, false);
        // Applying the RemoteViews inflates them into real views whose text can be read.
        View compact = notification.contentView.apply(context, new FrameLayout(context));
        View big = notification.bigContentView.apply(context, new FrameLayout(context));

        assertEquals("Al-Fatiha", ((TextView) compact.findViewById(R.id.title)).getText().toString());
        assertEquals("Reciter", ((TextView) compact.findViewById(R.id.text)).getText().toString());
        assertEquals("Makkah", ((TextView) big.findViewById(R.id.text2)).getText().toString());
        // With false as the last argument, the expanded layout hides play and shows pause.
        assertEquals(View.GONE, big.findViewById(R.id.action_play).getVisibility());
        assertEquals(View.VISIBLE, big.findViewById(R.id.action_pause).getVisibility());
    }
}
