/*
 * Carries a ref and event type with an untyped payload that callers must cast to use.
 */
package com.dalveren.app.ui.chat.model

data class DREUpdateNativeData(
    val ref: String?,
    val eventType: Int?,
    val data: Any?
)
