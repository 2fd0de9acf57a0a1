package com.dalveren.app.ui.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the image browser: an image or a video, by its path or URL. Passed to
 * ImageBrowserActivity_ as a parcelable list ("mediaList") and decoded from JSON by Gson.
 */
public class MediaData implements Parcelable {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public static final Parcelable.Creator<MediaData> CREATOR = new Parcelable.Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in.readString(), in.readString(), in.readInt(), in.readString());
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    /** Cover image of a video; empty for an image. */
    public String thumbnail;
    public String path;
    public int type;
    /** Where the item came from (the page or module that opened the browser). */
    public String source;

    public MediaData(String thumbnail, String path, int type, String source) {
        this.thumbnail = thumbnail;
        this.path = path;
        this.type = type;
        this.source = source;
    }

    public static MediaData newImageData(String path) {
        return new MediaData("", path, TYPE_IMAGE, null);
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(source);
    }

    @Override
    public String toString() {
        return "MediaData{path=" + path + ", type=" + type + "}";
    }
}
