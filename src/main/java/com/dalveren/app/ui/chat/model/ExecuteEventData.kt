/*
 * Pairs an SDK Placeholder with an integer key and a ref, all nullable.
 */
package com.dalveren.app.ui.chat.model

import com.dalveren.chat.sdk.domain.model.Placeholder

data class ExecuteEventData(
    val data: Placeholder?,
    val key: Int?,
    val ref: String?
)
