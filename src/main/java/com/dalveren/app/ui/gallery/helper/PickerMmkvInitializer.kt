/*
 * Opens the picker's MMKV store, first initializing MMKV with the application context when no root
 * directory is set.
 */
package com.dalveren.app.ui.gallery.helper

import com.dalveren.app.application.ShopeeApplication
import com.tencent.mmkv.MMKV

object PickerMmkvInitializer : () -> MMKV {
    override fun invoke(): MMKV {
        val context = ShopeeApplication.getInstance()
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        return MMKV.mmkvWithID("file_photo_picker_result")
    }
}
