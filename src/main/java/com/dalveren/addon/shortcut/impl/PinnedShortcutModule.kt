/*
 * Supplies PinnedShortcutManager as the shortcut service for ShortcutPackageProvider.
 */
package com.dalveren.addon.shortcut.impl

import com.dalveren.addon.shortcut.ShortcutPackageProvider

class PinnedShortcutModule(provider: PinnedShortcutManager) : ShortcutPackageProvider(provider)
