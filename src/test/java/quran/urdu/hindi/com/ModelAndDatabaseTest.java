/*
 * Checks the SQLite helper's tables and the MusicItem model against an application supplied by
 * Robolectric. The tables covered are the catalogue (upserted by song id), saved play positions
 * keyed by remote URL and song id, and the record of downloaded files. MusicItem checks cover
 * parcelling, equality that ignores the row id, and parsing of the "hh:mm:ss" duration into
 * seconds. item() builds a catalogue row with row id 0 and an audio URL on the test host derived
 * from the song id.
 */
package quran.urdu.hindi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quran.urdu.hindi.com.Model.AudioMinuteModel;
import quran.urdu.hindi.com.Model.MusicItem;
import quran.urdu.hindi.com.SqlHelper.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class ModelAndDatabaseTest {

    /**
     * The first constructor argument is the row id and the second is the song id, which also names
     * the audio file.
     */
    static MusicItem item(int id, String title, String duration) {
        return new MusicItem(0, id, "Surah " + id, "Urdu", "Reciter", "logo.png", title, "description",
                "Makkah", "large description", "http://localhost:8089/QURAN/URDU/audio/" + id + ".wav", duration);
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own helper on that test's
     * application.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void catalogueTableUpsertsBySongIdReadsBackAndClears() {
        // Adding song id 112 a second time replaces its row rather than adding one, so the count
        // stays 2 and the newer title and duration win. "00:01:00" is stored as 60 s.
        db.addAudioInDatabase(Arrays.asList(item(1, "Al-Fatiha", "00:00:02"), item(112, "Al-Ikhlas", "00:00:02")));
        db.addAudioInDatabase(Arrays.asList(item(112, "Al-Ikhlas (Sincerity)", "00:01:00")));

        assertEquals(2, db.getAudioList().size());
        // The item overload returns the stored song id, or -1 when absent. The int overload
        // returns the stored item, or null when absent.
        assertEquals(112, db.checkAudioExists(item(112, "", "")));
        MusicItem stored = db.checkAudioExists(112);
        assertEquals("Al-Ikhlas (Sincerity)", stored.getTitle());
        assertEquals(60, stored.getDurations());
        assertEquals("Makkah", stored.getAyat_nazool());
        assertEquals("large description", stored.getLarge_description());

        db.removeAudioDatabase();
        // The no-argument check reports whether any catalogue row remains.
        assertFalse(db.checkAudioExists());
        assertEquals(-1, db.checkAudioExists(item(1, "", "")));
        assertNull(db.checkAudioExists(1));
    }

    @Test
    public void playPositionTableInsertsUpdatesReadsAndRemoves() {
        String url = "http://localhost:8089/QURAN/URDU/audio/1.wav";
        // A play position is found by remote URL and song id together, so a different id on the
        // same URL finds nothing.
        db.addSongMinutes(new AudioMinuteModel("1", "10", url, "/files/1.mp3"));
        assertEquals("10", db.checkMinuteAudioExists(url, "1"));
        assertNull(db.checkMinuteAudioExists(url, "112"));

        // A second add for the same song and URL overwrites the position, as updateSongMinutes
        // does.
        db.addSongMinutes(new AudioMinuteModel("1", "20", url, "/files/1.mp3"));
        assertEquals("20", db.checkMinuteAudioExists(url, "1"));
        db.updateSongMinutes(new AudioMinuteModel("1", "30", url, "/files/1.mp3"));
        assertEquals("30", db.checkMinuteAudioExists(url, "1"));

        // Removing by URL drops the saved position for that track.
        db.removeSongMinutes(url);
        assertNull(db.checkMinuteAudioExists(url, "1"));
    }

    @Test
    public void downloadIsFoundAgainByItsRemoteUrl() {
        MusicItem fatiha = item(1, "Al-Fatiha", "00:00:02");
        // Until the download has been recorded, no local path is known for the remote URL.
        assertNull(db.getLocalUrlFromDb(fatiha.getAudio_url(), "1"));
        db.addNewSongInLocalStorage(fatiha.getAudio_url(), "1", "/files/1.mp3");
        assertEquals("/files/1.mp3", db.getLocalUrlFromDb(fatiha.getAudio_url(), "1"));
        assertTrue(db.checkAudioExistInLocalStorage("1"));
    }

    @Test
    public void musicItemSurvivesAParcel() {
        MusicItem fatiha = item(1, "Al-Fatiha", "00:00:02");
        Parcel parcel = Parcel.obtain();
        fatiha.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MusicItem back = MusicItem.CREATOR.createFromParcel(parcel);
        // The parcel round trip keeps every field tested here, including the raw duration string.
        assertEquals(fatiha, back);
        assertEquals(fatiha.getAudio_url(), back.getAudio_url());
        assertEquals(fatiha.getStrDuration(), back.getStrDuration());

        // The catalogue row and the saved row of one surah differ only in their row id.
        MusicItem savedRow = new MusicItem(7, 1, "Surah 1", "Urdu", "Reciter", "logo.png", "Al-Fatiha", "description",
                "Makkah", "large description", fatiha.getAudio_url(), "00:00:02");
        assertEquals(fatiha, savedRow);
        // The hash codes match too, so a saved row is found in a set of catalogue rows.
        assertTrue(new HashSet<>(Arrays.asList(fatiha)).contains(savedRow));
    }

    @Test
    public void durationsAreSecondsAndZeroWhenMalformedOrMissing() {
        // 01:02:03 is 3600 + 120 + 3 = 3723 s. Only three numeric parts parse. Two parts, letters
        // or null give 0, and null also reads back as "00:00:00".
        assertEquals(3723, item(1, "", "01:02:03").getDurations());
        assertEquals(0, item(1, "", "02:30").getDurations());
        assertEquals(0, item(1, "", "aa:bb:cc").getDurations());
        assertEquals(0, item(1, "", null).getDurations());
        assertEquals("00:00:00", item(1, "", null).getStrDuration());
    }
}
