/*
 * Immutable description of a manifest, filled by Gson from the snake_case JSON keys named in the
 * SerializedName annotations. Callers read it through plain getters, duplicate it through
 * createCopy, and log it through toString. Keys that are absent from the JSON leave the matching
 * fields null.
 */
package com.ixtefen.reactpush.data;

import app.text.BuilderFormatter;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ManifestInfo implements Copyable<ManifestInfo> {
    @SerializedName("dimensional_manifest_url")
    private final String url;
    @SerializedName("rn_version")
    private final String rnVersion;
    @SerializedName("snapshot_id")
    private final String snapshotId;
    /**
     * Kept as a String exactly as received, not parsed into a number.
     */
    @SerializedName("cooldown_time")
    private final String cooldownTime;
    @SerializedName("min_diff_rn_version")
    private final String minDiffRnVersion;

    public ManifestInfo(String url, String rnVersion, String snapshotId, String cooldownTime, String minDiffRnVersion) {
        this.url = url;
        this.rnVersion = rnVersion;
        this.snapshotId = snapshotId;
        this.cooldownTime = cooldownTime;
        this.minDiffRnVersion = minDiffRnVersion;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getRnVersion() {
        return this.rnVersion;
    }

    public final String getSnapshotId() {
        return this.snapshotId;
    }

    public final String getCooldownTime() {
        return this.cooldownTime;
    }

    public final String getMinDiffRnVersion() {
        return this.minDiffRnVersion;
    }

    @Override
    @NotNull
    public ManifestInfo createCopy() {
        // Copies field for field; because Strings are immutable, the copy cannot be changed
        // through the original.
        return new ManifestInfo(this.url, this.rnVersion, this.snapshotId, this.cooldownTime, this.minDiffRnVersion);
    }

    @Override
    @NotNull
    public String toString() {
        // The string covers version, snapshot ID, url and minDiffRnVersion, but leaves out
        // cooldownTime.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{version: ");
        stringBuilder.append(rnVersion);
        stringBuilder.append(", snapshot ID: ");
        stringBuilder.append(snapshotId);
        stringBuilder.append(", url: ");
        stringBuilder.append(url);
        stringBuilder.append(", minDiffRnVersion: ");
        // BuilderFormatter.appendAndClose takes the last value and the closing brace, and its
        // result is returned as the finished string.
        return BuilderFormatter.appendAndClose(stringBuilder, minDiffRnVersion, '}');
    }
}
