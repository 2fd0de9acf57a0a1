/*
 * Parcelable option for pushing a screen: two animation ids, a request code, a clearTop flag and
 * JSON data. Callers build it through PushOptionBuilder, the defaults and ofAnimations or
 * ofEnterAnimation shortcuts, or the full constructor. The Parcel round trip serializes data as a
 * JSON string and parses it back.
 */
package com.dalveren.navigator.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.dalveren.navigator.NavigatorJson;

@SuppressWarnings("WeakerAccess")
public class PushOption implements Parcelable {
  public static final Creator<PushOption> CREATOR = new Creator<PushOption>() {
    @Override
    public PushOption createFromParcel(final Parcel source) {
      return new PushOption(source);
    }

    @Override
    public PushOption[] newArray(final int size) {
      return new PushOption[size];
    }
  };

  public static PushOptionBuilder builder() {
    return new PushOptionBuilder();
  }

  public static PushOption defaults() {
    return builder().build();
  }

  /**
   * Sets both animation ids and leaves every other field at the builder default.
   */
  public static PushOption ofAnimations(final int enterAnim, final int exitAnim) {
    PushOptionBuilder optionBuilder = builder();
    optionBuilder.enterAnim = enterAnim;
    optionBuilder.exitAnim = exitAnim;
    return optionBuilder.build();
  }

  /**
   * Sets only the enter animation, so exitAnim stays 0.
   */
  public static PushOption ofEnterAnimation(final int enterAnim) {
    PushOptionBuilder optionBuilder = builder();
    optionBuilder.enterAnim = enterAnim;
    return optionBuilder.build();
  }

  public static final class PushOptionBuilder {
    public int enterAnim = 0;
    public int exitAnim = 0;
    /**
     * -1 is the default when the caller sets no request code.
     */
    public int requestCode = -1;
    public boolean clearTop = false;
    public JsonObject data = new JsonObject();

    /**
     * Passes the builder's data object by reference, so edits made to builder.data after build
     * also show in the built option.
     */
    public PushOption build() {
      return new PushOption(enterAnim, exitAnim, requestCode, data, clearTop);
    }
  }

  public int enterAnim;
  public int exitAnim;
  public int requestCode;
  public JsonObject data;
  public boolean clearTop;

  public PushOption(
      final int enterAnim,
      final int exitAnim,
      final int requestCode,
      final JsonObject data,
      final boolean clearTop) {
    this.enterAnim = enterAnim;
    this.exitAnim = exitAnim;
    this.requestCode = requestCode;
    this.data = data;
    this.clearTop = clearTop;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.enterAnim);
    dest.writeInt(this.exitAnim);
    // clearTop is written as an int, 1 or 0, and read back as true only when it equals 1.
    dest.writeInt(this.clearTop ? 1 : 0);
    dest.writeInt(this.requestCode);
    dest.writeString(data.toString());
  }

  public PushOption() {
  }

  public PushOption(final Parcel in) {
    this.enterAnim = in.readInt();
    this.exitAnim = in.readInt();
    this.clearTop = in.readInt() == 1;
    this.requestCode = in.readInt();
    // If the string cannot be parsed into a JSON object, data falls back to an empty JsonObject
    // instead of the read failing.
    try {
      this.data = NavigatorJson.jsonParser.parse(in.readString()).getAsJsonObject();
    } catch (Exception e) {
      this.data = new JsonObject();
    }
  }
}
