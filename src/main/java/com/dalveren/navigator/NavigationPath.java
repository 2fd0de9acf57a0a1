/*
 * Describes a navigation target either by Activity class or by a string path, and can be written
 * to and read from a Parcel. Each static factory fills one of the two through a Builder and leaves
 * the other null. The Builder constructor always sets title to null, so only a Parcel or direct
 * field assignment can give it a value.
 */
package com.dalveren.navigator;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationPath implements Parcelable {

  public static final Creator<NavigationPath> CREATOR = new Creator<NavigationPath>() {
    @Override
    public NavigationPath createFromParcel(Parcel in) {
      return new NavigationPath(in);
    }

    @Override
    public NavigationPath[] newArray(int size) {
      return new NavigationPath[size];
    }
  };
  public Class<? extends Activity> activityClass;
  public String title;
  public String path;

  public NavigationPath(Parcel in) {
    // Fields are read in exactly the order writeToParcel writes them: the class as Serializable,
    // then title, then path. Changing one side without the other corrupts unparcelling.
    activityClass = (Class<? extends Activity>) in.readSerializable();
    title = in.readString();
    path = in.readString();
  }

  public NavigationPath(Builder builder) {
    this.activityClass = builder.activityClass;
    // Builder has no title field, so paths built this way start without a title.
    this.title = null;
    this.path = builder.path;
  }

  public static NavigationPath ofPath(String path) {
    Builder builder = new Builder();
    builder.path = path;
    return new NavigationPath(builder);
  }

  /**
   * The same as ofPath; callers write it as fromPath or from.
   */
  public static NavigationPath fromPath(String path) {
    return ofPath(path);
  }

  public static NavigationPath from(String path) {
    return ofPath(path);
  }

  /**
   * The same as ofActivity.
   */
  public static NavigationPath fromClass(Class<? extends Activity> activityClass) {
    return ofActivity(activityClass);
  }

  public static NavigationPath ofActivity(Class<? extends Activity> activityClass) {
    Builder builder = new Builder();
    builder.activityClass = activityClass;
    return new NavigationPath(builder);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(activityClass);
    dest.writeString(title);
    dest.writeString(path);
  }

  public static final class Builder {

    public Class<? extends Activity> activityClass;
    public String path;
  }
}
