/*
 * Button description for a verification popup that Android can pass between components as a
 * Parcel. The constructor and writeToParcel must read and write the five fields in the same order:
 * string, int, string, int, string.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import text.LogHelper;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VerifyButtonInfo implements Parcelable {
    public String text;
    public int actionType;
    public String jumpLink;
    public int backupActionType;
    public String backupLink;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    public VerifyButtonInfo(Parcel in) {
        text = in.readString();
        actionType = in.readInt();
        jumpLink = in.readString();
        backupActionType = in.readInt();
        backupLink = in.readString();
    }

    public static final Creator<VerifyButtonInfo> CREATOR = new Creator<VerifyButtonInfo>() {
        @Override
        public VerifyButtonInfo createFromParcel(Parcel in) {
            return new VerifyButtonInfo(in);
        }

        @Override
        public VerifyButtonInfo[] newArray(int size) {
            return new VerifyButtonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(actionType);
        dest.writeString(jumpLink);
        dest.writeInt(backupActionType);
        dest.writeString(backupLink);
    }

    /**
     * Valid only when LogHelper.isNullOrEmpty(text) is false; actionType, jumpLink and the backup
     * fields are not checked.
     */
    public boolean isValid() {
        return !LogHelper.isNullOrEmpty(text);
    }
}
