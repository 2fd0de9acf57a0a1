/*
 * Holds the FilePickerBridge for RNFilePickerModuleV2, which builds it through the nested Factory
 * in initHelper.
 */
package com.dalveren.addon.filepicker.bridge.react

import com.dalveren.addon.filepicker.FilePickerBridge
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class FilePickerHelperV2(val provider: FilePickerBridge) : ModuleHelper() {
    interface Factory {
        fun init(): FilePickerHelperV2
    }
}
