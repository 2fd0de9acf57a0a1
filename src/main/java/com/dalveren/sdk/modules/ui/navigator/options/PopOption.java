package com.dalveren.sdk.modules.ui.navigator.options;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The SDK navigator's pop option: how many pages popWithOption closes. It travels as a
 * parcelable intent extra, so it writes and reads its count in the same order.
 */
public class PopOption implements Parcelable {
    public static final Creator<PopOption> CREATOR = new Creator<PopOption>() {
        @Override
        public PopOption createFromParcel(final Parcel source) {
            return new PopOption(source);
        }

        @Override
        public PopOption[] newArray(final int size) {
            return new PopOption[size];
        }
    };

    public int count;

    public PopOption(int count) {
        this.count = count;
    }

    protected PopOption(final Parcel in) {
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.count);
    }
}
