/*
 * Two mutable flags, both false by default, mark a feature as live, non-live or both.
 */
package com.dalveren.app.network.http.data.featuretoggle

data class FeatureCategory(
	var isLiveFeature: Boolean = false,
	var isNonLiveFeature: Boolean = false
)
