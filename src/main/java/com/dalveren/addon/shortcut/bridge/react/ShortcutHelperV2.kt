/*
 * Holds the ShortcutService that RNAppShortcutV2 reads through its helper.
 */
package com.dalveren.addon.shortcut.bridge.react

import com.dalveren.addon.shortcut.ShortcutService
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ShortcutHelperV2(val provider: ShortcutService) : ModuleHelper()
