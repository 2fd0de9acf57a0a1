package com.dalveren.app.network.http.data.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The OTP session state the server sends with OTP settings and send results: the seed of the
 * session, the seconds left before a resend or a channel switch is allowed, and the channel the
 * last code went out on. Every field is boxed, so an absent key reads as null.
 */
public final class OtpSessionInfo implements Parcelable {
    /** Reads the fields back in the order writeToParcel writes them (the OTP settings event carries one). */
    public static final Creator<OtpSessionInfo> CREATOR = new Creator<OtpSessionInfo>() {
        @Override
        public OtpSessionInfo createFromParcel(Parcel parcel) {
            ClassLoader loader = Integer.class.getClassLoader();
            return new OtpSessionInfo((String) parcel.readValue(loader), (Integer) parcel.readValue(loader),
                    (Integer) parcel.readValue(loader), (Integer) parcel.readValue(loader));
        }

        @Override
        public OtpSessionInfo[] newArray(int size) {
            return new OtpSessionInfo[size];
        }
    };

    @SerializedName("seed")
    private final String seed;
    @SerializedName("remaining_resend_cooldown_sec")
    private final Integer remainingResendCooldownSec;
    @SerializedName("remaining_switch_cooldown_sec")
    private final Integer remainingSwitchCooldownSec;
    @SerializedName("latest_sent_channel")
    private final Integer latestSentChannel;

    public OtpSessionInfo(String seed, Integer remainingResendCooldownSec, Integer remainingSwitchCooldownSec, Integer latestSentChannel) {
        this.seed = seed;
        this.remainingResendCooldownSec = remainingResendCooldownSec;
        this.remainingSwitchCooldownSec = remainingSwitchCooldownSec;
        this.latestSentChannel = latestSentChannel;
    }

    public final String getSeed() {
        return seed;
    }

    public final Integer getRemainingResendCooldownSec() {
        return remainingResendCooldownSec;
    }

    public final Integer getRemainingSwitchCooldownSec() {
        return remainingSwitchCooldownSec;
    }

    public final Integer getLatestSentChannel() {
        return latestSentChannel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(seed);
        parcel.writeValue(remainingResendCooldownSec);
        parcel.writeValue(remainingSwitchCooldownSec);
        parcel.writeValue(latestSentChannel);
    }
}
