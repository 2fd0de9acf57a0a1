/*
 * Pairs a nullable bizId with an Int dynamic value.
 */
package com.dalveren.app.offline.model

data class OfflineQueryParams(
    val bizId: String?,
    val dynamic: Int,
)
