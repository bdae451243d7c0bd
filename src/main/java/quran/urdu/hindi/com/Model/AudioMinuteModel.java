/*
 * Immutable record that pairs a song id with a minute string, a remote URL and a local path. Every
 * value is set through a constructor and read back through getters.
 */
package quran.urdu.hindi.com.Model;

public class AudioMinuteModel {
    private int id ;
    private String song_id ;
    private String song_minute ;
    private String song_url ;
    private String song_path ;

    public int getId() {
        return id;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getSong_minute() {
        return song_minute;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getSong_path() {
        return song_path;
    }

    /**
     * Leaves id at the int default of 0; use the other constructor when the id is known.
     */
    public AudioMinuteModel(String song_id, String song_minute, String song_url,String song_path) {
        this.song_id = song_id;
        this.song_minute = song_minute;
        this.song_url = song_url;
        this.song_path = song_path;
    }

    public AudioMinuteModel(int id,String song_id, String song_minute, String song_url, String song_path) {
        this.id=id;
        this.song_id = song_id;
        this.song_minute = song_minute;
        this.song_url = song_url;
        this.song_path = song_path;
    }


}
