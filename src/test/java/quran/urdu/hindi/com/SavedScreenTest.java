/*
 * Robolectric tests for the saved-favourites screen, driven like a user. openSavedScreen first
 * favourites two surahs on the home screen while AppHost serves the catalogue. It then stops
 * AppHost and opens SavedActivity with the intent the home screen started, so any playback that
 * follows comes from stored files. The helpers share the fields that open resets, and each ends
 * with AppHost.play(0) so that assertions run only after that step.
 */
package quran.urdu.hindi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import quran.urdu.hindi.com.SqlHelper.DbHelper;
import quran.urdu.hindi.com.UI.Activity.ActivityMain;
import quran.urdu.hindi.com.UI.Activity.SavedActivity;

@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest {

    /**
     * Set by open and read by every helper, so open must run before any other helper in a test.
     */
    private SavedActivity saved;
    private RecyclerView list;
    private TextView title, current;

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Saves the first two surahs as favourites on the home screen, then opens its saved control. */
    private void openSavedScreen() throws Exception {
        AppHost.serve(AppHost.CATALOGUE);
        AppHost.installDecoder();
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = home.get();
        RecyclerView homeList = main.findViewById(R.id.recyclerView);
        TextView homeTitle = main.findViewById(R.id.tv_song_title);
        AppHost.idleUntil(() -> homeList.getAdapter().getItemCount() > 0);
        for (String song : new String[] {HomeScreenTest.FATIHA, HomeScreenTest.IKHLAS}) {
            // The row index assumes the catalogue lists Fatiha first and Ikhlas second.
            homeList.findViewHolderForAdapterPosition(song.equals(HomeScreenTest.FATIHA) ? 0 : 1).itemView.performClick();
            // The favourite menu item is pressed only once the title shows this surah, so the
            // right one is saved.
            AppHost.idleUntil(() -> song.contentEquals(homeTitle.getText()));
            shadowOf(main).clickMenuItem(R.id.action_fav);
            AppHost.play(0);
        }
        main.findViewById(R.id.bt_saved).performClick();
        // Captures the intent that the saved button started, which is later replayed into
        // SavedActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Tears down the home activity so that only the saved screen is live for the rest of the
        // test.
        home.pause().stop().destroy();
        // From here on nothing is downloaded: the saved screen plays the stored files.
        AppHost.stop();
        open(intent);
    }

    private void open(Intent intent) {
        saved = Robolectric.buildActivity(SavedActivity.class, intent).setup().get();
        AppHost.play(0);
        list = saved.findViewById(R.id.recyclerView);
        title = saved.findViewById(R.id.tv_song_title);
        current = saved.findViewById(R.id.tv_song_current_duration);
    }

    private void playRow(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.play(0);
    }

    private void click(int id) {
        saved.findViewById(id).performClick();
        AppHost.play(0);
    }

    /**
     * Playing means three things at once: the title matches, the play button shows the pause
     * drawable and tv_playing is visible.
     */
    private void assertPlaying(String song) {
        assertEquals(song, title.getText().toString());
        assertEquals(R.drawable.btn_pause, shadowOf(saved.findViewById(R.id.bt_play).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.tv_playing).getVisibility());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) saved.getSystemService(Context.NOTIFICATION_SERVICE);
        // Requires exactly one notification, so repeated updates must replace it rather than add
        // more.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void nothingSavedShowsNoSavedAudio() {
        open(new Intent());
        assertEquals("No Saved Audio Exists", ((TextView) saved.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void favouritesPlayFromStoredFilesWithPauseNextPreviousSeekAndCompletion() throws Exception {
        openSavedScreen();
        assertEquals(2, list.getAdapter().getItemCount());

        // Remembers the last dialog so the next assertion can prove that pressing play opened no
        // new one, such as a download dialog.
        Dialog lastDownload = ShadowDialog.getLatestDialog();
        // Nothing chosen yet: play starts the first favourite.
        click(R.id.bt_play);
        assertSame(lastDownload, ShadowDialog.getLatestDialog());
        assertPlaying(HomeScreenTest.FATIHA);

        click(R.id.bt_play);
        // Pausing hides tv_playing; after 1200 ms in pause the position still reads 0:00, so time
        // does not advance while paused.
        assertEquals(View.GONE, saved.findViewById(R.id.tv_playing).getVisibility());
        AppHost.play(1200);
        assertEquals("0:00", current.getText().toString());
        click(R.id.bt_play);
        assertPlaying(HomeScreenTest.FATIHA);

        click(R.id.bt_next);
        assertPlaying(HomeScreenTest.IKHLAS);
        // With two favourites, next from the last one wraps to the first, and previous from the
        // first wraps to the last.
        click(R.id.bt_next);
        assertPlaying(HomeScreenTest.FATIHA);
        click(R.id.bt_prev);
        assertPlaying(HomeScreenTest.IKHLAS);

        SeekBar seekBar = saved.findViewById(R.id.seek_song_progressbar);
        // Seeking goes through the same start and stop tracking callbacks that a drag on the bar
        // would use.
        saved.onStartTrackingTouch(seekBar);
        seekBar.setProgress(75);
        saved.onStopTrackingTouch(seekBar);
        AppHost.play(150);
        // After seeking to 75 and running 150 ms, the clock reads 0:01.
        assertEquals("0:01", current.getText().toString());

        // Another 1000 ms finishes Ikhlas, and completion moves on to the next favourite, which
        // wraps to Fatiha.
        AppHost.play(1000);
        assertPlaying(HomeScreenTest.FATIHA);
    }

    @Test
    public void removingAFavouriteAfterConfirmationDropsTheRowAndStops() throws Exception {
        openSavedScreen();
        // Before anything has played the first favourite is the current one.
        click(R.id.bt_next);
        assertPlaying(HomeScreenTest.IKHLAS);

        shadowOf(saved).clickMenuItem(R.id.action_fav);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation leaves both rows in place.
        HomeScreenTest.press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(saved).clickMenuItem(R.id.action_fav);
        HomeScreenTest.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        // The removal is checked in the database as well as in the list, and only Fatiha remains.
        assertEquals(1, new DbHelper(saved).getSavedListing().size());
        assertEquals(HomeScreenTest.FATIHA, new DbHelper(saved).getSavedListing().get(0).getTitle());
        // Removing the playing favourite stops it and resets the title to the placeholder.
        assertEquals("Favourite Surah", title.getText().toString());
        assertEquals(R.drawable.btn_play, shadowOf(saved.findViewById(R.id.bt_play).getBackground()).getCreatedFromResId());

        // The removed surah can still be resumed, and saved again from its stored file.
        click(R.id.bt_play);
        // Play resumes Ikhlas, as the notification title shows; the favourite item then saves it
        // again and brings the stored count back to 2.
        assertEquals(HomeScreenTest.IKHLAS, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        shadowOf(saved).clickMenuItem(R.id.action_fav);
        assertEquals(2, new DbHelper(saved).getSavedListing().size());
    }

    @Test
    public void backAndUpReturnToTheHomeScreen() throws Exception {
        openSavedScreen();
        // The up arrow and the back press must both start ActivityMain and finish this screen.
        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertEquals(ActivityMain.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saved.isFinishing());

        open(new Intent());
        saved.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saved.isFinishing());
        // The stub InterstitialAd never reports a loaded ad; the test expects showInterstitial to
        // return false here.
        assertFalse(saved.showInterstitial());
    }

    @Test
    public void notificationButtonsDriveTheSavedPlayer() throws Exception {
        openSavedScreen();
        playRow(0);

        // The notification actions are by index: 1 toggles pause and play, 2 is next, 0 is
        // previous and 3 stops.
        notification().actions[1].actionIntent.send();
        AppHost.play(0);
        assertEquals(View.GONE, saved.findViewById(R.id.tv_playing).getVisibility());
        notification().actions[1].actionIntent.send();
        AppHost.play(0);
        assertPlaying(HomeScreenTest.FATIHA);

        notification().actions[2].actionIntent.send();
        AppHost.play(0);
        assertPlaying(HomeScreenTest.IKHLAS);
        notification().actions[0].actionIntent.send();
        AppHost.play(0);
        assertPlaying(HomeScreenTest.FATIHA);

        notification().actions[3].actionIntent.send();
        AppHost.play(0);
        // Stopping from the notification hides tv_playing and resets the title, as removing a
        // favourite does.
        assertEquals(View.GONE, saved.findViewById(R.id.tv_playing).getVisibility());
        assertEquals("Favourite Surah", title.getText().toString());
    }
}
