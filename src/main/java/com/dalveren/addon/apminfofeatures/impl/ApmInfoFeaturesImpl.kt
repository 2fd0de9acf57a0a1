package com.dalveren.addon.apminfofeatures.impl

import com.dalveren.addon.apminfofeatures.ApmInfoFeaturesProvider
import com.dalveren.app.apm.page.ApmInfoProvider

/**
 * Passes the app's ApmInfoProvider straight to the provider base class.
 */
class ApmInfoFeaturesImpl(
    provider: ApmInfoProvider,
) : ApmInfoFeaturesProvider(provider)
