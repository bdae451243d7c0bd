/*
 * Stores four kinds of data in one SQLite database: the audio catalogue, saved items with a local
 * file path, downloaded-file locations, and per-track playback positions. The table names come
 * from Tables. The helper opens the database lazily: the first getReadableDatabase or
 * getWritableDatabase call creates the file and runs onCreate, which executes the four CREATE
 * strings kept as fields. Catalogue and saved writes are upserts: a lookup by song id chooses
 * between insert and update, and both paths then match rows on col_id. Cache and minute queries
 * bind their values as "?" arguments, while catalogue and saved queries build the id into a quoted
 * string.
 */
package quran.urdu.hindi.com.SqlHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import quran.urdu.hindi.com.Model.AudioMinuteModel;
import quran.urdu.hindi.com.Model.MusicItem;

/**
 * The four CREATE strings are the only fields; every public method gets its cursor or write handle
 * from the inherited database getters on each call.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * File name inside the app's private database directory; changing it makes the helper start a
     * new, empty database.
     */
    private static final String DB_NAME = "audioDatabase.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time the database opens; a
     * stored version higher than this makes opening fail, because onDowngrade is not overridden.
     */
    private static final int DB_VERSION = 5;

    /**
     * Catalogue table: an autoincrement row id plus eleven text columns, all NOT NULL, so an item
     * whose getter returns null is rejected by insert. col_id has TEXT affinity, so numeric ids
     * are stored as text and read back with getInt.
     */
    private String AUDIO_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + Tables.AUDIO_TABLE.TABLE_NAME
            + "(" + Tables.AUDIO_TABLE._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Tables.AUDIO_TABLE.COLUMN_SONG_ID + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_SOURCE + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_TRANSLATION + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_ARTIST + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_LOGO + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_TITLE + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_DESCRIPTION + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_LARGE_DESCRIPTION + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_AYAT_NAZOOL + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_AUDIO_URL + " TEXT NOT NULL," +
            Tables.AUDIO_TABLE.COLUMN_DURATION + " TEXT NOT NULL);";


    /**
     * Repeats the catalogue columns and adds col_path for the local file location, also NOT NULL.
     */
    private String SAVED_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + Tables.SAVED_TABLE.TABLE_NAME
            + "(" + Tables.SAVED_TABLE._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Tables.SAVED_TABLE.COLUMN_SONG_ID + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_SOURCE + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_TRANSLATION + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_ARTIST + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_LOGO + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_TITLE + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_DESCRIPTION + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_LARGE_DESCRIPTION + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_AYAT_NAZOOL + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_AUDIO_URL + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_DURATION + " TEXT NOT NULL," +
            Tables.SAVED_TABLE.COLUMN_PATH + " TEXT NOT NULL);";


    /**
     * Maps a song id and remote URL to a downloaded file path; nothing in the schema makes the id
     * unique, so repeated inserts add rows.
     */
    private String AUDIO_CACHE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + Tables.AUDIO_CACHE_TABLE.TABLE_NAME
            + "(" + Tables.AUDIO_CACHE_TABLE._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_ID + " TEXT NOT NULL," +
            Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_URL + " TEXT NOT NULL," +
            Tables.AUDIO_CACHE_TABLE.COLUMN_PATH + " TEXT NOT NULL);";


    /**
     * Playback-position table, looked up by URL and song id; the minute is stored as text and
     * returned as a String.
     */
    private String AUDIO_MINUTE_CACHE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.TABLE_NAME
            + "(" + Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_ID + " TEXT NOT NULL," +
            Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_MINUTE + " TEXT NOT NULL," +
            Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_URL + " TEXT NOT NULL," +
            Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_PATH + " TEXT NOT NULL);";

    public DbHelper(@Nullable Context context) {
        // A null CursorFactory means queries return the default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
    }

    //functions to handle audio

    public void addAudioInDatabase(List<MusicItem> list) {
        // Each item gets its own lookup and write, with no enclosing transaction, so rows written
        // before an item that throws stay written.
        for (int i = 0; i < list.size(); i++) {
            MusicItem item = list.get(i);
            // Gets the stored song id, or -1 when no row has this id. For example, an item with id
            // 7 already present gives pos 7, and the update targets col_id='7'; a new id gives -1,
            // and the item is inserted.
            int pos = checkAudioExists(item);
            ContentValues values = new ContentValues();
            if (pos == -1) {
                values.put(Tables.AUDIO_TABLE.COLUMN_SONG_ID, item.getId());
                values.put(Tables.AUDIO_TABLE.COLUMN_SOURCE, item.getSource());
                values.put(Tables.AUDIO_TABLE.COLUMN_TRANSLATION, item.getTranslation());
                values.put(Tables.AUDIO_TABLE.COLUMN_ARTIST, item.getArtist());
                values.put(Tables.AUDIO_TABLE.COLUMN_LOGO, item.getLogo());
                values.put(Tables.AUDIO_TABLE.COLUMN_TITLE, item.getTitle());
                values.put(Tables.AUDIO_TABLE.COLUMN_DESCRIPTION, item.getDescription());
                values.put(Tables.AUDIO_TABLE.COLUMN_LARGE_DESCRIPTION, item.getLarge_description());
                values.put(Tables.AUDIO_TABLE.COLUMN_AYAT_NAZOOL, item.getAyat_nazool());
                values.put(Tables.AUDIO_TABLE.COLUMN_AUDIO_URL, item.getAudio_url());
                values.put(Tables.AUDIO_TABLE.COLUMN_DURATION, item.getStrDuration());

                getWritableDatabase().insert(Tables.AUDIO_TABLE.TABLE_NAME, null, values);
            } else {
                // pos holds the song id, not the row id
                String where = Tables.AUDIO_TABLE.COLUMN_SONG_ID + "='" + pos + "'";
                values.put(Tables.AUDIO_TABLE.COLUMN_SONG_ID, item.getId());
                values.put(Tables.AUDIO_TABLE.COLUMN_SOURCE, item.getSource());
                values.put(Tables.AUDIO_TABLE.COLUMN_TRANSLATION, item.getTranslation());
                values.put(Tables.AUDIO_TABLE.COLUMN_ARTIST, item.getArtist());
                values.put(Tables.AUDIO_TABLE.COLUMN_LOGO, item.getLogo());
                values.put(Tables.AUDIO_TABLE.COLUMN_TITLE, item.getTitle());
                values.put(Tables.AUDIO_TABLE.COLUMN_DESCRIPTION, item.getDescription());
                values.put(Tables.AUDIO_TABLE.COLUMN_LARGE_DESCRIPTION, item.getLarge_description());
                values.put(Tables.AUDIO_TABLE.COLUMN_AYAT_NAZOOL, item.getAyat_nazool());
                values.put(Tables.AUDIO_TABLE.COLUMN_AUDIO_URL, item.getAudio_url());
                values.put(Tables.AUDIO_TABLE.COLUMN_DURATION, item.getStrDuration());

                // The where clause matches every row with this song id, so any duplicate rows for
                // one id all receive the same values.
                getWritableDatabase().update(Tables.AUDIO_TABLE.TABLE_NAME, values, where, null);
            }
        }
    }


    /**
     * Reads every catalogue row in table order into MusicItem objects; an empty table gives an
     * empty list.
     */
    public List<MusicItem> getAudioList() {
        List<MusicItem> list = new ArrayList<>();

        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_TABLE.TABLE_NAME, null, null, null, null, null, null);
        // The count test only skips the loop; moveToNext already returns false on an empty cursor.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The constructor takes its arguments by position: row id, song id, then the text
                // columns in this order, with ayat nazool read before large description. Keep this
                // order matched to the constructor.
                list.add(new MusicItem(
                        cursor.getInt(cursor.getColumnIndex(Tables.AUDIO_TABLE._ID)),
                        cursor.getInt(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_SONG_ID)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_SOURCE)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_TRANSLATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_ARTIST)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_LOGO)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_TITLE)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_AYAT_NAZOOL)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_LARGE_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_AUDIO_URL)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_DURATION))));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * True when the catalogue has at least one row; the query fetches the whole table just to
     * count it.
     */
    public boolean checkAudioExists() {
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_TABLE.TABLE_NAME, null, null, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Deletes every catalogue row. The table and its AUTOINCREMENT counter remain, so new rows
     * continue from the previous highest id.
     */
    public void removeAudioDatabase() {
        getWritableDatabase().delete(Tables.AUDIO_TABLE.TABLE_NAME, null, null);
    }

    /**
     * Returns the song id from the first row that matches, or -1 when none does;
     * addAudioInDatabase treats -1 as absent.
     */
    public int checkAudioExists(MusicItem item) {
        String where = Tables.AUDIO_TABLE.COLUMN_SONG_ID + "='" + item.getId() + "'";
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_TABLE.TABLE_NAME, null, where, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                int songId = cursor.getInt(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_SONG_ID));
                cursor.close();
                return songId;
            }
        }
        cursor.close();
        return -1;
    }

    /**
     * Uses the same lookup by song id, but builds a full MusicItem from the first match, or
     * returns null when the id is absent.
     */
    public MusicItem checkAudioExists(int songId) {
        String where = Tables.AUDIO_TABLE.COLUMN_SONG_ID + "='" + songId + "'";
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_TABLE.TABLE_NAME, null, where, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                // Uses the twelve-argument constructor, with no path, because the catalogue table
                // has no col_path.
                MusicItem song = new MusicItem(
                        cursor.getInt(cursor.getColumnIndex(Tables.AUDIO_TABLE._ID)),
                        cursor.getInt(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_SONG_ID)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_SOURCE)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_TRANSLATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_ARTIST)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_LOGO)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_TITLE)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_AYAT_NAZOOL)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_LARGE_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_AUDIO_URL)),
                        cursor.getString(cursor.getColumnIndex(Tables.AUDIO_TABLE.COLUMN_DURATION)));
                cursor.close();
                return song;
            }
        }
        cursor.close();
        return null;
    }

    //functions to handle saved audio

    public void removeSavedAudioDatabase() {
        // Clears all saved rows; the cache and playback-position tables are untouched.
        getWritableDatabase().delete(Tables.SAVED_TABLE.TABLE_NAME, null, null);
    }

    public boolean checkSavedAudioExists() {
        Cursor cursor = getReadableDatabase().query(Tables.SAVED_TABLE.TABLE_NAME, null, null, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Upserts one item into the saved table, including its local path from getLocalUrl, using the
     * same -1-or-id test as addAudioInDatabase.
     */
    public void addSavedAudioInDatabase(MusicItem item) {
        int posId = checkSavedAudioExists(item);
        ContentValues values = new ContentValues();
        if (posId == -1) {
            values.put(Tables.SAVED_TABLE.COLUMN_SONG_ID, item.getId());
            values.put(Tables.SAVED_TABLE.COLUMN_SOURCE, item.getSource());
            values.put(Tables.SAVED_TABLE.COLUMN_TRANSLATION, item.getTranslation());
            values.put(Tables.SAVED_TABLE.COLUMN_ARTIST, item.getArtist());
            values.put(Tables.SAVED_TABLE.COLUMN_LOGO, item.getLogo());
            values.put(Tables.SAVED_TABLE.COLUMN_TITLE, item.getTitle());
            values.put(Tables.SAVED_TABLE.COLUMN_DESCRIPTION, item.getDescription());
            values.put(Tables.SAVED_TABLE.COLUMN_LARGE_DESCRIPTION, item.getLarge_description());
            values.put(Tables.SAVED_TABLE.COLUMN_AYAT_NAZOOL, item.getAyat_nazool());
            values.put(Tables.SAVED_TABLE.COLUMN_AUDIO_URL, item.getAudio_url());
            values.put(Tables.SAVED_TABLE.COLUMN_DURATION, item.getStrDuration());
            // col_path is NOT NULL, so an item whose getLocalUrl returns null is rejected by
            // insert.
            values.put(Tables.SAVED_TABLE.COLUMN_PATH, item.getLocalUrl());
            getWritableDatabase().insert(Tables.SAVED_TABLE.TABLE_NAME, null, values);

        } else {
            // posId holds the song id, not the row id
            String where = Tables.SAVED_TABLE.COLUMN_SONG_ID + "='" + posId + "'";
            values.put(Tables.SAVED_TABLE.COLUMN_SONG_ID, item.getId());
            values.put(Tables.SAVED_TABLE.COLUMN_SOURCE, item.getSource());
            values.put(Tables.SAVED_TABLE.COLUMN_TRANSLATION, item.getTranslation());
            values.put(Tables.SAVED_TABLE.COLUMN_ARTIST, item.getArtist());
            values.put(Tables.SAVED_TABLE.COLUMN_LOGO, item.getLogo());
            values.put(Tables.SAVED_TABLE.COLUMN_TITLE, item.getTitle());
            values.put(Tables.SAVED_TABLE.COLUMN_DESCRIPTION, item.getDescription());
            values.put(Tables.SAVED_TABLE.COLUMN_LARGE_DESCRIPTION, item.getLarge_description());
            values.put(Tables.SAVED_TABLE.COLUMN_AYAT_NAZOOL, item.getAyat_nazool());
            values.put(Tables.SAVED_TABLE.COLUMN_AUDIO_URL, item.getAudio_url());
            values.put(Tables.SAVED_TABLE.COLUMN_DURATION, item.getStrDuration());
            values.put(Tables.SAVED_TABLE.COLUMN_PATH, item.getLocalUrl());
            // Matches every saved row with this song id.
            getWritableDatabase().update(Tables.SAVED_TABLE.TABLE_NAME, values,where, null);
        }
    }

    /**
     * Returns the saved song id, or -1 when the item is not saved.
     */
    public int checkSavedAudioExists(MusicItem item) {
        String where = Tables.SAVED_TABLE.COLUMN_SONG_ID + "='" + item.getId() + "'";
        Cursor cursor = getReadableDatabase().query(Tables.SAVED_TABLE.TABLE_NAME, null, where, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                int songId = cursor.getInt(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_SONG_ID));
                cursor.close();
                return songId;
            }
        }
        cursor.close();
        return -1;
    }

    /**
     * Returns the saved copy of the item, path included, or null when it is not saved; the lookup
     * uses only item.getId().
     */
    public MusicItem getSavedSong(MusicItem item) {
        String where = Tables.SAVED_TABLE.COLUMN_SONG_ID + "='" + item.getId() + "'";
        Cursor cursor = getReadableDatabase().query(Tables.SAVED_TABLE.TABLE_NAME, null, where, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                // Thirteen-argument constructor: the catalogue fields plus the path as the last
                // argument.
                MusicItem song = new MusicItem(
                        cursor.getInt(cursor.getColumnIndex(Tables.SAVED_TABLE._ID)),
                        cursor.getInt(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_SONG_ID)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_SOURCE)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_TRANSLATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_ARTIST)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_LOGO)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_TITLE)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_AYAT_NAZOOL)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_LARGE_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_AUDIO_URL)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_DURATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_PATH)));
                cursor.close();
                return song;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Reads every saved row, path included, in table order; an empty table gives an empty list.
     */
    public List<MusicItem> getSavedListing() {
        List<MusicItem> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.SAVED_TABLE.TABLE_NAME, null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(new MusicItem(
                        cursor.getInt(cursor.getColumnIndex(Tables.SAVED_TABLE._ID)),
                        cursor.getInt(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_SONG_ID)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_SOURCE)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_TRANSLATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_ARTIST)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_LOGO)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_TITLE)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_AYAT_NAZOOL)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_LARGE_DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_AUDIO_URL)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_DURATION)),
                        cursor.getString(cursor.getColumnIndex(Tables.SAVED_TABLE.COLUMN_PATH))));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every saved row with the item's song id; when nothing matches, zero rows are removed
     * and nothing else happens.
     */
    public void removedFromSavedItem(MusicItem item) {
        String where = Tables.SAVED_TABLE.COLUMN_SONG_ID + "='" + item.getId() + "'";
        getWritableDatabase().delete(Tables.SAVED_TABLE.TABLE_NAME, where, null);
    }


    //functions to handle cache audio
    public boolean checkAudioExistInLocalStorage(String songId) {
        // The id is a bound argument compared as text. String.valueOf turns a null id into the
        // text "null" instead of throwing.
        String where = Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_ID + "=?";
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_CACHE_TABLE.TABLE_NAME, null, where, new String[]{String.valueOf(songId)}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Always inserts without checking for an existing id or URL. Two calls for one song leave two
     * rows, and getLocalUrlFromDb then returns the first.
     */
    public void addNewSongInLocalStorage(String url, String id, String path) {
        ContentValues values = new ContentValues();
        values.put(Tables.AUDIO_CACHE_TABLE.COLUMN_PATH, path);
        values.put(Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_URL, url);
        values.put(Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_ID, id);
        getWritableDatabase().insert(Tables.AUDIO_CACHE_TABLE.TABLE_NAME, null, values);
    }


    /**
     * Returns the cached path only when both the song id and the URL match a row, otherwise null;
     * a new URL for the same id therefore finds no cached file.
     */
    public String getLocalUrlFromDb(String url, String songId) {
        String where = Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_ID + "=?" + " AND " + Tables.AUDIO_CACHE_TABLE.COLUMN_SONG_URL + "=?";
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_CACHE_TABLE.TABLE_NAME, null, where, new String[]{String.valueOf(songId), String.valueOf(url)}, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(Tables.AUDIO_CACHE_TABLE.COLUMN_PATH));
                cursor.close();
                return path;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Upsert for playback position. A non-null minute from the URL-and-id lookup sends the model
     * to updateSongMinutes; otherwise a new row with id, minute, URL and path is inserted.
     */
    public void addSongMinutes(AudioMinuteModel model) {
        String dbValue = checkMinuteAudioExists(model.getSong_url(), model.getSong_id());
        // col_minute is NOT NULL, so a stored row never yields null here; null means no matching
        // row.
        if (dbValue != null) {
            updateSongMinutes(model);
        } else {
            ContentValues values = new ContentValues();
            values.put(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_ID, model.getSong_id());
            values.put(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_MINUTE, model.getSong_minute());
            values.put(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_URL, model.getSong_url());
            values.put(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_PATH, model.getSong_path());
            getWritableDatabase().insert(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.TABLE_NAME, null, values);
        }
    }

    /**
     * Removes every position row for this URL, whatever its song id.
     */
    public void removeSongMinutes(String url){
        String where = Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_URL + "=?";
        getWritableDatabase().delete(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.TABLE_NAME, where, new String[]{String.valueOf(url)});
    }

    /**
     * Changes only col_minute and matches on URL alone, so every row with that URL gets the new
     * minute, whatever its song id; id and path stay as stored.
     */
    public void updateSongMinutes(AudioMinuteModel model) {
        String where = Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_URL + "=?";
        ContentValues values = new ContentValues();
        values.put(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_MINUTE, model.getSong_minute());
        getWritableDatabase().update(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.TABLE_NAME, values, where, new String[]{String.valueOf(model.getSong_url())});
    }


    /**
     * Returns the minute text from the first row that matches both URL and id, or null when there
     * is none.
     */
    public String checkMinuteAudioExists(String url, String songId) {
        String where = Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_URL + "=? AND " + Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_ID + "=?";
        Cursor cursor = getReadableDatabase().query(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.TABLE_NAME, null, where, new String[]{String.valueOf(url), String.valueOf(songId)}, null, null, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(Tables.AUDIO_PLAY_MINUTE_CACHE_TABLE.COLUMN_SONG_MINUTE));
                cursor.close();
                return value;
            }
        }
        cursor.close();
        return null;
    }


    /**
     * Runs only when the database file does not exist yet; it creates the tables in field order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AUDIO_TABLE_QUERY);
        db.execSQL(SAVED_TABLE_QUERY);
        db.execSQL(AUDIO_CACHE_TABLE_QUERY);
        db.execSQL(AUDIO_MINUTE_CACHE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the CREATE statements. Because each uses IF NOT EXISTS, tables already present
        // keep their columns and rows, and only tables missing from the old file are added.
        onCreate(db);
    }
}
