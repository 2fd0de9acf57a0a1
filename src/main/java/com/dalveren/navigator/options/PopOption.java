/*
 * Parcelable option for popping screens, carrying a count, an int mode and an optional Bundle of
 * extras. It round-trips through writeToParcel and the Parcel constructor in the order count,
 * mode, extras.
 */
package com.dalveren.navigator.options;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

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
  public final int mode;
  public final Bundle extras;

  /**
   * Only count is configurable here. mode is fixed at 0 and extras at null.
   */
  public PopOption(int count) {
    this.count = count;
    this.mode = 0;
    this.extras = null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.count);
    dest.writeInt(this.mode);
    dest.writeBundle(this.extras);
  }

  public PopOption(final Parcel in) {
    this.count = in.readInt();
    this.mode = in.readInt();
    // Uses PopOption's own class loader so the Bundle's contents can be unmarshalled.
    this.extras = in.readBundle(getClass().getClassLoader());
  }
}
