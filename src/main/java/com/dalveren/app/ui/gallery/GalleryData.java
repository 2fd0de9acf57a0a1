/*
 * Parcelable record of one gallery entry: its file path, an enabled flag, a video flag and
 * duration, a pixel width and height, and a failed flag. writeToParcel and the Parcel constructor
 * use the same field order, with each boolean written as an int of 1 or 0, so the two must always
 * change together. Equality compares only the path, so two entries for the same file are equal
 * whatever their other fields hold.
 */
package com.dalveren.app.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalveren.app.data.viewmodel.GalleryItemInfo;

public class GalleryData implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public final GalleryData createFromParcel(Parcel parcel) {
            return new GalleryData(parcel);
        }

        @Override
        public final GalleryData[] newArray(int size) {
            return new GalleryData[size];
        }
    };
    public String path;
    public boolean enabled;
    public boolean isVideo;
    public long videoTime;
    public int width;
    public int height;
    public boolean failed;

    public GalleryData(String path) {
        this.path = path;
        this.enabled = true;
        // The path-only constructor sets width and height to Integer.MAX_VALUE and leaves failed
        // false.
        this.width = 2147483647;
        this.height = 2147483647;
        this.isVideo = false;
        this.videoTime = 0L;
    }

    public GalleryData(String path, boolean enabled, boolean isVideo, long videoTime, int width, int height, boolean failed) {
        this.path = path;
        this.enabled = enabled;
        this.isVideo = isVideo;
        this.videoTime = videoTime;
        this.width = width;
        this.height = height;
        this.failed = failed;
    }

    public GalleryData(Parcel in) {
        this.path = in.readString();
        this.enabled = in.readInt() == 1;
        this.isVideo = in.readInt() == 1;
        this.videoTime = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.failed = in.readInt() == 1;
    }

    /**
     * Copies every field from the GalleryItemInfo and takes the enabled and failed flags from the
     * caller.
     */
    public static GalleryData fromItemInfo(GalleryItemInfo info, boolean enabled, boolean failed) {
        return new GalleryData(info.getPath(), enabled, info.isVideo(), info.getVideoTime(),
                info.getWidth(), info.getHeight(), failed);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.isVideo ? 1 : 0);
        dest.writeLong(this.videoTime);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.failed ? 1 : 0);
    }

    @Override
    public final boolean equals(Object o) {
        // When the other object's path is null or empty, the result is true only if this path is
        // null. For example, other path "" against this path "" gives false.
        if (!(o instanceof GalleryData)) {
            return false;
        } else {
            GalleryData data = (GalleryData) o;
            if (TextUtils.isEmpty(data.path)) {
                return this.path == null;
            } else {
                return data.path.equals(this.path);
            }
        }
    }
}
