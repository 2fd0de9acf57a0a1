/*
 * Holds per-host state for RNActionSheetModule, pairing a host activity that may be null with the
 * dialog factory used to build the sheet.
 */
package com.dalveren.addon.actionsheet.bridge.react

import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ActionSheetHelper(
    val activity: ReactHostActivity?,
    val provider: ActionSheetDialogFactory,
) : ModuleHelper()
