package com.dalveren.addon.dynamicfeatures.proto

/**
 * Result codes that the dynamic features bridges report in a response's error field.
 */
enum class DynamicFeaturesStatus(val value: Int) {
    SUCCESS(0),
    CANCELLED(1)
}
