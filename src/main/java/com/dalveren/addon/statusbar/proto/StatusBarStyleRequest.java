/*
 * Holds the style number that Gson reads from the JSON key "style", with equality and hashing
 * based on that single int. When the key is absent, style keeps its default of 0.
 */
package com.dalveren.addon.statusbar.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class StatusBarStyleRequest {

    @SerializedName("style")
    private int style;

    public int getStyle() {
        return style;
    }

    @NotNull
    @Override
    public String toString() {
        return "StatusBarStyleRequest(style=" + this.style + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StatusBarStyleRequest)) return false;
        StatusBarStyleRequest that = (StatusBarStyleRequest) o;
        return style == that.style;
    }

    @Override
    public int hashCode() {
        return style;
    }
}
