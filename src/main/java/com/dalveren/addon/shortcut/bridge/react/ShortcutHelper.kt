package com.dalveren.addon.shortcut.bridge.react

import com.dalveren.addon.shortcut.ShortcutService
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/**
 * Holds the service for RNAppShortcut. The module builds one in initHelper.
 */
class ShortcutHelper(val provider: ShortcutService) : ModuleHelper() {
    /** The service, under the name the shortcut-list step (camera2.internal.e0, kind 4) reads. */
    val shortcutManager: ShortcutService
        get() = provider
}
