/*
 * Binds CrashFeaturesAddon to an RnCrashFeaturesProvider and adds no behavior of its own.
 */
package com.dalveren.addon.rncrashfeatures.impl

import com.dalveren.addon.rncrashfeatures.CrashFeaturesAddon
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProvider

class RNCrashFeaturesImpl(
    provider: RnCrashFeaturesProvider
): CrashFeaturesAddon(provider)
