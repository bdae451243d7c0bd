/*
 * Builds a Retrofit client that parses responses with Gson, aimed at the catalogue host named in
 * the app's resources.
 */
package quran.urdu.hindi.com.APIUtils;

import android.content.Context;

import quran.urdu.hindi.com.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The catalogue host is the string resource base_url.
     */
    public static Retrofit getClient(Context context) {
        // A new client is built on every call. Retrofit rejects a base URL that does not end in a
        // slash, so base_url must end in one.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
