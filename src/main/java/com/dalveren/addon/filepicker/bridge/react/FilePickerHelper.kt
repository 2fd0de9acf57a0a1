/*
 * Holds the FilePickerBridge for RNFilePickerModule, which builds it through the nested Factory in
 * initHelper.
 */
package com.dalveren.addon.filepicker.bridge.react

import com.dalveren.addon.filepicker.FilePickerBridge
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class FilePickerHelper(val provider: FilePickerBridge) : ModuleHelper() {
    interface Factory {
        fun init(): FilePickerHelper
    }
}
