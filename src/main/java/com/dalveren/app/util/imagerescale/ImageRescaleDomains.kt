/*
 * Builds two domain matchers from the user settings' image rescale config when each is first used.
 * Blank entries are dropped, and an empty list falls back to the config defaults.
 */
package com.dalveren.app.util.imagerescale

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.ImageRescaleConfig

object ImageRescaleDomains {
    /**
     * Needs a non-null userComponent at first access. If the initializer throws, Kotlin's lazy
     * runs it again on the next access. This matcher has only exact domains and no patterns.
     */
    private val AllowedDomainsInitializer = {
        // Build domain matcher
        val imageRescaleConfig = ShopeeApplication.getInstance().userComponent!!.settings().imageRescaleConfig
        val domains = imageRescaleConfig.supportedDomainsCf
            .filter { !it.isBlank() }
            .ifEmpty { ImageRescaleConfig.DEFAULT.supportedDomainsCf }

        ImageRescaleDomainMatcher(domains, null)

    }

    @JvmField
    val allowedDomains: Lazy<ImageRescaleDomainMatcher> = lazy(AllowedDomainsInitializer)

    /**
     * The exact MMS domains and the MMS patterns fall back to their defaults independently, so a
     * configured domain list can be paired with the default patterns.
     */
    private val AllowedMmsDomainsInitializer = {
        // Build MMS domain matcher with both exact domains and patterns
        val imageRescaleConfig = ShopeeApplication.getInstance().userComponent!!.settings().imageRescaleConfig
        val mmsDomains = imageRescaleConfig.supportedDomainsMms
            .filter { !it.isBlank() }
            .ifEmpty { ImageRescaleConfig.DEFAULT.supportedDomainsMms }

        val mmsPatterns = imageRescaleConfig.supportedDomainsMmsPattern
            .filter { !it.isBlank() }
            .ifEmpty { ImageRescaleConfig.DEFAULT.supportedDomainsMmsPattern }
        ImageRescaleDomainMatcher(mmsDomains, mmsPatterns)
    }
    val allowedMmsDomains: Lazy<ImageRescaleDomainMatcher> = lazy(AllowedMmsDomainsInitializer)
}
