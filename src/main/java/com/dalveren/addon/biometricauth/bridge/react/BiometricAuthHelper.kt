/*
 * Owns the BiometricBridge that the React modules call for one host screen. initialize builds it
 * with the factory from the holder's context, and with no holder or context, service stays null
 * and the modules answer "invalid service". Pause and resume change nothing.
 */
package com.dalveren.addon.biometricauth.bridge.react

import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.LifecycleHelper
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class BiometricAuthHelper(
  val activityHolder: ReactHostActivity?,
  val factory: BiometricBridge.BiometricBridgeFactory,
) : ModuleHelper(),
  LifecycleHelper {

  override fun onResume() {
    // do nothing
  }

  override fun onPause() {
    // do nothing
  }

  var service: BiometricBridge? = null

  override fun initialize() {
    activityHolder?.context?.let {
      service = factory.create(it)
    }
  }
}
