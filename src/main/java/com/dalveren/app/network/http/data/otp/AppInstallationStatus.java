package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which third-party OTP channels' apps are installed on the device, sent with the OTP settings
 * and send requests: the channels whose app is not installed, then those whose app is.
 */
public final class AppInstallationStatus {
    @SerializedName("not_installed_channels")
    private final List<Integer> notInstalledChannels;
    @SerializedName("installed_channels")
    private final List<Integer> installedChannels;

    public AppInstallationStatus(List<Integer> notInstalledChannels, List<Integer> installedChannels) {
        this.notInstalledChannels = notInstalledChannels;
        this.installedChannels = installedChannels;
    }

    public final List<Integer> getNotInstalledChannels() {
        return notInstalledChannels;
    }

    public final List<Integer> getInstalledChannels() {
        return installedChannels;
    }
}
