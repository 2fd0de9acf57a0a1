/*
 * Reads trackingAppPerfSampleRate from the settings store on each call and returns it untyped.
 */
package com.dalveren.app.react.context

import com.dalveren.app.data.store.SettingConfigStore

class TrackingSampleRateProvider(private val settingConfigStore: SettingConfigStore) : () -> Any? {
    override fun invoke(): Any? = settingConfigStore.trackingAppPerfSampleRate
}
