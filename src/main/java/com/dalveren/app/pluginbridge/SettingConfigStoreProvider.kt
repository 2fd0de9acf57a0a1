/*
 * Returns SettingConfigStore.getInstance() on each call; the provider itself keeps no reference to
 * the store.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.data.store.SettingConfigStore

internal class SettingConfigStoreProvider : () -> Any {
    companion object {
        val instance = SettingConfigStoreProvider()
    }

    override fun invoke(): Any = SettingConfigStore.getInstance()
}
