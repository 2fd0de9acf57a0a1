/*
 * Follows the same pattern for the V2 base: the LuBanCustomProviderV2 passes unchanged into
 * CustomEventFeaturesV2Base.
 */
package com.dalveren.addon.dynamicfeatures.impl

import com.dalveren.addon.customeventfeatures.CustomEventFeaturesV2Base
import com.dalveren.app.apm.custom.LuBanCustomProviderV2

class DynamicFeaturesCustomEventTracker(
    provider: LuBanCustomProviderV2,
) : CustomEventFeaturesV2Base(provider)
