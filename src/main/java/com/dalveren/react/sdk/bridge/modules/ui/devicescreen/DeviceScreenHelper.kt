package com.dalveren.react.sdk.bridge.modules.ui.devicescreen

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/**
 * GADeviceScreen's state on its host activity: the module acts on the window of the activity
 * that holds this helper.
 */
class DeviceScreenHelper : ModuleHelper()
