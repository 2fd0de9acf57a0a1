/*
 * Holds the four values sent as the JSON body of ManifestInfoService.getManifestInfo. The
 * @SerializedName keys are the JSON names Gson uses, and the private final fields have no
 * accessors.
 */
package com.ixtefen.reactpush.download;

import app.text.bundle.AnalyticsCallbackHelper;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PluginPatchRequest {

    @SerializedName("device_dpi")
    @NotNull
    private final String deviceDpi;

    @SerializedName("device_fingerprint")
    @NotNull
    private final String deviceFingerprint;

    @SerializedName("platform_version")
    private final int platformVersion;

    @SerializedName("snapshot_id")
    @NotNull
    private final String snapshotId;

    public PluginPatchRequest(int platformVersion, @NotNull String snapshotId, @NotNull String deviceDpi, @NotNull String deviceFingerprint) {
        // The three strings and their names go to AnalyticsCallbackHelper.checkAllNotNull before
        // any field is set.
        AnalyticsCallbackHelper.checkAllNotNull(snapshotId, "snapshotId", deviceDpi, "deviceDpi", deviceFingerprint, "deviceFingerprint");
        this.platformVersion = platformVersion;
        this.snapshotId = snapshotId;
        this.deviceDpi = deviceDpi;
        this.deviceFingerprint = deviceFingerprint;
    }
}
