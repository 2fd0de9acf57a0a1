// Stand-in for com.android.installreferrer:installreferrer (see InstallReferrerClient).
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    private final Bundle details;

    public ReferrerDetails(Bundle details) {
        this.details = details;
    }

    public String getInstallReferrer() {
        return details.getString("install_referrer");
    }

    public long getReferrerClickTimestampSeconds() {
        return details.getLong("referrer_click_timestamp_seconds");
    }

    public long getInstallBeginTimestampSeconds() {
        return details.getLong("install_begin_timestamp_seconds");
    }

    public boolean getGooglePlayInstantParam() {
        return details.getBoolean("google_play_instant");
    }
}
