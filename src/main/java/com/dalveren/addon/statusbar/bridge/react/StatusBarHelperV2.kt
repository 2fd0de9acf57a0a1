/*
 * Keeps the nullable host activity and status bar provider that RNStatusBarModuleV2 uses to apply
 * styles.
 */
package com.dalveren.addon.statusbar.bridge.react

import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class StatusBarHelperV2 constructor(val activityHolder: ReactHostActivity?, val provider: StatusBarProvider) : ModuleHelper()
