/*
 * Plays the saved audio items from the local database, with play/pause, next and previous with
 * wrap-around, seeking, and a notification kept in step with playback. onCreate registers a
 * receiver for "INTERNET_LOST" broadcasts, builds the list and player views, then fills mItems
 * from DbHelper. CustomReceiver re-sends its own action in a "DO" extra on that broadcast, and the
 * inner receiver maps it to previous, play, next or stop. playSong plays from a local path
 * recorded in the database; with no path it runs RetrieveFeedTask, which downloads the file,
 * records the path, then plays it or adds it to saved audio. While playing, a Handler re-posts
 * mUpdateTimeTask every 100 ms to refresh the times and the seekbar.
 */
package quran.urdu.hindi.com.UI.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

import quran.urdu.hindi.com.Data.SharedPref;
import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.NewService.MyNotification;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.SqlHelper.DbHelper;
import quran.urdu.hindi.com.Utils.MusicUtils;
import quran.urdu.hindi.com.Utils.Tools;
import quran.urdu.hindi.com.adapter.MusicFileListAdapter;

public class SavedActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreate to the latest created activity; getInstance hands it out, and it is used
     * here as the Context for a Toast and an AlertDialog.
     */
    static SavedActivity instance;
    /**
     * Null until playSong first starts a song, which creates it; later plays rebuild the existing
     * notification.
     */
    MyNotification myNotification;

    public static SavedActivity getInstance() {
        return instance;
    }

    private DbHelper dbHelper;//database help
    private SharedPref sharedPref; // share pref
    private View parent_view;
    private View search_bar;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ActionBar actionBar;
    private ImageView action_clear, action_back;
    private EditText et_search;
    private View lyt_no_music;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private MusicFileListAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayout lyt_progress, lyt_list, lyt_main;
    private TextView txt_progress;
    private ProgressBar mProgressBar;
    Dialog dialog_timer = null;

    // All button and layout
    private Button bt_play, bt_next, bt_prev, bt_playlist, bt_favorites;
    private TextView tv_song_current_duration, tv_song_title, tv_song_total_duration, tvPlaying;
    private AppCompatSeekBar seek_song_progressbar;
    private MenuItem menu_favorites;

    // Media Player
    private MediaPlayer mp;

    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();

    /**
     * Converts milliseconds to timer text and between a progress percentage and a position in
     * milliseconds.
     */
    private MusicUtils utils;
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    /**
     * Position in mItems that is used before anything has played; next, previous and completion
     * update it, but a tap on a list item does not.
     */
    private int currentSongIndex = 0;
    private ArrayList<MusicItem> mItems = new ArrayList<>();
    /**
     * Last item that playSong actually started; it stays null until a start succeeds, and a failed
     * start leaves the previous value.
     */
    private MusicItem cur_music = null;

    /**
     * The order of the setup calls matters: the playlist views and mAdapter must exist before the
     * player is wired and before loadMusicFromStorage fills the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        dbHelper = new DbHelper(this);
        instance = this;

        // Unregistered in onDestroy; it receives the relayed notification actions sent by
        // CustomReceiver.
        registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_LOST"));

        parent_view = findViewById(R.id.main_content);
        // init ads
        prepareAds();

        sharedPref = new SharedPref(this);
        initialPlaylistComponent();

        initialPlayerComponent();

        loadMusicFromStorage();

    }

    /**
     * Reads the saved listing from the local database, not from the network. The progress layout
     * is shown first; if saved audio exists, it is swapped for the list and the player, and the
     * spinner is hidden in both cases.
     */
    private void fetchDataFromServer() {
        lyt_list.setVisibility(View.GONE);
        lyt_no_music.setVisibility(View.GONE);
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_main.setVisibility(View.GONE);
        txt_progress.setText("Loading...");

        if (dbHelper.checkSavedAudioExists()) {
            lyt_progress.setVisibility(View.GONE);
            lyt_list.setVisibility(View.VISIBLE);
            lyt_main.setVisibility(View.VISIBLE);
            // Clearing first keeps a reload from duplicating entries, and mAdapter receives the
            // same list object that it shares with this activity.
            mItems.clear();
            mItems.addAll(dbHelper.getSavedListing());
            mAdapter.setItems(mItems);
        } else {
            // With nothing saved, the list and the player stay hidden and the progress layout
            // shows this message instead of a spinner.
            txt_progress.setText("No Saved Audio Exists");
        }
        mProgressBar.setVisibility(View.GONE);

    }

    /**
     * Wires the three transport buttons; each one only delegates to the list navigation methods
     * below.
     */
    private void buttonPlayerAction() {

        // Listening Play Button click event
        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // check for already playing

                playSongFromList();

            }
        });

        // Listening Next Button click event
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // get Next music from List change view according to it
                getNextItem();
            }
        });


        // Adding Listener to Previous Button
        bt_prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // get previous music from list and change view according to it
                getPreviousItem();
            }
        });

    }


    /**
     * Advances with wrap-around. With 3 items and the current one at position 2, position 0 plays
     * next. The position comes from the adapter by cur_music's id; only before anything has played
     * is it currentSongIndex.
     */
    private void getNextItem() {
        //check if its not last Item in list then get next song from list
        if (mItems != null && mItems.size() != 0) {
            // A negative position (which playSong treats as not listed) is below size - 1, so it
            // becomes 0 after the increment and the first item plays.
            int adaptIndex = cur_music == null ? currentSongIndex : mAdapter.getAdapterItemPosition(cur_music.getId());
            if (adaptIndex < mItems.size() - 1) {
                playSong(mItems.get(++adaptIndex));
                // Updated even when playSong started a download rather than playback.
                currentSongIndex = adaptIndex;
            } else {
                // play first song
                playSong(mItems.get(0));
                currentSongIndex = 0;
            }
        }

    }

    /**
     * Only toggles the player's current source; a song is loaded only before anything has played,
     * the one at currentSongIndex. The notification is rebuilt for the playing item.
     */
    private void playSongFromList() {
        if (mItems.size() > 0) {
            // Pausing keeps the player's position, so the later mp.start() resumes where it
            // stopped; the flag passed to setPlayShown is true here and false on resume.
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                bt_play.setBackgroundResource(R.drawable.btn_play);
                myNotification.setPlayShown(true);
                myNotification.createNewNotification(cur_music);
                tvPlaying.setVisibility(View.GONE);
            } else {
                if (cur_music == null) {
                    playSong(mItems.get(currentSongIndex));
                } else if (mp != null) {
                    mp.start();
                    bt_play.setBackgroundResource(R.drawable.btn_pause);
                    // The timer chain ended at the pause; it starts again with playback.
                    updateProgressBar();
                    myNotification.setPlayShown(false);
                    myNotification.createNewNotification(cur_music);
                    tvPlaying.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty list only gets a snackbar; no player state changes.
            Snackbar.make(parent_view, "Music not found", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors getNextItem in reverse: with 3 items and position 0, it wraps to position 2. The
     * position comes from cur_music's id once something has played.
     */
    private void getPreviousItem() {
        //check if its not first Item in list then get previous song from list
        if (mItems != null && mItems.size() != 0) {
            int adaptIndex = cur_music == null ? currentSongIndex : mAdapter.getAdapterItemPosition(cur_music.getId());
            if (adaptIndex > 0) {
                playSong(mItems.get(--adaptIndex));
                currentSongIndex = adaptIndex;
            } else {
                // play last song
                adaptIndex = mItems.size() - 1;
                playSong(mItems.get(adaptIndex));
                currentSongIndex = adaptIndex;
            }
        }
    }

    /**
     * Entry point for every start, whether from a tap, the buttons, completion or a finished
     * download. The item must be listed in the adapter. The player loads only a non-empty local
     * path recorded in the database under the audio URL and the id as text; otherwise the file is
     * downloaded, and RetrieveFeedTask calls back here when it is done.
     */
    public void playSong(final MusicItem music) {
        final int adaptIndex = mAdapter.getAdapterItemPosition(music.getId());
        if (adaptIndex <= -1) {
            Toast.makeText(getInstance(), "Song Details not found", Toast.LENGTH_SHORT).show();
            tvPlaying.setVisibility(View.GONE);
            return;
        }
        tvPlaying.setVisibility(View.VISIBLE);

        // Both conditions must hold: the database returns a path and that path is not empty.
        if (dbHelper.getLocalUrlFromDb(music.getAudio_url(), music.getId() + "") != null && dbHelper.getLocalUrlFromDb(music.getAudio_url(), music.getId() + "").length() > 0) {
            try {

                // Play song
                mp.reset();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Copies the database path onto the list entry when it lacks one, and refreshes
                // only that row.
                if (music.getLocalUrl() == null || music.getLocalUrl().length() <= 0) {
                    String path = dbHelper.getLocalUrlFromDb(music.getAudio_url(), music.getId() + "");
                    mItems.get(adaptIndex).setLocalUrl(path);
                    mAdapter.notifyItemChanged(adaptIndex);
                }
                mp.setDataSource(getApplicationContext(), Uri.parse(music.getLocalUrl()));
                // prepare is synchronous, so it blocks this thread until the local file is ready.
                mp.prepare();
                mp.start();

                this.cur_music = music;
                //Create Notification for it

                if (myNotification == null) {
                    // The first successful play creates the notification; later plays drop
                    // foreground and rebuild it for the new item.
                    myNotification = new MyNotification(this, false, music);
                } else {
                    myNotification.stopForeground();
                    myNotification.setPlayShown(false);
                    myNotification.createNewNotification(music);
                }
                //change favorite icon according to saved state
                if (dbHelper.checkSavedAudioExists(music) != -1) {
                    menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                } else {
                    menu_favorites.setIcon(R.drawable.ic_favorites_outline);
                }

                tv_song_title.setText(Html.fromHtml(music.getTitle()));

                // set Progress bar values
                bt_play.setBackgroundResource(R.drawable.btn_pause);
                seek_song_progressbar.setProgress(0);
                // The range 0..100 matches the percentage that mUpdateTimeTask writes.
                seek_song_progressbar.setMax(100);
                updatePlayingLayout(music.getId());
                // Updating progress bar
                updateProgressBar();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                tvPlaying.setVisibility(View.GONE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                tvPlaying.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
                tvPlaying.setVisibility(View.GONE);
            }
        } else {
            // Here the path is either null or empty. A non-null empty path is only copied onto the
            // entry, with no playback, and a null path starts a download that plays the file
            // afterward.
            String path = dbHelper.getLocalUrlFromDb(music.getAudio_url(), music.getId() + "");
            if (path != null) {
                mItems.get(adaptIndex).setLocalUrl(path);
                mAdapter.notifyItemChanged(adaptIndex);
            } else {
                RetrieveFeedTask downloadTaskObj = new RetrieveFeedTask(music, false);
                downloadTaskObj.execute(music);
            }
        }


    }

    /**
     * Marks as playing only the entries whose id matches, clears the flag on all others, and
     * redraws the whole list.
     */
    private void updatePlayingLayout(int currentPlayId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == currentPlayId) {
                mItems.get(i).setPlaying(true);
            } else {
                mItems.get(i).setPlaying(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Posts a single run; the runnable re-posts itself while playback continues, and each
        // extra call starts another run.
        try {
            mHandler.postDelayed(mUpdateTimeTask, 100);
        } catch (Exception e) {
            Log.e("asd", e.getMessage());
        }
    }

    /**
     * Runnable that updates the timer and seekbar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Each run while playing refreshes both time labels and the seekbar, then schedules the
        // next run 100 ms later. Once playback stops or the activity is destroyed, the run hides
        // the indicator, calls StopMusic and does not re-post, which ends the chain.
        public void run() {
            if (!isDestroy) {
                if (mp != null && mp.isPlaying()) {
                    long totalDuration = mp.getDuration();
                    long currentDuration = mp.getCurrentPosition();

                    // Displaying Total Duration time
                    tv_song_total_duration.setText(utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    tv_song_current_duration.setText(utils.milliSecondsToTimer(currentDuration));

                    // Updating progress bar
                    int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                    seek_song_progressbar.setProgress(progress);

                    // Running this again after 100 milliseconds
                    mHandler.postDelayed(this, 100);
                } else {
                    tvPlaying.setVisibility(View.GONE);
                    StopMusic();
                }
            } else {
                tvPlaying.setVisibility(View.GONE);
                StopMusic();
            }
        }
    };

    /**
     * Shows the empty view when the adapter has no items; onCreate calls it only while the list is
     * still empty.
     */
    public void noMusicChecker() {
        // check no music text
        if (mAdapter.getItemCount() <= 0) {
            lyt_no_music.setVisibility(View.VISIBLE);
        } else {
            lyt_no_music.setVisibility(View.GONE);
        }
    }

    /**
     * When user starts moving the progress handler
     */

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // Stops pending updates so that the timer does not move the thumb while the user drags it.
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);
        } catch (Exception e) {
            Log.e("asd", e.getMessage());
        }
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the dropped percentage into milliseconds of the current track, seeks there, and
        // restarts the update chain. A player with no prepared source throws here, and the catch
        // only logs it.
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mp.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            // forward or backward to certain seconds
            mp.seekTo(currentPosition);
            // update timer progress again
            updateProgressBar();
        } catch (Exception e) {
            Log.e("asd", e.getMessage());
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * On Song Playing completed
     * play the next song, or the first one after the last
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Nothing follows completion if nothing was ever started; otherwise it wraps like
        // getNextItem, so after the last of 3 items position 0 plays.
        if (cur_music != null) {
            int adaptIndex = mAdapter.getAdapterItemPosition(cur_music.getId());
            if (adaptIndex < mItems.size() - 1) {
                playSong(mItems.get(++adaptIndex));
                currentSongIndex = adaptIndex;
            } else {
                if (mItems.size() > 0) {
                    // play first song
                    playSong(mItems.get(0));
                    currentSongIndex = 0;
                }
            }
        }
    }

    /**
     * Removes the notification, unregisters the receiver and releases the player. It then sets
     * isDestroy so that any pending timer run stops the chain instead of re-posting.
     */
    @Override
    public void onDestroy() {
        if (myNotification != null) {
            myNotification.removeNotification();
        }

        unregisterReceiver(broadcastReceiver);
        if (mp != null)
            mp.release();
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on every return to the foreground: it syncs the play button with the player, restarts
     * the timer while playing, and reapplies the theme color and the toolbar.
     */
    @Override
    protected void onResume() {
        if (mp.isPlaying()) {
            updateProgressBar();
            bt_play.setBackgroundResource(R.drawable.btn_pause);
        } else {
            bt_play.setBackgroundResource(R.drawable.btn_play);
        }
        lyt_main.setBackgroundColor(sharedPref.getThemeColorInt());
        initToolbar();

        Tools.systemBarLollipop(this);
        super.onResume();
    }

    /**
     * Loads only from the local database, through fetchDataFromServer.
     */
    private void loadMusicFromStorage() {
        fetchDataFromServer();
    }

    /**
     * Read by mUpdateTimeTask; once onDestroy sets it, no further timer runs are posted.
     */
    boolean isDestroy = false;


    /**
     * Shows the interstitial only when it has finished loading, and reports whether it was shown.
     */
    public boolean showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, ActivityMain.class));
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        // The first item of the inflated menu serves as the favorites toggle; playSong and the
        // save paths change its icon.
        menu_favorites = menu.getItem(0);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()){
            // Up navigation clears the activities above ActivityMain before finishing this one.
            case android.R.id.home:
                Intent upIntent = new Intent(this, ActivityMain.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                finish();
                break;
            case R.id.action_fav:
                //check if its already in favorites
                if (cur_music != null) {
                    // An item already saved leads to a confirmation dialog that removes it; an
                    // unsaved item is added right away when its file is local, and otherwise after
                    // a download.
                    if (dbHelper.checkSavedAudioExists(cur_music) != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
                        builder.setTitle(Html.fromHtml(cur_music.getTitle()));
                        builder.setMessage("Are you sure you want to delete?");

                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removed from the database first; it is dropped from the list,
                                // with playback stopped, only when it is still listed.
                                dbHelper.removedFromSavedItem(cur_music);
                                int adaptIndex = mAdapter.getAdapterItemPosition(cur_music.getId());
                                if (adaptIndex > -1) {
                                    mItems.remove(adaptIndex);
                                    mAdapter.notifyDataSetChanged();
                                    myNotification.removeNotification();
                                    tvPlaying.setVisibility(View.GONE);
                                    StopMusic();
                                }
                                menu_favorites.setIcon(R.drawable.ic_favorites_outline);
                                Snackbar.make(parent_view, "Remove from favorites", Snackbar.LENGTH_SHORT).show();
                            }
                        });

                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {

                        // A known local path lets the item be added without downloading.
                        String localUrl = dbHelper.getLocalUrlFromDb(cur_music.getAudio_url(), cur_music.getId() + "");
                        if (localUrl != null) {
                            int adaptIndex = mAdapter.getAdapterItemPosition(cur_music.getId());
                            // The known local path is put on the list entry before the item is
                            // added to saved audio. A removed entry is no longer listed.
                            if (adaptIndex > -1)
                                mItems.get(adaptIndex).setLocalUrl(localUrl);
                            dbHelper.addSavedAudioInDatabase(cur_music);
                            menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                        } else {
                            // true makes the finished download add the item to saved audio instead
                            // of playing it.
                            RetrieveFeedTask downloadTaskObj = new RetrieveFeedTask(cur_music, true);
                            downloadTaskObj.execute(cur_music);
                        }
                    }
                } else {
                    Snackbar.make(parent_view, "No playing music", Snackbar.LENGTH_SHORT).show();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads one item's audio URL into the app's files directory, reports the percentage in a
     * dialog, and on success records the path in the database before saving or playing it. The
     * constructor runs on the calling thread: it pauses playback, shows a dialog that cannot be
     * dismissed, and drops the notification's foreground state.
     */
    class RetrieveFeedTask extends AsyncTask<MusicItem, Bundle, MusicItem> {
        ProgressDialog progressDialog;
        /**
         * Chooses both the dialog text and what onPostExecute does with the downloaded file.
         */
        private boolean isComingfromSaved = false;

        public RetrieveFeedTask(MusicItem music, boolean isComingfromSaved) {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                bt_play.setBackgroundResource(R.drawable.btn_play);
            }
            this.isComingfromSaved = isComingfromSaved;
            progressDialog = new ProgressDialog(SavedActivity.this);
            progressDialog.setTitle(Html.fromHtml(music.getTitle()));
            if (isComingfromSaved) {
                progressDialog.setMessage("Ayat is Saving\nPlease wait...");
            } else {
                progressDialog.setMessage("Please wait audio file is ready to downloading");
            }

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            progressDialog.show();
            if (myNotification != null) {
                myNotification.stopForeground();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected MusicItem doInBackground(MusicItem... musicItems) {
            try {
                // Runs on a background thread and reads the URL 1024 bytes at a time into a new
                // file.
                URL url = new URL(musicItems[0].getAudio_url());
                URLConnection conn = url.openConnection();
                conn.connect();
                // getting file length
                int lengthOfFile = conn.getContentLength();

                // input stream to read file
                InputStream input = new BufferedInputStream(conn.getInputStream());

                // Output stream to write file
                String filepath = getFilesDir() + "/" + getTimeStamp() + ".mp3";
                Log.d("data1", "onHandleIntent: Filepath = " + filepath);
                OutputStream output = new FileOutputStream(filepath);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server gave the length....
                    Bundle resultData = new Bundle();
                    if (lengthOfFile > 0) {
                        // The product uses long arithmetic, so it does not overflow for large
                        // files: 512000 bytes read of 1024000 gives 50.
                        resultData.putInt("progress", (int) (total * 100 / lengthOfFile));
                        publishProgress(resultData);
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The path is set on the item passed to execute, which is the one handed to
                // onPostExecute.
                musicItems[0].setLocalUrl(filepath);
                return musicItems[0];
            } catch (IOException e) {
                // Any IOException ends the task with a null result, which onPostExecute reports as
                // a failure.
                e.printStackTrace();

            }
            progressDialog.dismiss();
            return null;
        }

        @Override
        protected void onProgressUpdate(Bundle... values) {
            // Defaults to 0 when the bundle holds no progress; the message changes only while the
            // dialog is showing.
            int progress = values[0].getInt("progress", 0);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("Buffering: " + progress + "%");
            }

        }

        @Override
        protected void onPostExecute(MusicItem mItem) {
            progressDialog.dismiss();
            if (mItem != null && mItem.getLocalUrl() != null) {
                // Records the path under the audio URL and the id, so that the next playSong finds
                // it in the database.
                dbHelper.addNewSongInLocalStorage(mItem.getAudio_url(), mItem.getId() + "", mItem.getLocalUrl());
                if (isComingfromSaved) {
                    dbHelper.addSavedAudioInDatabase(mItem);
                    menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                    Snackbar.make(parent_view, "Add to favorites", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The path is now in the database, so this call plays the file instead of
                    // starting another download.
                    playSong(mItem);
                    Toast.makeText(SavedActivity.this, "Buffering Successful", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (isComingfromSaved) {
                    Toast.makeText(SavedActivity.this, "Error Occur in Ayat Saving,\nKindly Check your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SavedActivity.this, "Error Occur in Downloading,\nKindly Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Creates the single MediaPlayer used for the rest of the activity's life, so later code can
     * rely on mp not being null.
     */
    private void initialPlayerComponent() {
        bt_play = findViewById(R.id.bt_play);
        bt_next = findViewById(R.id.bt_next);
        bt_prev = findViewById(R.id.bt_prev);

        seek_song_progressbar = findViewById(R.id.seek_song_progressbar);

        tv_song_title = findViewById(R.id.tv_song_title);
        tvPlaying = findViewById(R.id.tv_playing);
        tv_song_title.setText("Favourite Surah");
        tv_song_title.setSelected(true);

        tv_song_current_duration = findViewById(R.id.tv_song_current_duration);
        tv_song_total_duration = findViewById(R.id.tv_song_total_duration);

        mp = new MediaPlayer();
        utils = new MusicUtils();

        // Listeners
        seek_song_progressbar.setOnSeekBarChangeListener(this); // Important
        // Completion drives onCompletion, which advances to the next item.
        mp.setOnCompletionListener(this); // Important

        buttonPlayerAction();
    }

    /**
     * The adapter is built around mItems itself, so later changes to that list only need a notify
     * call. A tapped item goes straight to playSong without touching currentSongIndex.
     */
    private void initialPlaylistComponent() {
        // playlist init
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lyt_progress = findViewById(R.id.lyt_progress);
        txt_progress = findViewById(R.id.tv_progress);
        lyt_no_music = findViewById(R.id.lyt_no_music);
        mProgressBar = findViewById(R.id.progress_loadfiles);
        lyt_list = findViewById(R.id.lyt_list);
        bt_playlist = findViewById(R.id.bt_playlist);
        bt_favorites = findViewById(R.id.bt_favorites);
        lyt_main = findViewById(R.id.lyt_main);

        lyt_progress.setVisibility(View.GONE);
        lyt_no_music.setVisibility(View.GONE);

        // set mItems data
        mItems.clear();
        mAdapter = new MusicFileListAdapter(this, mItems);
        recyclerView.setAdapter(mAdapter);
        // on item list clicked
        mAdapter.setOnItemClickListener(new MusicFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MusicItem obj, int position) {
                playSong(obj);
            }
        });

        noMusicChecker();
    }

    /**
     * Milliseconds since the epoch as text; RetrieveFeedTask uses it as the downloaded file's name
     * before ".mp3".
     */
    private String getTimeStamp() {
        return "" + new Date().getTime();
    }

    /**
     * Called from onResume, so the toolbar and its color are set again on every resume.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(null);

        Tools.setActionBarColor(this, actionBar);

    }

    /**
     * The banner stays hidden until its listener fires, and it is made visible on load as well as
     * on failure. The listener is attached only when Tools reports a connection. The interstitial
     * always starts loading, for showInterstitial.
     */
    private void prepareAds() {
        // Prepare Ads for AdView
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();

        //set gone view if loading ad block
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        if (Tools.cekConnection(getApplicationContext())) {
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mAdView.setVisibility(View.VISIBLE);
                    super.onAdFailedToLoad(i);
                }
            });
        }

        // Prepare Ads for Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // Load Interstitial ads
        mInterstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Pauses instead of stopping, so the player keeps its position. It resets the seekbar and the
     * title, and any exception inside the try is ignored. The stopForeground call before the try
     * needs myNotification to exist.
     */
    private void StopMusic() {
        myNotification.stopForeground();

        try {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                myNotification.stopForeground();
                seek_song_progressbar.setProgress(0);
                seek_song_progressbar.setMax(100);
                tv_song_title.setText("Favourite Surah");
                updateProgressBar();
                bt_play.setBackgroundResource(R.drawable.btn_play);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Static so it can receive intents without this activity. It relays each intent's action as
     * the "DO" extra of an "INTERNET_LOST" broadcast, which the inner receiver handles.
     */
    public static class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent broadcastIntent = new Intent("INTERNET_LOST");
            broadcastIntent.putExtra("DO", intent.getAction());
            context.sendBroadcast(broadcastIntent);

            if (intent.getAction().equalsIgnoreCase("radio") || intent.getAction().equalsIgnoreCase("volume") || intent.getAction().equalsIgnoreCase("reboot") || intent.getAction().equalsIgnoreCase("top") || intent.getAction().equalsIgnoreCase("pause")) {
            }

        }
    }

    /**
     * "play" and "pause" both toggle through playSongFromList, and "next" resets the notification
     * flag before advancing. Any other value is ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("DO");
            if (action.equalsIgnoreCase("previous")) {
                getPreviousItem();
            } else if (action.equalsIgnoreCase("play")) {
                playSongFromList();
            } else if (action.equalsIgnoreCase("next")) {
                myNotification.setPlayShown(false);
                getNextItem();
            } else if (action.equalsIgnoreCase("stop")) {
                tvPlaying.setVisibility(View.GONE);
                StopMusic();
            } else if (action.equalsIgnoreCase("pause")) {
                playSongFromList();
            }
        }
    };

}
