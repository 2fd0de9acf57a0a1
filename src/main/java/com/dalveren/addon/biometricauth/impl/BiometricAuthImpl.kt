package com.dalveren.addon.biometricauth.impl

import android.app.Activity
import com.dalveren.addon.biometricauth.BiometricAuthAddon
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore

/**
 * The app's biometric addon: each create builds a new bridge for the given activity, and every
 * bridge shares the one prefs store passed in here.
 */
class BiometricAuthImpl(
    biometricAuthStore: BiometricPrefsStore,
) : BiometricAuthAddon(object : BiometricBridge.BiometricBridgeFactory {
    override fun create(activity: Activity): BiometricAuthBridge =
        BiometricAuthBridge(activity, biometricAuthStore)
})
