/*
 * Retrofit interface whose single GET fetches the surah list as MusicItem objects.
 */
package quran.urdu.hindi.com.APIUtils;

import java.util.List;

import quran.urdu.hindi.com.Model.MusicItem;

import retrofit2.Call;
import retrofit2.http.GET;

public interface API {
    @GET("/QURAN/URDU/audio_file.json")
    Call<List<MusicItem>> getAyats();

}
