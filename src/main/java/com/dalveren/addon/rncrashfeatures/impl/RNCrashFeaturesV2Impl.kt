/*
 * Binds CrashFeaturesAddonV2 to an RnCrashFeaturesProviderV2 and adds no behavior of its own.
 */
package com.dalveren.addon.rncrashfeatures.impl

import com.dalveren.addon.rncrashfeatures.CrashFeaturesAddonV2
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProviderV2

class RNCrashFeaturesV2Impl(
    provider: RnCrashFeaturesProviderV2
): CrashFeaturesAddonV2(provider)
