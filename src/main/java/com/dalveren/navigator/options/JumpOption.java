/*
 * Parcelable carrier for a jump's parameters, stored as a JSON string, plus an int flags value and
 * an animated switch. It is built from a JsonObject or restored from a Parcel through CREATOR.
 */
package com.dalveren.navigator.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class JumpOption implements Parcelable {
  public static final Creator<JumpOption> CREATOR = new Creator<JumpOption>() {
    @Override
    public JumpOption createFromParcel(final Parcel source) {
      return new JumpOption(source);
    }

    @Override
    public JumpOption[] newArray(final int size) {
      return new JumpOption[size];
    }
  };
  public String params;
  public int flags;
  public boolean animated;

  /**
   * params must not be null, because toString is called on it. Only its serialized text is kept,
   * so later edits to the JsonObject do not reach this option.
   */
  public JumpOption(final JsonObject params, final int flags, final boolean animated) {
    this.params = params.toString();
    this.flags = flags;
    this.animated = animated;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Fields are written as params, then animated, then flags. The Parcel constructor reads them
    // in that same order, and both sides must be changed together.
    dest.writeString(this.params);
    dest.writeByte(this.animated ? (byte) 1 : (byte) 0);
    dest.writeInt(this.flags);
  }

  public JumpOption(final Parcel in) {
    this.params = in.readString();
    this.animated = in.readByte() != 0;
    this.flags = in.readInt();
  }
}
