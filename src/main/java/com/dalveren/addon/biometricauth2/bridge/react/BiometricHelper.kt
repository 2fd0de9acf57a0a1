/*
 * Holds the Biometric2Bridge that the React module calls, built by the factory from the host
 * activity's context. Pause and resume do nothing, so the provider lives as long as this helper.
 */
package com.dalveren.addon.biometricauth2.bridge.react

import com.dalveren.addon.biometricauth2.Biometric2Bridge
import com.dalveren.addon.biometricauth2.Biometric2Bridge.Biometric2BridgeFactory
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.LifecycleHelper

class BiometricHelper(
    val activity: ReactHostActivity?,
    val factory: Biometric2BridgeFactory
) : ModuleHelper(), LifecycleHelper {
    /**
     * Stays null until initialize runs with a non-null activity, so every caller has to handle a
     * null provider.
     */
    var provider: Biometric2Bridge? = null

    override fun initialize() {
        // With no activity, the elvis return exits before assigning, so provider keeps its
        // previous value.
        provider = factory.create(activity?.context ?: return)
    }

    /**
     * Pause and resume are overridden for LifecycleHelper but have nothing to do here.
     */
    override fun onPause() {
    }

    override fun onResume() {
    }
}
