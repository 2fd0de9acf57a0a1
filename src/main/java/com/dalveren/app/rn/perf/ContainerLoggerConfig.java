/*
 * Holds logging switches and minimum levels for the RN, DRE and web sources, with JSON keys mapped
 * onto the private final fields through Gson's SerializedName. Both constructors set the same
 * fixed defaults, and the getters expose the values read-only. Value-based equals and hashCode
 * cover all nine fields, and toString prints all of them so a loaded config can be compared and
 * logged.
 */
package com.dalveren.app.rn.perf;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ContainerLoggerConfig {
    @SerializedName("enable")
    private final boolean enable;
    @SerializedName("disableWeb")
    private final boolean disableWeb;
    @SerializedName("disableDRE")
    private final boolean disableDRE;
    @SerializedName("disableRN")
    private final boolean disableRN;
    @SerializedName("enableAptLog")
    private final boolean enableAptLog;
    @SerializedName("minLogLevel")
    private final int minLogLevel;
    @SerializedName("minLogLevelRN")
    private final int minLogLevelRN;
    @SerializedName("minLogLevelDRE")
    private final int minLogLevelDRE;
    @SerializedName("minLogLevelWeb")
    private final int minLogLevelWeb;

    // Defaults: everything off, web logs from level 2 up
    public ContainerLoggerConfig(final int i) {
        this.enable = false;
        this.disableWeb = false;
        this.disableDRE = false;
        this.disableRN = false;
        this.enableAptLog = false;
        this.minLogLevel = 0;
        this.minLogLevelRN = 0;
        this.minLogLevelDRE = 0;
        this.minLogLevelWeb = 2;
    }

    /**
     * The no-argument constructor delegates to the int constructor. When Gson builds the object
     * through it, keys missing from the JSON keep the defaults set there.
     */
    public ContainerLoggerConfig() {
        this(0);
    }

    public final boolean getDisableDRE() {
        return this.disableDRE;
    }

    public final boolean getDisableRN() {
        return this.disableRN;
    }

    public final boolean getDisableWeb() {
        return this.disableWeb;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final int getMinLogLevel() {
        return this.minLogLevel;
    }

    public final int getMinLogLevelDRE() {
        return this.minLogLevelDRE;
    }

    public final int getMinLogLevelRN() {
        return this.minLogLevelRN;
    }

    public final int getMinLogLevelWeb() {
        return this.minLogLevelWeb;
    }

    @Override
    @NotNull
    public final String toString() {
        // Fields print in declaration order. The defaults print as
        // "ContainerLoggerConfig(enable=false, disableWeb=false, ..., minLogLevelWeb=2)".
        final StringBuilder builder = new StringBuilder();
        builder.append("ContainerLoggerConfig(enable=");
        builder.append(this.enable);
        builder.append(", disableWeb=");
        builder.append(this.disableWeb);
        builder.append(", disableDRE=");
        builder.append(this.disableDRE);
        builder.append(", disableRN=");
        builder.append(this.disableRN);
        builder.append(", enableAptLog=");
        builder.append(this.enableAptLog);
        builder.append(", minLogLevel=");
        builder.append(this.minLogLevel);
        builder.append(", minLogLevelRN=");
        builder.append(this.minLogLevelRN);
        builder.append(", minLogLevelDRE=");
        builder.append(this.minLogLevelDRE);
        builder.append(", minLogLevelWeb=");
        builder.append(this.minLogLevelWeb);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Each boolean becomes 1 or 0 before it is mixed into the hash.
        int enableHash = this.enable ? 1 : 0;
        int disableWebHash = this.disableWeb ? 1 : 0;
        int disableDREHash = this.disableDRE ? 1 : 0;
        int disableRNHash = this.disableRN ? 1 : 0;
        int enableAptLogHash = this.enableAptLog ? 1 : 0;

        // Each field is folded in with the multiply-by-31 step in declaration order, and int
        // overflow wraps silently. Equal configs get equal hashes because equals compares the same
        // nine fields. With the defaults every earlier term is 0, so the result is just
        // minLogLevelWeb, which is 2.
        return (((((((enableHash * 31 + disableWebHash) * 31 + disableDREHash) * 31 + disableRNHash) * 31 + enableAptLogHash) * 31 + this.minLogLevel) * 31 + this.minLogLevelRN) * 31 + this.minLogLevelDRE) * 31 + this.minLogLevelWeb;
    }

    @Override
    public final boolean equals(final Object other) {
        // Identity returns true at once. Null or any other type fails the instanceof test and
        // gives false.
        if (this != other) {
            if (other instanceof ContainerLoggerConfig) {
                ContainerLoggerConfig config = (ContainerLoggerConfig) other;
                // Fields are compared in declaration order, and the first mismatch returns false.
                if (this.enable != config.enable) {
                    return false;
                }

                if (this.disableWeb != config.disableWeb) {
                    return false;
                }

                if (this.disableDRE != config.disableDRE) {
                    return false;
                }

                if (this.disableRN != config.disableRN) {
                    return false;
                }

                if (this.enableAptLog != config.enableAptLog) {
                    return false;
                }

                if (this.minLogLevel != config.minLogLevel) {
                    return false;
                }

                if (this.minLogLevelRN != config.minLogLevelRN) {
                    return false;
                }

                if (this.minLogLevelDRE != config.minLogLevelDRE) {
                    return false;
                }

                // The last field decides the result once all earlier fields match.
                return this.minLogLevelWeb == config.minLogLevelWeb;
            }

            return false;
        } else {
            return true;
        }
    }
}
