package com.dalveren.addon.shake.impl

import android.content.Context
import com.dalveren.addon.shake.ShakeAddon
import com.dalveren.addon.shake.ShakeDetector2

/**
 * Each init call builds a new ShakeDetectorImpl for the given context.
 */
class DefaultShakePlugin : ShakeAddon(object : ShakeDetector2.ShakeDetectorFactory {
    override fun init(context: Context): ShakeDetectorImpl {
        return ShakeDetectorImpl(context)
    }
})
