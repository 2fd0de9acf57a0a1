package com.dalveren.app.react.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image file handed to a React page: its uri (a file path) and its size in pixels. Parcelable,
 * so screens can return a list of them under an intent extra.
 */
public class ImageData implements Parcelable {
    private final String uri;
    private final int width;
    private final int height;

    public ImageData(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    protected ImageData(Parcel in) {
        uri = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
