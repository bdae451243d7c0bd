/*
 * Holds the table and column names that DbHelper uses in its CREATE statements, queries and
 * ContentValues, with one nested class per table. Several tables reuse the same strings, such as
 * col_id for the song id and col_path for a file path, so each name is unique only within its own
 * table. Changing a value here affects only tables created afterwards, because DbHelper's upgrade
 * path only adds missing tables.
 */
package quran.urdu.hindi.com.SqlHelper;

public class Tables {
    /**
     * The catalogue's duration column is spelled col_durations, so refer to it through this
     * constant rather than typing the name.
     */
    public static class AUDIO_TABLE {
        public static final String TABLE_NAME = "tbl_audio";
        public static final String _ID = "_id";
        public static final String COLUMN_SONG_ID = "col_id";
        public static final String COLUMN_SOURCE = "col_source";
        public static final String COLUMN_TRANSLATION = "col_translation";
        public static final String COLUMN_ARTIST = "col_artist";
        public static final String COLUMN_LOGO = "col_logo";
        public static final String COLUMN_TITLE = "col_title";
        public static final String COLUMN_DESCRIPTION = "col_description";
        public static final String COLUMN_LARGE_DESCRIPTION = "col_large_description";
        public static final String COLUMN_AYAT_NAZOOL = "col_ayat_nazool";
        public static final String COLUMN_AUDIO_URL = "col_audio_url";
        public static final String COLUMN_DURATION = "col_durations";
    }

    /**
     * Uses the same names as AUDIO_TABLE plus col_path, so the same MusicItem fields map onto
     * either table.
     */
    public static class SAVED_TABLE {
        public static final String TABLE_NAME = "tbl_saved";
        public static final String _ID = "_id";
        public static final String COLUMN_SONG_ID = "col_id";
        public static final String COLUMN_SOURCE = "col_source";
        public static final String COLUMN_TRANSLATION = "col_translation";
        public static final String COLUMN_ARTIST = "col_artist";
        public static final String COLUMN_LOGO = "col_logo";
        public static final String COLUMN_TITLE = "col_title";
        public static final String COLUMN_DESCRIPTION = "col_description";
        public static final String COLUMN_LARGE_DESCRIPTION = "col_large_description";
        public static final String COLUMN_AYAT_NAZOOL = "col_ayat_nazool";
        public static final String COLUMN_AUDIO_URL = "col_audio_url";
        public static final String COLUMN_DURATION = "col_durations";
        public static final String COLUMN_PATH = "col_path";
    }


    /**
     * Both cache tables call their URL column col_url, unlike col_audio_url in the catalogue and
     * saved tables.
     */
    public static class AUDIO_CACHE_TABLE {
        public static final String TABLE_NAME = "tbl_audio_cache";
        public static final String _ID = "_id";
        public static final String COLUMN_SONG_ID = "col_id";
        public static final String COLUMN_SONG_URL = "col_url";
        public static final String COLUMN_PATH = "col_path";
    }

    public static class AUDIO_PLAY_MINUTE_CACHE_TABLE {
        public static final String TABLE_NAME = "tbl_audio_play_cache";
        public static final String _ID = "_id";
        public static final String COLUMN_SONG_ID = "col_id";
        public static final String COLUMN_SONG_MINUTE = "col_minute";
        public static final String COLUMN_SONG_URL = "col_url";
        public static final String COLUMN_PATH = "col_path";
    }
}
