/*
 * Exposes the launch-config boolean "lazy_init_file_provider" through
 * FileProviderToggle.isEnabled.
 */
package com.dalveren.app.asm.fix.provider

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.LaunchConfigStore

object FileProviderFix {

    object FileProviderToggle {
        /**
         * The first call reads LaunchConfigStore through the synchronized lazy, and later calls
         * return that cached value.
         */
        fun isEnabled(): Boolean = fileProviderEnabled.value
    }

    val fileProviderEnabled = lazy(FileProviderFlagLoader.instance)

    private class FileProviderFlagLoader : () -> Boolean {
        override fun invoke(): Boolean {
            return LaunchConfigStore.getInstance(ShopeeApplication.getInstance()).getBoolean("lazy_init_file_provider")
        }

        companion object {
            val instance = FileProviderFlagLoader()
        }
    }
}
