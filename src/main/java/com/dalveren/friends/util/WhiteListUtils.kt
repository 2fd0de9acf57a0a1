/*
 * Reports the update-relation feature as on only when SdkRegistry.modules has the checked module
 * set and FeatureFlagHelper reports the fixed key enabled; otherwise it returns false.
 */
package com.dalveren.friends.util

import com.dalveren.app.sdk.modules.FeatureFlagHelper
import com.dalveren.sdk.SdkRegistry

object WhiteListUtils {

    private const val KEY_UPDATE_RELATION = "a1a1d0900d70adc1636b6bfe5b596b961cca2e463d9eac72853236b6c9d42ea8"

    private fun isFeatureOn(key: String): Boolean {
        if (SdkRegistry.modules.shopeeModule != null && FeatureFlagHelper.isFeatureEnabled(key)){
            return true
        }
        return false
    }

    fun isUpdateRelationOn(): Boolean {
        return isFeatureOn(KEY_UPDATE_RELATION)
    }
}
