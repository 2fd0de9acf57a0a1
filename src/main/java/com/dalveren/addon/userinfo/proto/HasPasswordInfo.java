/*
 * Gson-mapped hasPassword flag held as an int, with value-based equality and a readable toString.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class HasPasswordInfo extends JsonModel {

    @SerializedName(value = "hasPassword")
    private final int hasPassword;

    /**
     * Defaults the flag to 0.
     */
    public HasPasswordInfo() {
        this(0);
    }

    public HasPasswordInfo(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    @Override
    @NotNull
    public final String toString() {
        return "HasPasswordInfo(hasPassword=" + hasPassword + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HasPasswordInfo)) {
            return false;
        }
        HasPasswordInfo other = (HasPasswordInfo) o;
        // Equality and hash depend only on hasPassword, so instances with the same int behave as
        // the same map key.
        return hasPassword == other.hasPassword;
    }

    @Override
    public final int hashCode() {
        // The int is its own hash, e.g. a flag of 1 hashes to 1.
        return hasPassword;
    }
}
