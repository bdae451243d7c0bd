/*
 * End-to-end checks of the home screen against the served catalogue under Robolectric. launch
 * starts AppHost's server, or none when passed null, to simulate a host that is down. It then
 * installs the decoder, builds ActivityMain and waits for loading to end. The helpers read the
 * screen back: bound rows, the play button's drawable, the single posted notification and the
 * snackbar text. These checks cover catalogue loading, its error states, download-then-play, pause
 * and resume, wrap-around next and previous, seeking, favourites, notification actions, back
 * confirmation, the saved screen and ads. Each test stops the server afterwards so the fixed port
 * is free for the next one.
 */
package quran.urdu.hindi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.SqlHelper.DbHelper;
import quran.urdu.hindi.com.UI.Activity.ActivityMain;
import quran.urdu.hindi.com.UI.Activity.SavedActivity;
import quran.urdu.hindi.com.UI.Fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * These titles and their order, Fatiha first and Nas last, come from the catalogue under
     * AppHost.CATALOGUE. Its tracks last about 2 s, which the timing assertions below rely on.
     */
    static final String FATIHA = "Al-Fatiha (The Opening)";
    static final String IKHLAS = "Al-Ikhlas (Sincerity)";
    static final String FALAQ = "Al-Falaq (The Daybreak)";
    static final String NAS = "An-Nas (Mankind)";
    /**
     * This is the catalogue list's path relative to the host root, as the app requests it.
     */
    static final String LIST = "QURAN/URDU/audio_file.json";

    private ActivityMain activity;
    private RecyclerView list;
    private TextView title, status, current;

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void launch(Path catalogue) throws Exception {
        if (catalogue != null) {
            AppHost.serve(catalogue);
        }
        AppHost.installDecoder();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        title = activity.findViewById(R.id.tv_song_title);
        status = activity.findViewById(R.id.tv_progress);
        current = activity.findViewById(R.id.tv_song_current_duration);
        // Loading ends either when rows appear or when the status leaves "Loading...", so success,
        // an empty catalogue and a dead host all return here.
        AppHost.idleUntil(() -> !"Loading...".contentEquals(status.getText()) || list.getAdapter().getItemCount() > 0);
    }

    /** A catalogue host holding only this list, without the audio files. */
    private static Path catalogue(byte[] list) throws Exception {
        // The root holds only the list, so every audio URL in it gets a 404.
        Path root = Files.createTempDirectory("catalogue");
        Files.createDirectories(root.resolve(LIST).getParent());
        Files.write(root.resolve(LIST), list);
        return root;
    }

    private View row(int position) {
        // RecyclerView only binds rows on screen, so the row is scrolled into view and laid out
        // before its holder is looked up.
        list.scrollToPosition(position);
        AppHost.idleUntil(() -> true);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void awaitPlaying(String song) {
        // Asserting after the wait turns a timeout into a clear failure that shows the title
        // actually displayed.
        AppHost.idleUntil(() -> song.contentEquals(title.getText()));
        assertEquals(song, title.getText().toString());
    }

    private void launchPlayingFatiha() throws Exception {
        launch(AppHost.CATALOGUE);
        row(0).performClick();
        awaitPlaying(FATIHA);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        AppHost.play(0);
    }

    private String snackbar() {
        AppHost.play(0);
        // Returns null when no snackbar is on screen.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, so every state change replaces it rather than
        // adding another.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private int playButtonLook() {
        // This is the resource the background was inflated from, which tells btn_play and
        // btn_pause apart.
        return shadowOf(activity.findViewById(R.id.bt_play).getBackground()).getCreatedFromResId();
    }

    private void pressBack() {
        // Both halves of the key press are sent, so back is handled whichever event the activity
        // reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.play(0);
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppHost.play(0);
    }

    private HomeFragment fragment() {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    @Test
    public void catalogueLoadsFromServer() throws Exception {
        launch(AppHost.CATALOGUE);
        // All four surahs arrive in catalogue order, and the list container is shown.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(FATIHA, ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(NAS, ((TextView) row(3).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_list).getVisibility());
    }

    @Test
    public void emptyCatalogueShowsNoAudioAndPlayAndFavouriteFindNothing() throws Exception {
        // An empty JSON array loads fine but leaves nothing to play or save.
        launch(catalogue("[]".getBytes()));
        assertEquals("No Audio Found", status.getText().toString());

        click(R.id.bt_play);
        assertEquals("Music not found", snackbar());
        // Favourite with nothing playing is refused.
        shadowOf(activity).clickMenuItem(R.id.action_fav);
        assertEquals("No playing music", snackbar());
    }

    @Test
    public void failedDownloadShowsAnErrorAndPlaysNothing() throws Exception {
        // This is the real list, but the temporary host has no audio files, so the first download
        // fails.
        launch(catalogue(Files.readAllBytes(AppHost.CATALOGUE.resolve(LIST))));
        row(0).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error Occur in Downloading,\nKindly Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        // After the failure the button still shows play and no title is set.
        assertEquals(R.drawable.btn_play, playButtonLook());
        assertEquals("", title.getText().toString());
    }

    @Test
    public void hostDownShowsConnectionError() throws Exception {
        // With no server the fetch fails and no rows are shown.
        launch(null);
        assertEquals("Internet Connection Error", status.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void firstPlayDownloadsThenPlaysAndSecondPlayNeedsNoDownload() throws Exception {
        launch(AppHost.CATALOGUE);
        row(0).performClick();
        // The first play of a surah downloads it behind a progress dialog.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof ProgressDialog && download.isShowing());
        awaitPlaying(FATIHA);

        assertFalse(download.isShowing());
        assertEquals(R.drawable.btn_pause, playButtonLook());
        assertEquals(activity.getColor(R.color.colorPlaying), ((ColorDrawable) row(0).getBackground()).getColor());
        assertEquals(FATIHA, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The position starts at 0:00. After 1200 ms it shows 0:01, and the seek bar reads at
        // least 50, since 1200 of about 2000 ms is 60.
        assertEquals("0:00", current.getText().toString());
        AppHost.play(1200);
        assertEquals("0:01", current.getText().toString());
        assertTrue(((SeekBar) activity.findViewById(R.id.seek_song_progressbar)).getProgress() >= 50);

        row(1).performClick();
        awaitPlaying(IKHLAS);
        // Fatiha is already stored locally now, so replaying it starts at once.
        row(0).performClick();
        AppHost.play(0);
        assertEquals(FATIHA, title.getText().toString());
        assertEquals(R.drawable.btn_pause, playButtonLook());
        // The latest dialog is from Ikhlas's download and is closed, so replaying Fatiha showed no
        // new download dialog.
        assertNotSame(download, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        launch(AppHost.CATALOGUE);
        // Nothing chosen yet: play starts the first surah.
        click(R.id.bt_play);
        awaitPlaying(FATIHA);

        // While paused, the clock advances but the shown position stays at 0:00. The
        // notification's second action then offers Play, and after resuming it offers Pause.
        click(R.id.bt_play);
        assertEquals(R.drawable.btn_play, playButtonLook());
        assertEquals("Play", notification().actions[1].title.toString());
        AppHost.play(1200);
        assertEquals("0:00", current.getText().toString());

        click(R.id.bt_play);
        assertEquals(R.drawable.btn_pause, playButtonLook());
        assertEquals("Pause", notification().actions[1].title.toString());
        AppHost.play(1200);
        assertEquals("0:01", current.getText().toString());

        // The notification names the surah that is paused, however it was chosen.
        row(1).performClick();
        awaitPlaying(IKHLAS);
        click(R.id.bt_play);
        assertEquals(IKHLAS, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void nextPreviousAndCompletionWrapAround() throws Exception {
        launch(AppHost.CATALOGUE);

        // Before anything has played the first surah is the current one.
        click(R.id.bt_prev);
        // Previous from the first surah wraps to the last, and next from the last wraps to the
        // first.
        awaitPlaying(NAS);
        click(R.id.bt_next);
        awaitPlaying(FATIHA);
        click(R.id.bt_next);
        awaitPlaying(IKHLAS);

        // 2500 ms runs past Ikhlas's end of about 2 s, and completion moves on to the next surah.
        AppHost.play(2500);
        awaitPlaying(FALAQ);
    }

    @Test
    public void seekbarDragSeeksToThatShareOfTheTrack() throws Exception {
        launchPlayingFatiha();

        SeekBar seekBar = activity.findViewById(R.id.seek_song_progressbar);
        // Start and stop tracking bracket the progress change, just as a user drag does.
        fragment().onStartTrackingTouch(seekBar);
        seekBar.setProgress(75);
        fragment().onStopTrackingTouch(seekBar);
        AppHost.play(150);
        // 75 of about 2000 ms is about 1500 ms, and 150 ms more makes about 1650 ms, shown as
        // 0:01.
        assertEquals("0:01", current.getText().toString());
        assertTrue(seekBar.getProgress() >= 75);
    }

    @Test
    public void favouriteAddsAndAfterConfirmationRemoves() throws Exception {
        launchPlayingFatiha();
        DbHelper db = new DbHelper(activity);

        // The first favourite press saves the playing surah along with the path of its downloaded
        // file. The second press asks for confirmation before removing it.
        shadowOf(activity).clickMenuItem(R.id.action_fav);
        AppHost.play(0);
        assertEquals(1, db.getSavedListing().size());
        MusicItem saved = db.getSavedListing().get(0);
        assertEquals(FATIHA, saved.getTitle());
        assertTrue(new java.io.File(saved.getLocalUrl()).isFile());

        shadowOf(activity).clickMenuItem(R.id.action_fav);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Remove from favorites", snackbar());
        assertFalse(db.checkSavedAudioExists());
    }

    @Test
    public void notificationButtonsDriveThePlayer() throws Exception {
        launchPlayingFatiha();

        // The actions are ordered Previous, Play, Next and Stop, as checked in NotificationTest.
        // Play toggles, so it is sent twice.
        notification().actions[1].actionIntent.send();
        AppHost.play(0);
        assertEquals(R.drawable.btn_play, playButtonLook());
        notification().actions[1].actionIntent.send();
        AppHost.play(0);
        assertEquals(R.drawable.btn_pause, playButtonLook());

        notification().actions[2].actionIntent.send();
        awaitPlaying(IKHLAS);
        notification().actions[0].actionIntent.send();
        awaitPlaying(FATIHA);

        // Stop leaves the play look, and the position no longer advances.
        notification().actions[3].actionIntent.send();
        AppHost.play(0);
        assertEquals(R.drawable.btn_play, playButtonLook());
        AppHost.play(1200);
        assertEquals("0:00", current.getText().toString());
    }

    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        launch(AppHost.CATALOGUE);
        pressBack();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close App", shadowOf(dialog).getTitle().toString());
        // Cancelling keeps the app open. The next back builds a new dialog, and confirming that
        // one finishes the activity.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        pressBack();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedControlOpensTheSavedScreen() throws Exception {
        launch(AppHost.CATALOGUE);
        // The saved control starts SavedActivity and finishes the main screen.
        click(R.id.bt_saved);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsAreRequestedButNeverShown() throws Exception {
        launch(AppHost.CATALOGUE);
        String requests = ShadowLog.getLogsForTag("Ads").toString();
        // Ad loading is checked through its log lines under the "Ads" tag. The banner view stays
        // hidden and no interstitial is shown.
        assertTrue(requests.contains("banner request") && requests.contains("interstitial request"));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertFalse(fragment().showInterstitial());
    }
}
