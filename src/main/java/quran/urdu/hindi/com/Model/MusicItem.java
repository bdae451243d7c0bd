/*
 * Describes one surah entry. Gson builds it from the audio JSON list using the @SerializedName
 * keys, and the app can also build it directly through the constructors, adding a database id and
 * optionally a local file path. It passes between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order. localUrl, isSaved and
 * isPlaying are not parceled, so they come back as null and false after a round trip. Duration is
 * stored as an "hh:mm:ss" string and is converted to seconds only when asked.
 */
package quran.urdu.hindi.com.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * Model of a surah in the list.
 */
public class MusicItem implements Parcelable {

    @SerializedName("id")
    private int id;
    private int databaseId;
    @SerializedName("source")
    private String source;
    @SerializedName("translation")
    private String translation;
    @SerializedName("artist")
    private String artist;
    @SerializedName("logo")
    private String logo;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("ayat_nazool")
    private String ayat_nazool;
    @SerializedName("large_description")
    private String large_description;
    @SerializedName("audio_url")
    private String audio_url;
    @SerializedName("duration")
    private String duration;
    /**
     * Not parceled, so a copy rebuilt from a Parcel has localUrl null.
     */
    private String localUrl;

    /**
     * These two flags live only in memory: they are not parceled and not compared by equals or
     * hashCode.
     */
    private boolean isSaved=false;

    private boolean isPlaying = false;

    /**
     * Shared static instance with both ids set to -1 and every string empty; its setters change it
     * for all code that holds it.
     */
    public static final MusicItem EMPTY_SONG = new MusicItem(-1, -1, "", "", "", "", "", "","", "", "", "");

    /**
     * Reads databaseId, then id, then the ten strings starting with title, in exactly the order
     * writeToParcel writes them; reordering either side silently shifts values into the wrong
     * fields.
     */
    protected MusicItem(Parcel in) {
        databaseId = in.readInt();
        id = in.readInt();
        title = in.readString();
        source = in.readString();
        translation = in.readString();
        artist = in.readString();
        logo = in.readString();
        description = in.readString();
        ayat_nazool = in.readString();
        large_description = in.readString();
        audio_url = in.readString();
        duration = in.readString();
    }

    /**
     * Parcelable requires a static field named CREATOR; Android uses it to rebuild single items
     * and arrays from a Parcel.
     */
    public static final Creator<MusicItem> CREATOR = new Creator<MusicItem>()

    {
        @Override
        public MusicItem createFromParcel(Parcel in) {
            return new MusicItem(in);
        }

        @Override
        public MusicItem[] newArray(int size) {
            return new MusicItem[size];
        }
    };

    /**
     * No-argument constructor, which Gson can use to create an instance before setting its fields.
     */
    public MusicItem() {
    }

    /**
     * Leaves localUrl null; isSaved and isPlaying start false.
     */
    public MusicItem(int databaseId, int id, String source, String translation, String artist, String logo, String title, String description, String ayat_nazool,
                     String large_description, String audio_url, String duration) {
        this.databaseId = databaseId;
        this.id = id;
        this.source = source;
        this.translation = translation;
        this.artist = artist;
        this.logo = logo;
        this.title = title;
        this.description = description;
        this.ayat_nazool = ayat_nazool;
        this.large_description = large_description;
        this.audio_url = audio_url;
        this.duration = duration;
    }
    public MusicItem(int databaseId, int id, String source, String translation, String artist, String logo, String title, String description, String ayat_nazool,
                     String large_description, String audio_url, String duration,String localUrl) {
        this.databaseId = databaseId;
        this.id = id;
        this.source = source;
        this.translation = translation;
        this.artist = artist;
        this.logo = logo;
        this.title = title;
        this.description = description;
        this.ayat_nazool = ayat_nazool;
        this.large_description = large_description;
        this.audio_url = audio_url;
        this.duration = duration;
        this.localUrl=localUrl;
    }
    public String getLocalUrl() {
        return localUrl;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // same order as read in MusicItem(Parcel)
        parcel.writeInt(databaseId);
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(source);
        parcel.writeString(translation);
        parcel.writeString(artist);
        parcel.writeString(logo);
        parcel.writeString(description);
        parcel.writeString(ayat_nazool);
        parcel.writeString(large_description);
        parcel.writeString(audio_url);
        parcel.writeString(duration);

    }

    /**
     * Omits databaseId, localUrl and the two flags.
     */
    @Override
    public String toString() {
        return "MusicItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", source=" + source +
                ", translation=" + translation +
                ", artist=" + artist +
                ", logo='" + logo + '\'' +
                ", description=" + description +
                ", ayat_nazool='" + ayat_nazool + '\'' +
                ", large_description=" + large_description +
                ", audio_url='" + audio_url + '\'' +
                ", durations='" + duration + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Leaves out databaseId, localUrl, isSaved and isPlaying, as equals does, so a catalogue
        // row and a saved row of one song hash alike.
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (translation != null ? translation.hashCode() : 0);
        result = 31 * result + (artist != null ? artist.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (ayat_nazool != null ? ayat_nazool.hashCode() : 0);
        result = 31 * result + (large_description != null ? large_description.hashCode() : 0);
        result = 31 * result + (audio_url != null ? audio_url.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MusicItem.
        if ( o ==null || getClass() != o.getClass())
            return false;

        MusicItem that = (MusicItem) o;

        // The id is compared directly; each string check that follows is null-safe, so two nulls
        // match while null against a value does not.
        if (id != that.id)
            return false;
        if (source != null ? !source.equals(that.source) : that.source != null)
            return false;
        if (translation != null ? !translation.equals(that.translation) : that.translation != null)
            return false;
        if (artist != null ? !artist.equals(that.artist) : that.artist != null)
            return false;
        if (logo != null ? !logo.equals(that.logo) : that.logo != null) return false;
        if (ayat_nazool != null ? !ayat_nazool.equals(that.ayat_nazool) : that.ayat_nazool != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (large_description != null ? !large_description.equals(that.large_description) : that.large_description != null) return false;
        if (audio_url != null ? !audio_url.equals(that.audio_url) : that.audio_url != null) return false;
        return duration != null ? duration.equals(that.duration) : that.duration == null;

    }

    public int getId() {
        return id;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public String getSource() {
        return source;
    }

    public String getTranslation() {
        return translation;
    }

    public String getArtist() {
        return artist;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAyat_nazool() {
        return ayat_nazool;
    }

    public String getLarge_description() {
        return large_description;
    }

    public String getAudio_url() {
        return audio_url;
    }

    /**
     * Changes the string that getStrDuration returns and getDurations parses, and also changes the
     * results of equals and hashCode.
     */
    public void setDurations(String duration) {
        this.duration = duration;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        this.isSaved = saved;
    }

    /**
     * Falls back to "00:00:00" only when duration is null; an empty or malformed string is
     * returned unchanged.
     */
    public String getStrDuration() {
        if (null != duration)
            return duration;
        return "00:00:00";
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * Title and logo take part in equals and hashCode, so changing them on an item held in a
     * hash-based collection stops it from being found there.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Duration in seconds parsed from "hh:mm:ss", 0 if missing or malformed.
     */
    public long getDurations() {

        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
        if (null != duration) {
            try {
                // With fewer than three parts, such as "02:30", reading time[2] throws and the
                // caught exception yields 0; any parts after the third are ignored.
                String[] time = duration.split(":");
                int hours = Integer.parseInt(time[0]);
                int minutes = Integer.parseInt(time[1]);
                int seconds = Integer.parseInt(time[2]);
                // Uses int arithmetic, so a negative part such as "-1:00:00" gives -3600, and
                // hours above about 596,000 overflow.
                int durations = 3600 * hours + 60 * minutes + seconds;
                // Logs every successful parse at error level under the tag "Duration".
                Log.e("Duration", duration + " = " + durations);
                return durations;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    public static Parcelable.Creator<MusicItem> getCREATOR() {
        return CREATOR;
    }
}
