/*
 * Immutable JSON model reporting whether pinning a shortcut succeeded, with the flag under the key
 * isSuccess and equality and hashing based on that flag.
 */
package com.dalveren.addon.shortcut.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class PinnedShortcutResponse extends JsonModel {
    @SerializedName("isSuccess")
    private final boolean success;

    public PinnedShortcutResponse(boolean success) {
        this.success = success;
    }

    @NotNull
    @Override
    public String toString() {
        return "PinnedShortcutResponse(isSuccess=" + success + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PinnedShortcutResponse)) {
            return false;
        }
        PinnedShortcutResponse other = (PinnedShortcutResponse) o;
        return success == other.success;
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, so equal responses hash equally and the two possible
        // values never collide.
        return success ? 1 : 0;
    }
}
