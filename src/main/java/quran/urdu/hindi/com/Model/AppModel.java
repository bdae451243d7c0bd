/*
 * Read-only holder for one app entry, which Gson fills by matching the @SerializedName keys, such
 * as app_package and download_link, to JSON fields. It has no setters and no constructor taking
 * values, so in the shown code its fields are set only by deserialization. Every field except
 * redirect_to_playstore is a String, including version and app_rating, so callers must parse those
 * if they need numbers.
 */
package quran.urdu.hindi.com.Model;

import com.google.gson.annotations.SerializedName;

/**
 * AppModel of app details
 */
public class AppModel {

    @SerializedName("app_package")
    private String app_package;

    @SerializedName("name")
    private String name;

    @SerializedName("version")
    private String version;

    @SerializedName("download_link")
    private String download_link;


    @SerializedName("playstore_link")
    private String playstore_link;


    /**
     * When the key is absent from the JSON, this stays false.
     */
    @SerializedName("redirect_to_playstore")
    private boolean redirect_to_playstore;


    @SerializedName("app_rating")
    private String app_rating;


    @SerializedName("app_details")
    private String app_details;



    @SerializedName("app_icon")
    private String app_icon;

    public String getApp_package() {
        return app_package;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDownload_link() {
        return download_link;
    }

    public String getPlaystore_link() {
        return playstore_link;
    }

    public boolean isRedirect_to_playstore() {
        return redirect_to_playstore;
    }

    public String getApp_rating() {
        return app_rating;
    }

    public String getApp_details() {
        return app_details;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
