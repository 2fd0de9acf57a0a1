/*
 * Saves the raw landing guide JSON under the landing_guide_data key of the repository cache store,
 * on the IO dispatcher.
 */
package com.ixbevo.merge_common.welcome.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cacheLandingGuideData(jsonData: String): Unit = withContext(Dispatchers.IO) {
    LandingGuideRepository.cacheStore.putString("landing_guide_data", jsonData)
}
