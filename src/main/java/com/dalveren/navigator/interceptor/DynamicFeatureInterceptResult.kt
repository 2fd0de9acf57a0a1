/*
 * Holds the result of intercepting navigation to a dynamic feature. It pairs an optional feature
 * name with a navigation flag, and equality, hashing and text all use both values.
 */
package com.dalveren.navigator.interceptor

class DynamicFeatureInterceptResult(
    @JvmField val dynamicFeature: String?
) {
    /**
     * Fixed at true for every instance, so two results differ only by dynamicFeature.
     */
    @JvmField
    val allowToNavigate: Boolean = true

    override fun toString(): String {
        return "DFMNavigationInterceptionResult(allowToNavigate=$allowToNavigate, dynamicFeature=$dynamicFeature)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DynamicFeatureInterceptResult) {
            return false
        }
        if (allowToNavigate != other.allowToNavigate) {
            return false
        }
        if (dynamicFeature != other.dynamicFeature) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: a true flag with a null feature gives 1 * 31 + 0 = 31.
        val result = (if (allowToNavigate) 1 else 0) * 31
        return result + (dynamicFeature?.hashCode() ?: 0)
    }
}
