/*
 * Pairs the nullable host activity with the status bar provider that the module reads when
 * applying a style.
 */
package com.dalveren.addon.statusbar.bridge.react

import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class StatusBarHelper constructor(val activityHolder: ReactHostActivity?, val provider: StatusBarProvider) : ModuleHelper()
