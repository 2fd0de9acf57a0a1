/*
 * A Parcelable navigation target holding a path, title, source, activity class and extra string.
 * It is built from a NavigationPathBuilder, or rebuilt from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or each value
 * is read into the wrong field.
 */
package com.dalveren.livechat.chatcommon.interfaces.nav;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationPath implements Parcelable {
  public String source;

  public String path;

  public Class<? extends Activity> activityClass;

  public String title;

  public String extra;

  /**
   * activityClass and extra are always null after this constructor, because the builder has no
   * such fields.
   */
  public NavigationPath(NavigationPathBuilder builder) {
    path = builder.path;
    activityClass = null;
    title = builder.title;
    extra = null;
    source = builder.source;
  }

  public NavigationPath(Parcel parcel) {
    path = parcel.readString();
    activityClass = (Class<? extends Activity>) parcel.readSerializable();
    title = parcel.readString();
    extra = parcel.readString();
    source = parcel.readString();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * The write order is path, activityClass, title, extra, source, matching the Parcel constructor.
   * activityClass is written as a Serializable, which Class implements.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeSerializable(activityClass);
    dest.writeString(title);
    dest.writeString(extra);
    dest.writeString(source);
  }

  public static final Creator<NavigationPath> CREATOR = new Creator<NavigationPath>() {
    @Override
    public NavigationPath createFromParcel(Parcel source) {
      return new NavigationPath(source);
    }

    @Override
    public NavigationPath[] newArray(int size) {
      return new NavigationPath[size];
    }
  };

  public static final class NavigationPathBuilder {

    public String path;
    public String title;
    public String source;

  }

}
