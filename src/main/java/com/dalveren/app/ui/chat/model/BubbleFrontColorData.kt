/*
 * Pairs a nullable ref string with optional FrontColorData; either may be absent.
 */
package com.dalveren.app.ui.chat.model

data class BubbleFrontColorData(
    val ref: String?,
    val data: FrontColorData?
)
