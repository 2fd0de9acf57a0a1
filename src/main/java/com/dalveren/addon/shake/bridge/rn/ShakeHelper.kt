/*
 * Holds the React context and the detector that RNShakeDetectionModule builds for each host
 * activity and uses to register shake listeners.
 */
package com.dalveren.addon.shake.bridge.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.dalveren.addon.shake.ShakeDetector2
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ShakeHelper(
    val reactContext: ReactApplicationContext,
    val provider: ShakeDetector2,
) : ModuleHelper()
