package com.dalveren.app.dre

/**
 * Carries two optional integers, bubbleStyle and timestampPosition; either may be null.
 */
data class ContainerStyle(
        val bubbleStyle: Int?,
        val timestampPosition: Int?
)
