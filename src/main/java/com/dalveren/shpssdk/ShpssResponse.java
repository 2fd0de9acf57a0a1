/*
 * Holds the outcome of a ConfigClient call and carries part of it across a binder. Only status,
 * resultCode, message and value are parceled, in that order, by both the Parcel constructor and
 * writeToParcel. The static helpers forward fixed arguments to Logger2.
 */
package com.dalveren.shpssdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalveren.shpssdk.risk.Logger2;

public class ShpssResponse implements Parcelable {
    public int resultCode;
    public String message;
    public String value;
    public int status;
    /**
     * extra, bodyBytes and rawBytes are not parceled, so a response read from a Parcel has them
     * null.
     */
    public Object extra;
    public byte[] bodyBytes;
    public byte[] rawBytes;

    /**
     * Must read in the same order writeToParcel writes: status first, then resultCode, message and
     * value.
     */
    public ShpssResponse(Parcel in) {
        status = in.readInt();
        resultCode = in.readInt();
        message = in.readString();
        value = in.readString();
    }

    public ShpssResponse() {

    }

    public static long getTimestamp() {
        return Logger2.nowMillis();
    }

    public static void resetDefaults() {
        Logger2.reportError(128, Logger2.ErrorCode.UNKNOWN);
    }

    public static void applyLimits(long limit) {
        // Passes the given limit plus three fixed values to Logger2.setLimits.
        Logger2.setLimits(limit, 256, 512, 1024);
    }

    public static final Creator<ShpssResponse> CREATOR = new Creator<ShpssResponse>() {
        @Override
        public ShpssResponse createFromParcel(Parcel in) {
            return new ShpssResponse(in);
        }

        @Override
        public ShpssResponse[] newArray(int size) {
            return new ShpssResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(resultCode);
        dest.writeString(message);
        dest.writeString(value );
    }

    public static final int DEFAULT_FLAGS = 6;

}
