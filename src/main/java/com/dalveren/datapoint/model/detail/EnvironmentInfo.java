/*
 * Groups four environment values (boot timestamp, carrier, time zone and a jailbreak flag) for
 * Gson under the listed keys. All four are boxed or reference types, so any of them can be null.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public final class EnvironmentInfo {

    @SerializedName("boot_timestamp")
    public Long bootTimestamp;

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("jailbreak")
    public Boolean jailbreak;

    public EnvironmentInfo(Long bootTimestamp, String carrier, String timezone, Boolean jailbreak) {
        this.bootTimestamp = bootTimestamp;
        this.carrier = carrier;
        this.timezone = timezone;
        this.jailbreak = jailbreak;
    }

    // Not meant to be called; instances are built with the field constructor.
    public EnvironmentInfo() {
        throw null;
    }
}
