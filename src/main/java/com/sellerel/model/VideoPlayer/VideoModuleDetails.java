/*
 * Describes one playable module as Gson reads it: its ids, title, type, owning unit, a text
 * length, a download link, the watched amount and an array of assets. The class is Serializable,
 * so a whole module, assets included, can go through Java serialization.
 */
package com.sellerel.model.VideoPlayer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoModuleDetails implements Serializable {
    @SerializedName("id")
    int id;
    @SerializedName("title")
    String title;
    @SerializedName("module_type_id")
    int moduleTypeId;
    @SerializedName("assets")
    Assets[] assets;
    /**
     * The length arrives as text, not as a number.
     */
    @SerializedName("length")
    String length;
    @SerializedName("wistia_download")
    String wistiaDownload;
    @SerializedName("unit_id")
    int unitId;
    /**
     * The watched amount read from "video_sec_watch", held as a long.
     */
    @SerializedName("video_sec_watch")
    long videoSecsWatched;
    @SerializedName("module_type_name")
    String moduleTypeName;


    /**
     * This constructor leaves every field at its default until setters or Gson fill it.
     */
    public VideoModuleDetails() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getModuleTypeId() {
        return moduleTypeId;
    }

    public void setModuleTypeId(int moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }

    public Assets[] getAssets() {
        return assets;
    }

    public void setAssets(Assets[] assets) {
        this.assets = assets;
    }

    public long getVideoSecsWatched() {
        return videoSecsWatched;
    }

    public String getWistiaDownload() {
        return wistiaDownload;
    }

    /**
     * The nested class is static and Serializable too. The outer module's Assets array is
     * serialized along with it, and that needs each element to be serializable.
     */
    public static class Assets implements Serializable {
        @SerializedName("url")
        String url;
        @SerializedName("fileSize")
        long fileSize;
        @SerializedName("type")
        String type;

        /**
         * fileSize is taken as an int and widened to the long field, so values set here stay
         * within int range.
         */
        public Assets(String url, int fileSize, String type) {
            this.url = url;
            this.fileSize = fileSize;
            this.type = type;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
