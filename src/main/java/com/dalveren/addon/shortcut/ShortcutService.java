package com.dalveren.addon.shortcut;

import android.app.Activity;

import com.dalveren.addon.shortcut.proto.PinnedShortcutInfoRequest;
import com.dalveren.addon.shortcut.proto.ShortcutStatus;

import java.io.FileNotFoundException;

import org.jetbrains.annotations.NotNull;

public interface ShortcutService {
    boolean isPinnedShortcutSupported();

    @NotNull
    ShortcutStatus checkShortcut(String shortcutId);

    /**
     * Callers must handle FileNotFoundException as well as a false result.
     */
    boolean createPinnedShortcut(@NotNull Activity activity, @NotNull PinnedShortcutInfoRequest message) throws FileNotFoundException;

    /** The ids of the app's launcher-pinned shortcuts (none where pinned shortcuts can't be queried). */
    @NotNull
    java.util.List<String> getShortcuts();
}
