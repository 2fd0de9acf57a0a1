package com.dalveren.phonenumber;

import org.jetbrains.annotations.NotNull;

public final class PhoneConfig {
    @NotNull
    public static final PhoneConfig DEFAULT = new PhoneConfig(false, 3);
    public final boolean enabled;
    public final int retries;

    public PhoneConfig(boolean enabled, int mask) {
        // Bit 2 of the mask falls back to the default of enabled
        boolean enabledValue = (mask & 2) != 0 ? false : enabled;
        // Retries is always 0, whatever the arguments.
        this.retries = 0;
        this.enabled = enabledValue;
    }
}
