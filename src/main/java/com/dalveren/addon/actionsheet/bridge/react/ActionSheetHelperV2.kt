/*
 * Holds per-host state for RNActionSheetModuleV2; the module reads both the possibly null host and
 * the factory on the UI thread before showing a sheet.
 */
package com.dalveren.addon.actionsheet.bridge.react

import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ActionSheetHelperV2(
    val activity: ReactHostActivity?,
    val provider: ActionSheetDialogFactory,
) : ModuleHelper()
