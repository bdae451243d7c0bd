/*
 * Posts a media-style notification for one MusicItem under the fixed id 548853, with a tap that
 * opens ActivityMain and previous, play-or-pause, next and stop actions. The constructor calls
 * showNotification, which caches the NotificationManager and runs buildNotification.
 * buildNotification starts a Glide load for the art, builds and posts the notification, then
 * records its builder in shownBuilder. showArt reposts with the art only while the builder it
 * captured is still shownBuilder. createNewNotification cancels and rebuilds for a new item, while
 * stopForeground and removeNotification clear shownBuilder so a late load posts nothing.
 * initNotification instead returns an unposted notification from Notification24Impl or
 * NotificationImpl, chosen by SDK level.
 */
package quran.urdu.hindi.com.NewService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.NewService.Notifications.Notification24Impl;
import quran.urdu.hindi.com.NewService.Notifications.NotificationImpl;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.UI.Activity.ActivityMain;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;

/**
 * Builds and posts the media-control notification under id 548853. Every button sends a broadcast
 * to HomeFragment.CustomReceiver, and the action string names the command.
 */
public class MyNotification extends Notification {

    private Context ctx;
    /**
     * Set by showNotification and used by showArt to repost; while it is null, stopForeground,
     * createNewNotification and removeNotification skip cancelling.
     */
    private NotificationManager mNotificationManager;
    /**
     * Read only while a notification is built, so a change through setPlayShown shows up at the
     * next showNotification or createNewNotification call.
     */
    private boolean isPlayShown;
    /**
     * The builder of the notification now up, or null once it is taken down.
     */
    private NotificationCompat.Builder shownBuilder;


    /**
     * Notification24Impl uses the same string, so both classes post to one channel and each
     * createNotificationChannel finds it once it exists.
     */
    static final String NOTIFICATION_CHANNEL_ID = "playing_notification";


    public void setPlayShown(boolean playShown) {
        isPlayShown = playShown;
    }

    /**
     * The notification is posted during construction, so a new instance is already visible when
     * this returns.
     */
    public MyNotification(Context ctx, boolean isPlayShown, MusicItem musicItem) {
        this.ctx = ctx;
        this.isPlayShown = isPlayShown;
        showNotification(musicItem);

    }


    /**
     * Caches the manager. stopForeground, createNewNotification and removeNotification only cancel
     * something once this has run.
     */
    public void showNotification(MusicItem musicItem) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        buildNotification(musicItem, ctx, mNotificationManager);
    }


    /**
     * Builds and posts synchronously and lets the art arrive later through showArt; the method
     * returns before Glide has necessarily finished.
     */
    private void buildNotification(final MusicItem currentSong, final Context context, final NotificationManager notificationManager) {

        // One-element arrays let the anonymous Glide target write to and read these locals, which
        // must be effectively final.
        final Bitmap[] image = {null};
        // A load that ends after the notification is up posts it again with the art.
        final NotificationCompat.Builder[] builder = {null};
        // If a callback runs before builder[0] is assigned, showArt gets null and does nothing,
        // but image[0] is already set and setLargeIcon below picks it up.
        Glide.with(context)
                .load(currentSong.getLogo())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        image[0] = resource;
                        showArt(builder[0], resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load still ends in a repost, using the bundled
                        // albumart_unknown_list drawable as the large icon.
                        image[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.albumart_unknown_list);
                        showArt(builder[0], image[0]);
                    }
                });


        android.app.Notification mNoti;

        NotificationCompat.Action playPause;
        // Each button intent names this receiver class explicitly, so the broadcast goes to that
        // component and the action string alone picks the command.
        ComponentName serviceName = new ComponentName(context, HomeFragment.CustomReceiver.class);


        // The middle button offers the command the next tap sends: Play with action "play" when
        // isPlayShown is true, otherwise Pause with action "Pause".
        if (isPlayShown)
            playPause = new NotificationCompat.Action(R.drawable.ic_play_arrow_white_24dp, "Play",
                    buildPendingIntent(context, "play", serviceName));
        else
            playPause = new NotificationCompat.Action(R.drawable.ic_pause_white_24dp, "Pause",
                    buildPendingIntent(context, "Pause", serviceName));


        NotificationCompat.Action previous = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_24dp, "Previous",
                buildPendingIntent(context, "previous", serviceName));

        NotificationCompat.Action next = new NotificationCompat.Action(R.drawable.ic_skip_next_white_24dp, "Next",
                buildPendingIntent(context, "next", serviceName));

        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_stop_black_24dp, "Stop",
                buildPendingIntent(context, "stop", serviceName));

        Intent notificationIntent = new Intent(context, ActivityMain.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags; tapping the body starts ActivityMain in a new task and
        // clears activities above an existing instance.
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        // On Android O and later a notification whose channel does not exist is not shown, so the
        // channel is ensured before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager, context);

        }

        // Before O there is no channel id; the builder is stored in builder[0] inside the chain so
        // showArt can rebuild from it. The compact indices 0, 1, 2 follow addAction order
        // (previous, play/pause, next), which keeps Stop to the expanded view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notify Notification
            mNoti = (builder[0] = new NotificationCompat.Builder(context))
                    .setShowWhen(false)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2)
                     )
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))

                    .setOngoing(false)
                    .setLargeIcon(image[0])
                    .setSmallIcon(R.drawable.albumart_unknown_list)
                    .setContentText(currentSong.getArtist())
                    .setContentTitle(Html.fromHtml(currentSong.getTitle()))
                    .setContentInfo(currentSong.getDescription())

                    .setContentIntent(resultIntent)
                    .addAction(previous)
                    .addAction(playPause)
                    .addAction(next)
                    .addAction(stopAction)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build();



            // Assignment replaces whatever flags build() set, marking the notification ongoing and
            // not clearable; showArt sets the same pair so a repost keeps them.
            mNoti.flags = android.app.Notification.FLAG_ONGOING_EVENT
                    | Notification.FLAG_NO_CLEAR;
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Every notify and cancel in this class uses this id, so each post replaces the one
            // before it.
            nm.notify(548853, mNoti);
            // Recorded only after notify, so an art callback that comes later matches this builder
            // and reposts it.
            shownBuilder = builder[0];


        } else {


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNoti = mBuilder.setShowWhen(false)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2)
                    )
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setOngoing(false).setLargeIcon(image[0]).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(currentSong.getArtist()).setContentTitle(Html.fromHtml(currentSong.getTitle()))
                    .setContentInfo(currentSong.getDescription())
                    .setContentIntent(resultIntent)
                    .addAction(previous)
                    .addAction(playPause)
                    .addAction(next)
                    .addAction(stopAction).build();



            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel with this id already exists by now. The system keeps its importance,
            // lights and sound and only takes the name, the same user-visible one.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.playing_notification_name), NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(mChannel);
            mNoti.flags = android.app.Notification.FLAG_ONGOING_EVENT
                    | Notification.FLAG_NO_CLEAR;

            nm.notify(548853, mNoti);
            // Setting both makes builder[0] and shownBuilder the same object, which is the
            // identity showArt tests.
            shownBuilder = builder[0] = mBuilder;
        }

    }

    /**
     * Posts the notification that is up again with the art that loaded after it. One that was
     * replaced or taken down since is left alone.
     */
    private void showArt(NotificationCompat.Builder builder, Bitmap art) {
        // Identity, not equality: with song A built, createNewNotification for song B puts B's
        // builder in shownBuilder, so A's late callback finds A != B and posts nothing.
        if (builder != null && builder == shownBuilder) {
            android.app.Notification notification = builder.setLargeIcon(art).build();
            notification.flags = android.app.Notification.FLAG_ONGOING_EVENT
                    | Notification.FLAG_NO_CLEAR;
            mNotificationManager.notify(548853, notification);
        }
    }


    /**
     * Only builds and returns; it neither posts nor touches shownBuilder, and the caller's
     * isPlayShown is passed through to pick Play or Pause.
     */
    public android.app.Notification initNotification(NotificationManager mNotificationManager, Context context, MusicItem currentSong) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return new Notification24Impl().getNotification(mNotificationManager, isPlayShown, context, currentSong);
        return new NotificationImpl().getNotification(mNotificationManager, context, currentSong, isPlayShown);
    }

    /**
     * shownBuilder is cleared before cancelling so a Glide callback still pending cannot repost;
     * the manager is kept, unlike in removeNotification.
     */
    public void stopForeground() {

        shownBuilder = null;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(548853);
            mNotificationManager.cancelAll();
        }


    }

    /**
     * On the first call, before any showNotification, the manager is null and nothing is
     * cancelled; the rebuild then reads isPlayShown as it is now.
     */
    public void createNewNotification(MusicItem musicItem) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(548853);
            mNotificationManager.cancelAll();
        }
        showNotification(musicItem);

    }

    /**
     * Binds the same PendingIntent to the same view id in both layouts. Only one of action_play
     * and action_pause gets an intent and is made visible, chosen by isplay.
     */
    public void setListeners(RemoteViews views, Context context, boolean isplay, RemoteViews big) {
        ComponentName serviceName = new ComponentName(context, HomeFragment.CustomReceiver.class);

        PendingIntent previousIntent = buildPendingIntent(context, "previous", serviceName);
        views.setOnClickPendingIntent(R.id.action_prev,
                previousIntent);// Previous Intent
        big.setOnClickPendingIntent(R.id.action_prev,
                previousIntent);// Previous Intent
        if (isplay) {
            PendingIntent playIntent = buildPendingIntent(context, "play", serviceName);
            views.setOnClickPendingIntent(R.id.action_play,
                    playIntent);// play Intent
            big.setOnClickPendingIntent(R.id.action_play,
                    playIntent);// play Intent
            views.setViewVisibility(R.id.action_play, View.VISIBLE);// View play Image
            views.setViewVisibility(R.id.action_pause, View.GONE);// Hide Pause Image
            big.setViewVisibility(R.id.action_play, View.VISIBLE);// View play Image
            big.setViewVisibility(R.id.action_pause, View.GONE);// Hide Pause Image
        } else {

            PendingIntent pauseIntent = buildPendingIntent(context, "pause", serviceName);
            views.setOnClickPendingIntent(R.id.action_pause,
                    pauseIntent);// pause Intent
            big.setOnClickPendingIntent(R.id.action_pause,
                    pauseIntent);// pause Intent

            views.setViewVisibility(R.id.action_play, View.GONE);// hide play Image
            views.setViewVisibility(R.id.action_pause, View.VISIBLE);// view Pause Image
            big.setViewVisibility(R.id.action_play, View.GONE);// hide play Image
            big.setViewVisibility(R.id.action_pause, View.VISIBLE);// view Pause Image
        }
        PendingIntent nextIntent = buildPendingIntent(context, "next", serviceName);
        views.setOnClickPendingIntent(R.id.action_next,
                nextIntent);// Next Intent
        big.setOnClickPendingIntent(R.id.action_next,
                nextIntent);// Next Intent
        PendingIntent stopIntent = buildPendingIntent(context, "stop", serviceName);
        views.setOnClickPendingIntent(R.id.action_stop,
                stopIntent);// Stop Intent
        big.setOnClickPendingIntent(R.id.action_stop,
                stopIntent);// Stop Intent
    }

    /**
     * All commands share request code 0, but PendingIntents are matched by Intent.filterEquals,
     * which compares the action, so each action string keeps its own PendingIntent and
     * FLAG_UPDATE_CURRENT reuses it.
     */
    private PendingIntent buildPendingIntent(Context context, String action, ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Dropping the manager means later stopForeground or createNewNotification calls cancel
     * nothing until showNotification fetches it again.
     */
    public void removeNotification() {

        shownBuilder = null;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(548853);
            mNotificationManager.cancelAll();
        }

        mNotificationManager = null;

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager mNotificationManager, Context context) {
        // A channel that already exists is left as the system holds it, so the low importance and
        // disabled lights and vibration apply only at first creation.
        NotificationChannel mChannel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (mChannel == null) {
            // The user-visible name of the channel.
            CharSequence name = context.getString(R.string.playing_notification_name);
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
