/*
 * Immutable JSON model carrying a single int under the key result, with equality and hashing based
 * only on that value.
 */
package com.dalveren.addon.shortcut.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class ShortcutExistResponse extends JsonModel {
    @SerializedName("result")
    private final int result;

    public ShortcutExistResponse(int result) {
        this.result = result;
    }

    @NotNull
    @Override
    public String toString() {
        return "ShortcutExistResponse(result=" + result + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShortcutExistResponse)) {
            return false;
        }
        ShortcutExistResponse other = (ShortcutExistResponse) o;
        return result == other.result;
    }

    @Override
    public int hashCode() {
        // The result itself is the hash, so distinct results never collide; e.g. result 1 hashes
        // to 1.
        return result;
    }
}
