/*
 * Describes the kernel as four strings, nested in DeviceProfile under the kernel key; any of them
 * can be null.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public final class KernelInfo {

    @SerializedName("architect")
    public String architect;

    @SerializedName("name")
    public String name;

    @SerializedName("version")
    public String version;

    /**
     * Serialized under version2, so the Java name differs from the JSON key.
     */
    @SerializedName("version2")
    public String secondaryVersion;

    public KernelInfo(String architect, String name, String version, String secondaryVersion) {
        this.architect = architect;
        this.name = name;
        this.version = version;
        this.secondaryVersion = secondaryVersion;
    }

    // Not meant to be called; instances are built with the field constructor.
    public KernelInfo() {
        throw null;
    }
}
