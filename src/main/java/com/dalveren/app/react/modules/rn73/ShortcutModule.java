/*
 * Exposes the shortcut addon package to the app, handing it the pinned-shortcut manager that the
 * superclass works with.
 */
package com.dalveren.app.react.modules.rn73;

import com.dalveren.addon.shortcut.ShortcutV2PackageProvider;
import com.dalveren.addon.shortcut.impl.PinnedShortcutManager;

import org.jetbrains.annotations.NotNull;

public final class ShortcutModule extends ShortcutV2PackageProvider {
    public ShortcutModule(@NotNull PinnedShortcutManager pinnedShortcutManager) {
        super(pinnedShortcutManager);
    }
}
