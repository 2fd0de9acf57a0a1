/*
 * Clears the cached guide by writing an empty string to the same key on the IO dispatcher, rather
 * than removing the key.
 */
package com.ixbevo.merge_common.welcome.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearLandingGuideData() {
    return withContext(Dispatchers.IO) {
        LandingGuideRepository.cacheStore.putString("landing_guide_data", "")
    }
}
