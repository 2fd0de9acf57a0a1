package com.dalveren.addon.shortcut.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The app's shortcuts as the bridge returns them: the ids of the launcher-pinned shortcuts.
 */
public final class ShortcutResponse extends JsonModel {
    @SerializedName("shortcuts")
    private final List<String> shortcuts;

    public ShortcutResponse(List<String> shortcuts) {
        this.shortcuts = shortcuts;
    }

    @NotNull
    @Override
    public String toString() {
        return "ShortcutResponse(shortcuts=" + shortcuts + ')';
    }
}
