/*
 * Binds the dynamic-features addon to the shared custom-event base class by passing the given
 * LuBanCustomProvider straight to CustomEventFeaturesBase.
 */
package com.dalveren.addon.dynamicfeatures.impl

import com.dalveren.addon.customeventfeatures.CustomEventFeaturesBase
import com.dalveren.app.apm.custom.LuBanCustomProvider

class DynamicFeaturesCustomEventFeatures(
    provider: LuBanCustomProvider,
) : CustomEventFeaturesBase(provider)
