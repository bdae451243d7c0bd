/*
 * Runs the main audio screen: it fetches a list of audio items from a Retrofit API into a
 * RecyclerView, plays the chosen item with one MediaPlayer, and drives the seekbar, timers,
 * toolbar title and a notification from that playback. Playback needs a local file, so playSong
 * asks DbHelper for a stored path and, when none is stored, hands the item to RetrieveFeedTask,
 * which downloads it into app storage, records the path and calls playSong again. The buttons, the
 * adapter's item clicks, actions relayed by CustomReceiver as an "INTERNET_LOST" broadcast, and
 * track completion all reach playSong through the next, previous and toggle helpers. These helpers
 * share mItems, cur_music and currentSongIndex. A Handler re-posts mUpdateTimeTask every 100 ms
 * while audio plays, and tearDown, run from the exit dialog or from onDestroy, releases the player
 * and unregisters the receiver once.
 */
package quran.urdu.hindi.com.UI.Fragments;

import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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
import java.util.List;

import quran.urdu.hindi.com.APIUtils.API;
import quran.urdu.hindi.com.APIUtils.ApiClient;
import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.NewService.MyNotification;
import quran.urdu.hindi.com.R;
import quran.urdu.hindi.com.SqlHelper.DbHelper;
import quran.urdu.hindi.com.Utils.MusicUtils;
import quran.urdu.hindi.com.Utils.Tools;
import quran.urdu.hindi.com.adapter.MusicFileListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own seekbar listener and completion listener; init registers it on both, so
 * user drags and track ends arrive in the methods below.
 */
public class HomeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    private View mView, lyt_no_music;
    private LinearLayout lyt_list, lyt_main;
    private Toolbar toolbar;
    /**
     * Created with the no-argument constructor on the thread that builds the fragment, so
     * mUpdateTimeTask and its re-posts run on that thread's looper, where the views can be
     * touched.
     */
    private Handler mHandler = new Handler();
    private Button bt_play, bt_next, bt_prev;
    private AppCompatSeekBar seek_song_progressbar;
    private TextView tv_song_title, tv_song_current_duration, tv_song_total_duration;
    private MediaPlayer mp;
    private MusicUtils utils;
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    /**
     * Position used as the current item only while cur_music is still null; after each next,
     * previous or completion step it is also set to the index that was played.
     */
    private int currentSongIndex = 0;
    private RecyclerView recyclerView;
    /**
     * One list instance is shared with the adapter and cleared or refilled in place, so positions
     * from getAdapterItemPosition index straight into it.
     */
    private ArrayList<MusicItem> mItems = new ArrayList<>();
    private MusicFileListAdapter mAdapter;
    /**
     * Stays null until playSong has started playback; the toggle, favorites and completion paths
     * all depend on it.
     */
    private MusicItem cur_music  = null;
    private ProgressBar mProgressBar;
    private API mApi;
    private DbHelper dbHelper;
    private MyNotification myNotification;
    private View parent_view;
    private MenuItem menu_favorites;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private LinearLayout lyt_progress;
    private TextView txt_progress;
    /**
     * Set by tearDown once the player is released; mUpdateTimeTask checks it first so a queued
     * tick never queries a released MediaPlayer.
     */
    boolean isDestroy = false;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // Without this, onCreateOptionsMenu is never called, and menu_favorites, which playSong
        // and the favorites flow set icons on, stays null.
        setHasOptionsMenu(true);

        // Must run before the listeners below, because it is what assigns bt_play, bt_next and
        // bt_prev.
        init();
        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSongFromList();
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNextItem();
            }
        });

        bt_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPreviousItem();
            }
        });

        return mView;
    }


    private void init() {
        // The toolbar belongs to the hosting activity, not to this fragment's layout, so the song
        // title view is looked up there.
        toolbar = getActivity().findViewById(R.id.toolbar);

        dbHelper = new DbHelper(mView.getContext());
        parent_view = mView;
        prepareAds();

        mApi = ApiClient.getClient(mView.getContext()).create(API.class);

        // Pairs with the unregister in tearDown; relayed actions from CustomReceiver arrive here
        // under the "INTERNET_LOST" action with the real command in the "DO" extra.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_LOST"));
        bt_play = mView.findViewById(R.id.bt_play);
        bt_next = mView.findViewById(R.id.bt_next);
        bt_prev = mView.findViewById(R.id.bt_prev);
        seek_song_progressbar = mView.findViewById(R.id.seek_song_progressbar);

        tv_song_title = toolbar.findViewById(R.id.tv_song_title);
        tv_song_title.setSelected(true);

        tv_song_current_duration = mView.findViewById(R.id.tv_song_current_duration);
        tv_song_total_duration = mView.findViewById(R.id.tv_song_total_duration);

        // A recreated view gets a new player; the one before it is released, not left playing.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        utils = new MusicUtils();
        seek_song_progressbar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);

        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext()));

        lyt_progress = mView.findViewById(R.id.lyt_progress);
        txt_progress = mView.findViewById(R.id.tv_progress);
        lyt_no_music = mView.findViewById(R.id.lyt_no_music);
        mProgressBar = mView.findViewById(R.id.progress_loadfiles);

        lyt_list = mView.findViewById(R.id.lyt_list);
        lyt_main = mView.findViewById(R.id.lyt_main);

        lyt_progress.setVisibility(View.GONE);
        lyt_no_music.setVisibility(View.GONE);
        // The adapter is built over this emptied list, so it starts with a count of zero until the
        // server response fills it.
        mItems.clear();


        mAdapter = new MusicFileListAdapter(mView.getContext(), mItems);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MusicFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MusicItem obj, int position) {
                playSong(obj);
            }
        });
        // At this point the adapter is empty, so the no-music layout is shown;
        // fetchDataFromServer, called next, hides it again in favour of the loading layout.
        noMusicChecker();
        loadMusicFromStorage();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        try {
            // Stops the 100 ms ticks while the thumb is dragged, so the timer does not pull the
            // thumb back to the playing position.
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
        try {
            // Removing again before re-posting keeps a single tick chain; otherwise
            // updateProgressBar would add a second one beside any still queued.
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mp.getDuration();
            // The seekbar runs 0 to 100 (set in playSong), so its progress is mapped against the
            // track length to a millisecond position for seekTo.
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            mp.seekTo(currentPosition);

            // update timer progress again
            updateProgressBar();
        } catch (Exception e) {
            Log.e("asd", e.getMessage());
        }
    }

    /**
     * On Song Playing completed
     * play the next song, or the first one after the last
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {

        // Wraps at the end: with 3 items and the finished one at index 2, the condition 2 < 2
        // fails and item 0 is played.
        int cur_index = mAdapter.getAdapterItemPosition(cur_music.getId());

        if (cur_index < mItems.size() - 1) {
            playSong(mItems.get(cur_index + 1));
            currentSongIndex = cur_index + 1;
        } else {
            if (mItems.size() > 0) {
                playSong(mItems.get(0));
                currentSongIndex = 0;
            }
        }
    }

    private String getTimeStamp() {
        Date d = new Date();
        // Milliseconds since the epoch as a decimal string, used as the downloaded file's name.
        return "" + d.getTime();
    }

    private void fetchDataFromServer() {
        // Only the progress layout stays visible while the request runs; the list and player
        // controls come back only on a non-empty response.
        lyt_list.setVisibility(View.GONE);
        lyt_no_music.setVisibility(View.GONE);
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_main.setVisibility(View.GONE);
        txt_progress.setText("Loading...");
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers both
        // callbacks on the main thread, so the views can be changed directly inside them.
        mApi.getAyats().enqueue(new Callback<List<MusicItem>>() {
            @Override
            public void onResponse(Call<List<MusicItem>> call, Response<List<MusicItem>> response) {
                // An empty list or a null body is treated like no data: the progress layout stays
                // up showing the message below and the list stays hidden.
                if (response.body() != null && response.body().size() > 0) {

                    lyt_progress.setVisibility(View.GONE);
                    lyt_list.setVisibility(View.VISIBLE);
                    lyt_main.setVisibility(View.VISIBLE);


                    // Refilled in place so the adapter's list and mItems remain the same instance.
                    mItems.clear();
                    mItems.addAll(response.body());
                    mAdapter.setItems(mItems);
                } else {
                    txt_progress.setText("No Audio Found");
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<MusicItem>> call, Throwable t) {
                // Network or parsing failure; the loading layout stays visible with this message
                // in place of the list.
                txt_progress.setText("Internet Connection Error");
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public static class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action received is re-broadcast as "INTERNET_LOST" with the original action in
            // "DO", which is how broadcastReceiver below learns the command.
            Intent send_intent = new Intent("INTERNET_LOST");
            send_intent.putExtra("DO", intent.getAction());
            context.sendBroadcast(send_intent);
            if(intent.getAction().equalsIgnoreCase("radio")) {

            } else if(intent.getAction().equalsIgnoreCase("volume")) {

            } else if(intent.getAction().equalsIgnoreCase("reboot")) {

            } else if(intent.getAction().equalsIgnoreCase("top")) {

            } else if(intent.getAction().equalsIgnoreCase("pause")) {

            }
        }
    }

    /**
     * The receiver is registered in init and unregistered in exitApplication, or in onDestroy when
     * the fragment goes without it. "pause" toggles through playSongFromList, the same as "play".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compared ignoring case, so "Next" and "next" both select the next item; an unknown
            // command does nothing.
            String message = intent.getExtras().getString("DO");
            if(message.equalsIgnoreCase("previous")){
                getPreviousItem();
            } else if(message.equalsIgnoreCase("play")) {
                playSongFromList();
            } else if(message.equalsIgnoreCase("next")) {
                // Marks the notification to show its play-state before getNextItem rebuilds it
                // through playSong.
                myNotification.setPlayShown(false);
                getNextItem();
            } else if(message.equalsIgnoreCase("stop")) {
                StopMusic();
            } else if(message.equalsIgnoreCase("pause")) {
                playSongFromList();
            }
        }
    };

    /**
     * Wraps from the last item to the first. Until a playSong has set cur_music, the item at
     * currentSongIndex counts as the current one.
     */
    private void getNextItem() {
        if(mItems != null && mItems.size() !=0 ) {
            // With 5 items and curpos 4, the else branch plays item 0 and sets currentSongIndex to
            // 0.
            int curpos = cur_music == null ? currentSongIndex : mAdapter.getAdapterItemPosition(cur_music.getId());
            if (curpos < mItems.size() - 1) {
                playSong(mItems.get(curpos + 1));
                currentSongIndex = curpos + 1;
            } else {
                playSong(mItems.get(0));
                currentSongIndex = 0;
            }
        }
    }

    /**
     * Toggles between pause and play on the already prepared player, and rebuilds the notification
     * of the playing item so its button shows the opposite action. Before anything has played, the
     * item at currentSongIndex is started.
     */
    private void playSongFromList() {
        if(mItems.size() > 0) {
            // A pause leaves cur_music and the prepared source in place, so the else branch can
            // resume with start instead of preparing again.
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                bt_play.setBackgroundResource(R.drawable.btn_play);
                myNotification.setPlayShown(true);
                myNotification.createNewNotification(cur_music);
            } else {
                if (cur_music == null) {
                    // First press before anything played: starts the item at currentSongIndex
                    // through the full playSong path, which may download it first.
                    playSong(mItems.get(currentSongIndex));
                } else if (mp != null) {
                    mp.start();
                    bt_play.setBackgroundResource(R.drawable.btn_pause);
                    // The timer chain ended at the pause; it starts again with playback.
                    updateProgressBar();
                    myNotification.setPlayShown(false);
                    myNotification.createNewNotification(cur_music);
                }
            }
        } else {
            Snackbar.make(parent_view, "Music not found", Snackbar.LENGTH_SHORT).show();
        }
    }
    private void getPreviousItem() {
        if(mItems != null && mItems.size() != 0) {
            // With 5 items and cur_index 0, the else branch plays item 4 and stores 4 as
            // currentSongIndex.
            int cur_index = cur_music == null ? currentSongIndex : mAdapter.getAdapterItemPosition(cur_music.getId());
            if (cur_index > 0) {
                playSong(mItems.get(cur_index - 1));
                currentSongIndex = cur_index - 1;
            } else {
                // wrap around to the last song
                playSong(mItems.get(mItems.size() - 1));
                currentSongIndex = mItems.size() - 1;
            }
        }
    }

    /**
     * Function to play a song
     *
     * @param music song to play
     */
    public void playSong(MusicItem music) {
        // Items not found in the adapter, a negative index, are refused before any database lookup
        // or download.
        int index = mAdapter.getAdapterItemPosition(music.getId());

        if (index <= -1) {
            Toast.makeText(mView.getContext(), "Song Details not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a non-empty stored path leads to playback; a null path starts a download, and an
        // empty path is copied onto the list item without playing.
        if(dbHelper.getLocalUrlFromDb(music.getAudio_url(), ""+music.getId())  == null || dbHelper.getLocalUrlFromDb(music.getAudio_url(), ""+music.getId()).length() <= 0) {
            String localPath = dbHelper.getLocalUrlFromDb(music.getAudio_url(), ""+music.getId());
            if(localPath != null) {
                int position = mAdapter.getAdapterItemPosition(music.getId());
                mItems.get(position).setLocalUrl(localPath);
                mAdapter.notifyItemChanged(position);
            } else {
                // The task pauses playback, shows a blocking dialog, downloads, then calls
                // playSong again with the local path stored.
                RetrieveFeedTask task = new RetrieveFeedTask(music, false);
                task.execute(music);
            }

        } else {
            try {
                // reset returns the player to its idle state, which MediaPlayer requires before a
                // new setDataSource.
                mp.reset();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                int position = mAdapter.getAdapterItemPosition(music.getId());
                // Copies the stored path onto the list item when the passed item has none, then
                // refreshes that row.
                if (music.getLocalUrl() == null || music.getLocalUrl().length() <= 0) {
                    String localPath = dbHelper.getLocalUrlFromDb(music.getAudio_url(), ""+music.getId());
                    mItems.get(position).setLocalUrl(localPath);
                    mAdapter.notifyItemChanged(position);
                }

                mp.setDataSource(getActivity().getApplicationContext(), Uri.parse(music.getLocalUrl()));

                // prepare blocks until the local file is ready, so start can follow at once.
                mp.prepare();
                mp.start();

                // cur_music is only assigned once playback has started. The next, previous and
                // completion handlers all look it up by id; before a first successful playSong,
                // next and previous go from currentSongIndex.
                cur_music = music;
                if(myNotification == null) {
                    myNotification = new MyNotification(mView.getContext(), false, music);
                } else {
                    myNotification.stopForeground();
                    myNotification.setPlayShown(false);
                    myNotification.createNewNotification(music);
                }
                // A result other than -1 means the item is already saved, so the favorites icon is
                // drawn solid.
                if(dbHelper.checkSavedAudioExists(music) != -1) {
                    menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                } else {
                    menu_favorites.setIcon(R.drawable.ic_favorites_outline);
                }
                // Displaying Song title
                tv_song_title.setText(Html.fromHtml(music.getTitle()));
                // Changing Button Image to pause image
                bt_play.setBackgroundResource(R.drawable.btn_pause);
                /*
                 * set Progress bar values
                 * */
                seek_song_progressbar.setProgress(0);
                // Matches the 0–100 percentage that mUpdateTimeTask writes and onStopTrackingTouch
                // reads.
                seek_song_progressbar.setMax(100);

                updatePlayingLayout(music.getId());
                // Updating progress bar
                updateProgressBar();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Exactly the row whose id matches is flagged as playing and every other row is cleared, then
     * all rows are redrawn.
     */
    private void updatePlayingLayout(int music_id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == music_id) {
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
        try {
            // Starts one tick chain; each run of mUpdateTimeTask re-posts itself, so calling this
            // while a chain already runs adds a second one.
            mHandler.postDelayed(mUpdateTimeTask, 100);
        } catch (Exception e) {
            Log.e("asd", e.getMessage());
        }
    }


    /**
     * Runnable that refreshes the timers and the seekbar while playing
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // The chain ends on the first tick after a pause, stop, completion or teardown,
            // because nothing is re-posted when this check fails.
            if (!isDestroy && mp != null && mp.isPlaying()) {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying Total Duration time
                tv_song_total_duration.setText(utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                tv_song_current_duration.setText(utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                // A percentage of the track length, matching the seekbar maximum of 100.
                seek_song_progressbar.setProgress(progress);

                // Running this again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        }
    };


    public void noMusicChecker() {

        // Reads the adapter's count, not mItems, to choose between the empty layout and the list.
        if (mAdapter.getItemCount() <= 0) {
            lyt_no_music.setVisibility(View.VISIBLE);
        } else {
            lyt_no_music.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) return;

        // The root view must be focusable and focused for the key listener below to receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back press, so the dialog replaces the
                        // default back navigation.
                        exitApplication();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    private void exitApplication() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
        builder.setTitle("Close App");
        builder.setMessage("Are you sure you want to Close Application?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Teardown happens here; onDestroy repeats it only when the fragment goes without
                // this dialog. isDestroy is set on the main thread before any queued
                // mUpdateTimeTask can run.
                tearDown();
                getActivity().finish();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Opening the saved screen finishes the activity without exitApplication: the same teardown,
     * so this receiver, player and notification do not act beside the saved screen's.
     */
    @Override
    public void onDestroy() {
        // tearDown already ran from the exit dialog when isDestroy is true; a second
        // unregisterReceiver would throw IllegalArgumentException for a receiver no longer
        // registered.
        if (!isDestroy) {
            tearDown();
        }
        super.onDestroy();
    }

    /**
     * Takes down the notification (none is posted until a song has played), the receiver and the
     * player.
     */
    private void tearDown() {
        if (myNotification != null) {
            myNotification.removeNotification();
        }
        // Must match the registration in init; registerReceiver and this call are the receiver's
        // only pairing.
        getActivity().unregisterReceiver(broadcastReceiver);
        mp.release();
        isDestroy = true;
    }

    private void loadMusicFromStorage() {
        // The list comes only from the server; nothing is read from local storage here.
        fetchDataFromServer();
    }

    public boolean showInterstitial() {
        // Returns true only when the interstitial was loaded and shown; a missing or still-loading
        // ad gives false.
        if(mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_activity_main, menu);
        // The favorites action is taken to be the first item of menu_activity_main; playSong and
        // the favorites flow set icons on it.
        menu_favorites = menu.getItem(0);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_fav) {
            if(cur_music != null) {
                // A result other than -1 means the current item is already saved, so the action
                // asks to remove it instead of adding it.
                if(dbHelper.checkSavedAudioExists(cur_music) != -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
                    builder.setTitle(Html.fromHtml(cur_music.getTitle()));
                    builder.setMessage("Are you sure you want to delete?");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only on confirmation; the dialog's negative button just
                            // cancels.
                            dbHelper.removedFromSavedItem(cur_music);
                            menu_favorites.setIcon(R.drawable.ic_favorites_outline);
                            Snackbar.make(parent_view, "Remove from favorites", Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                } else {
                    // When a downloaded file is already recorded, the item is saved at once;
                    // otherwise it is downloaded first and saved in onPostExecute.
                    String localPath = dbHelper.getLocalUrlFromDb(cur_music.getAudio_url(), ""+cur_music.getId());
                    if(localPath != null) {
                        int position = mAdapter.getAdapterItemPosition(cur_music.getId());
                        mItems.get(position).setLocalUrl(localPath);
                        dbHelper.addSavedAudioInDatabase(cur_music);
                        menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                    } else {
                        // The true flag makes onPostExecute save the item as a favorite instead of
                        // playing it.
                        RetrieveFeedTask task = new RetrieveFeedTask(cur_music, true);
                        task.execute(cur_music);
                    }
                }
            } else {
                Snackbar.make(parent_view, "No playing music", Snackbar.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void prepareAds() {
        mAdView = mView.findViewById(R.id.ad_view);
        // The banner starts hidden and is shown only by the listener below once an ad loads; that
        // listener is attached only when Tools.cekConnection returns true.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);

        if (Tools.cekConnection(getActivity().getApplicationContext())) {

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);

                    super.onAdLoaded();
                }
            });

        }
        // The interstitial is requested regardless of connection; showInterstitial shows it only
        // once it reports loaded.
        mInterstitialAd = new InterstitialAd(mView.getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    private void StopMusic() {
        // Called for the "stop" command; it pauses rather than releasing the player, so
        // playSongFromList can later resume with start.
        myNotification.stopForeground();
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    myNotification.stopForeground();
                    seek_song_progressbar.setProgress(0);
                    seek_song_progressbar.setMax(100);
                    // The progress is reset to 0 first; with the player paused, the posted tick
                    // finds it not playing and does not re-post.
                    updateProgressBar();

                    bt_play.setBackgroundResource(R.drawable.btn_play);
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * the AsyncTask to download file from URL
     */
    class RetrieveFeedTask extends AsyncTask<MusicItem, Bundle, MusicItem> {
        /**
         * Created and shown in the constructor, which runs on the caller's main thread before
         * execute, so the dialog is up before the download begins.
         */
        ProgressDialog progressDialog;
        private boolean isComingfromSaved = false;
        public RetrieveFeedTask(MusicItem music, boolean isComingfromSaved) {
            super();
            // Playback is paused while the download runs; the button shows play until playSong
            // switches it back.
            if(mp != null && mp.isPlaying()) {
                mp.pause();
                bt_play.setBackgroundResource(R.drawable.btn_play);
            }
            this.isComingfromSaved = isComingfromSaved;
            progressDialog = new ProgressDialog(mView.getContext());
            progressDialog.setTitle(Html.fromHtml(music.getTitle()));
            if(isComingfromSaved) {
                progressDialog.setMessage("Ayat is Saving\nPlease wait...");
            } else {
                progressDialog.setMessage("Connecting to the live serer\nPlease wait...");
            }
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither a touch outside nor the back key can close the dialog; only onPostExecute,
            // or the failure path in doInBackground, dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            if(myNotification != null) {
                myNotification.stopForeground();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected MusicItem doInBackground(MusicItem... params) {
            try {
                // Runs on the background thread and downloads from the item's remote audio URL.
                URL basedata = new URL(params[0].getAudio_url());
                URLConnection connection = basedata.openConnection();
                connection.connect();
                // URLConnection reports -1 when the server sends no length, which is why progress
                // is published only for a positive length.
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream());

                // The name comes from getTimeStamp, so each download gets a new file under the
                // app's private files directory.
                String DESTINATION_FILE = getActivity().getFilesDir()+ "/" +getTimeStamp()+ ".mp3";
                Log.d("data1", "onHandleIntent: Filepath = "+DESTINATION_FILE);
                OutputStream output = new FileOutputStream(DESTINATION_FILE);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) { // writing data to file
                    total += count;
                    // publishing the progress, when the server gave the length
                    Bundle resultData = new Bundle();
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow; for 524288 of 2097152
                        // bytes, 52428800 / 2097152 gives 25.
                        resultData.putInt("progress" ,(int) (total * 100 / fileLength));
                        publishProgress(resultData);
                    }
                    // Writes just count bytes, since the last read usually fills only part of the
                    // 1024-byte buffer.
                    output.write(data, 0, count);
                }

                // closing streams
                output.flush();
                output.close();
                input.close();
                // The local path is set on the same item object that was passed in, which
                // onPostExecute then stores and plays.
                params[0].setLocalUrl(DESTINATION_FILE);
                return params[0];
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                // A null result makes onPostExecute show the error toast that matches the save or
                // play mode.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Bundle... values) {
            // Reads the percentage packed into the Bundle by doInBackground; 0 when the key is
            // absent.
            int progress = values[0].getInt("progress" ,0);
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("Buffering: "+progress+"%");
            }
        }

        @Override
        protected void onPostExecute(MusicItem result) {
            // onPostExecute runs on the main thread, so the dialog and the views can be updated
            // here.
            progressDialog.dismiss();
            if(result != null && result.getLocalUrl() != null) {
                // Records the remote URL and id against the local file, which is the stored path
                // playSong then looks up.
                dbHelper.addNewSongInLocalStorage(result.getAudio_url(), "" + result.getId(), result.getLocalUrl());
                if (isComingfromSaved) {
                    dbHelper.addSavedAudioInDatabase(result);
                    menu_favorites.setIcon(R.drawable.ic_favorites_solid);
                    Snackbar.make(parent_view, "Add to favorites", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The stored path is now non-empty, so this call goes straight to the playback
                    // branch of playSong.
                    playSong(result);
                    Toast.makeText(mView.getContext(), "Buffering Successful", Toast.LENGTH_SHORT).show();
                }
            } else {
                if(isComingfromSaved) {
                    Toast.makeText(mView.getContext(), "Error Occur in Ayat Saving,\nKindly Check your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mView.getContext(), "Error Occur in Downloading,\nKindly Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
