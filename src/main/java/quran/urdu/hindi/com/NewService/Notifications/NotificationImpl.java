/*
 * Builds, without posting it, a notification whose small and expanded views are the custom layouts
 * notification and notification_big, filled from the MusicItem. The title block in each layout is
 * hidden when all the text that layout shows is empty. setListeners then binds previous, play or
 * pause, next and stop buttons in both layouts to explicit broadcasts to
 * HomeFragment.CustomReceiver. The result is flagged ongoing and returned for the caller to post.
 */
package quran.urdu.hindi.com.NewService.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;

public class NotificationImpl {


    public Notification getNotification(NotificationManager mNotificationManager, Context context, MusicItem currentSong, boolean isplay) {
        // getNotification gives an empty base notification, and its public fields are then filled
        // in directly instead of through the builder.
        Notification notification = new Notification.Builder(context)
                .getNotification();
        notification.when = System.currentTimeMillis();
        notification.tickerText = "Shortcuts";


        notification.icon = R.drawable.ic_launcher;


        // Both layouts use the same view ids, which lets setListeners and the title code below
        // address them with one set of R.id values.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);
        RemoteViews big = new RemoteViews(
                context.getPackageName(), R.layout.notification_big);

        // The small view hides its titles only when both title and artist are empty; with an empty
        // title and artist "X" the block stays visible with an empty title line.
        if (TextUtils.isEmpty(currentSong.getTitle()) && TextUtils.isEmpty(currentSong.getArtist())) {
            //notification title is empty, hide it
            views.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {
            //show it
            views.setViewVisibility(R.id.media_titles, View.VISIBLE);
            views.setTextViewText(R.id.title, Html.fromHtml(currentSong.getTitle()));
            views.setTextViewText(R.id.text, currentSong.getArtist());

        }


        // The big view also counts getAyat_nazool, so an item with only that field set shows the
        // big title block while the small one stays hidden.
        if (TextUtils.isEmpty(currentSong.getTitle()) && TextUtils.isEmpty(currentSong.getArtist()) && TextUtils.isEmpty(currentSong.getAyat_nazool())) {
            //notification title is empty, hide it
            big.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        } else {

            big.setViewVisibility(R.id.media_titles, View.VISIBLE);
            big.setTextViewText(R.id.title, Html.fromHtml(currentSong.getTitle()));
            big.setTextViewText(R.id.text, currentSong.getArtist());
            big.setTextViewText(R.id.text2, currentSong.getAyat_nazool());

        }

        setListeners(views, context, isplay, big);


        // Assigning the RemoteViews directly makes the layouts the whole visible content of the
        // notification.
        notification.contentView = views;
        notification.bigContentView = big;
        // OR keeps any flags already present and adds ongoing, so the user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Both layouts get the same PendingIntent for each button. Only one of action_play and
     * action_pause receives an intent and is shown, so the visible button always has a handler.
     * Previous, next and stop are bound whatever isplay is.
     */
    public void setListeners(RemoteViews views, Context context, boolean isplay, RemoteViews big) {

        ComponentName serviceName = new ComponentName(context, HomeFragment.CustomReceiver.class);
        PendingIntent previousIntent = buildPendingIntent(context, "previous", serviceName);
        views.setOnClickPendingIntent(R.id.action_prev,
                previousIntent);// Previous Intent
        big.setOnClickPendingIntent(R.id.action_prev,
                previousIntent);// Previous Intent
        // isplay true shows Play, which sends "play"; false shows Pause, which sends "pause".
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
     * Request code 0 is shared across commands, but each action string makes a distinct Intent
     * under filterEquals, so the four commands keep separate PendingIntents and
     * FLAG_UPDATE_CURRENT reuses them.
     */
    private PendingIntent buildPendingIntent(Context context, String action, ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
