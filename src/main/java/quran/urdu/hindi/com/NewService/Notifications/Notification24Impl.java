/*
 * Builds, without posting it, a NotificationCompat notification for the current MusicItem on the
 * shared "playing_notification" channel, creating that channel first on Android O and later.
 * Previous, play-or-pause, next and stop actions each send an explicit broadcast to
 * HomeFragment.CustomReceiver. Tapping the body opens ActivityMain, and dismissing it sends the
 * same broadcast as Stop. The large icon is always the bundled albumart_unknown_list drawable, and
 * the caller posts the result.
 */
package quran.urdu.hindi.com.NewService.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.UI.Activity.ActivityMain;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;

public class Notification24Impl {

    /**
     * Same string as MyNotification.NOTIFICATION_CHANNEL_ID, so both classes share one channel.
     */
    static final String NOTIFICATION_CHANNEL_ID = "playing_notification";

    /**
     * Returns a fresh notification on each call; isplay true gives a Play button that sends
     * "play", false a Pause button that sends "Pause".
     */
    public Notification getNotification(NotificationManager notificationManager, boolean isplay, Context context, MusicItem currentSong) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager, context);

        }
        ComponentName serviceName = new ComponentName(context, HomeFragment.CustomReceiver.class);
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent, 0);
        // Sent when the user dismisses the notification: the same broadcast as the Stop button.
        final PendingIntent stopPending = buildPendingIntent(context, "stop", serviceName);

        // Decoded from resources on every call; no art is loaded for the item.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.albumart_unknown_list);

        NotificationCompat.Action playPause;
        if (isplay)
            playPause = new NotificationCompat.Action(R.drawable.ic_play_arrow_white_24dp, "Play",
                    buildPendingIntent(context, "play", serviceName));
        else
            playPause = new NotificationCompat.Action(R.drawable.ic_pause_white_24dp, "Pause",
                    buildPendingIntent(context, "Pause", serviceName));


        NotificationCompat.Action previous = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_24dp, "Previous",
                buildPendingIntent(context, "previous", serviceName));

        NotificationCompat.Action next = new NotificationCompat.Action(R.drawable.img_btn_next, "Next",
                buildPendingIntent(context, "next", serviceName));

        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_stop_black_24dp, "Stop",
                buildPendingIntent(context, "stop", serviceName));
        // The sub text comes from the item's getAyat_nazool, and actions appear in addAction
        // order: previous, play/pause, next, stop.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSubText(currentSong.getAyat_nazool())
                .setLargeIcon(bitmap)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(stopPending)
                .setContentTitle(Html.fromHtml(currentSong.getTitle()))
                .setContentText(currentSong.getArtist())
                .setOngoing(false)
                .setShowWhen(false)
                .addAction(previous)
                .addAction(playPause)
                .addAction(next)
                .addAction(stopAction);

        // The default colour leaves the accent to the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Notification.COLOR_DEFAULT);

        }
        return builder.build();
    }


    /**
     * Request code 0 is shared, but the action string makes each Intent distinct under
     * filterEquals, so every command keeps its own PendingIntent and FLAG_UPDATE_CURRENT reuses
     * it.
     */
    private PendingIntent buildPendingIntent(Context context, String action, ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Creates the channel only when the lookup returns null; an existing channel keeps whatever
     * importance and settings the system holds.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager mNotificationManager, Context context) {
        NotificationChannel mChannel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);

        // The user-visible name of the channel.
        CharSequence name = context.getString(R.string.playing_notification_name);
        if (mChannel == null) {
            // The user-visible description of the channel.
            String description = context.getString(R.string.playing_notification_description);

            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setDescription(description);

            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mNotificationManager.createNotificationChannel(mChannel);

        }
    }
}
