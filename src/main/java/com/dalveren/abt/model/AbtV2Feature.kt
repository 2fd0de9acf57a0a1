/*
 * Wraps a single feature value string in a mutable data holder.
 */
package com.dalveren.abt.model

data class AbtV2Feature(
    var featureValue: String
)
