package com.dalveren.addon.screen.bridge.react

import com.dalveren.addon.screen.ScreenController
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/**
 * DeviceScreen helper class
 */
class DeviceScreenModuleHelper(val deviceScreenProvider: ScreenController) : ModuleHelper()
