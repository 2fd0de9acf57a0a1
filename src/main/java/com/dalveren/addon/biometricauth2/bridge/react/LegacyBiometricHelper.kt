/*
 * Builds a Biometric2Bridge from the host activity's context when initialize runs, and exposes it
 * as provider. Pause and resume do nothing.
 */
package com.dalveren.addon.biometricauth2.bridge.react

import com.dalveren.addon.biometricauth2.Biometric2Bridge
import com.dalveren.addon.biometricauth2.Biometric2Bridge.Biometric2BridgeFactory
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.LifecycleHelper
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class LegacyBiometricHelper(
    val activity: ReactHostActivity?,
    val factory: Biometric2BridgeFactory
) : ModuleHelper(), LifecycleHelper {
    /**
     * Null until initialize succeeds.
     */
    var provider: Biometric2Bridge? = null

    override fun initialize() {
        // A null activity returns early and leaves provider unchanged.
        provider = factory.create(activity?.context ?: return)
    }

    /**
     * Nothing is released on pause, so the provider survives pause and resume.
     */
    override fun onPause() {
    }

    override fun onResume() {
    }
}
