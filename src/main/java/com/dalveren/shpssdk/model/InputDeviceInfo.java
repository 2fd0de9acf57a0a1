package com.dalveren.shpssdk.model;

import androidx.annotation.NonNull;

/**
 * One input device as the risk collector reports it: the name it sorts and reports by, and whether
 * the device is enabled. Devices sort by name; a missing name sorts first.
 */
public final class InputDeviceInfo implements Comparable<InputDeviceInfo> {

    private String sortKey;
    private boolean enabled;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(@NonNull InputDeviceInfo other) {
        if (sortKey == null) {
            return other.sortKey == null ? 0 : -1;
        }
        return other.sortKey == null ? 1 : sortKey.compareTo(other.sortKey);
    }
}
