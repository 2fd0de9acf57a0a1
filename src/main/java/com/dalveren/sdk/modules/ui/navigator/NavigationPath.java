/*
 * Describes a navigation target by name, URL and path, plus an activity class and a referrer, and
 * carries it between Android components as a Parcelable. The Builder supplies name, url and path,
 * and forPath fills in only path. The Parcel constructor and writeToParcel must stay in step, and
 * the platform uses CREATOR to rebuild instances and arrays of them.
 */
package com.dalveren.sdk.modules.ui.navigator;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationPath implements Parcelable {
    public static final Parcelable.Creator<NavigationPath> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new NavigationPath(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new NavigationPath[i];
        }
    };
    public Class<? extends Activity> activityClass;
    public String name;
    public String path;
    public String referrer;
    public String url;

    public static final class Builder {
        public String name;
        public String path;
        public String url;
    }

    public NavigationPath(NavigationPath.Builder builder) {
        this.name = builder.name;
        // The builder has no activityClass or referrer fields, so both start null and can only be
        // set afterwards through the public fields.
        this.activityClass = null;
        this.url = builder.url;
        this.referrer = null;
        this.path = builder.path;
    }

    @Override
    public final int describeContents() {
        // Zero, because nothing written into the parcel is a file descriptor.
        return 0;
    }

    /**
     * Reads must follow writeToParcel's order: name, activityClass, url, referrer, path. Reordering
     * either side misreads every later field.
     */
    public NavigationPath(Parcel parcel) {
        this.name = parcel.readString();
        this.activityClass = (Class) parcel.readSerializable();
        this.url = parcel.readString();
        this.referrer = parcel.readString();
        this.path = parcel.readString();
    }

    public static NavigationPath forPath(String str) {
        NavigationPath.Builder builder = new NavigationPath.Builder();
        builder.path = str;
        return new NavigationPath(builder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeSerializable(this.activityClass);
        parcel.writeString(this.url);
        parcel.writeString(this.referrer);
        parcel.writeString(this.path);
    }
}
