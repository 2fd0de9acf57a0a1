package com.dalveren.addon.apminfofeatures.impl

import com.dalveren.addon.apminfofeatures.ApmInfoFeaturesV2Provider
import com.dalveren.app.apm.page.ApmInfoProvider

/**
 * Passes the app's ApmInfoProvider straight to the V2 (com.facebook.shopee.react) provider base class.
 */
class ApmInfoFeaturesImplV2(
    provider: ApmInfoProvider,
) : ApmInfoFeaturesV2Provider(provider)
