/*
 * Holds the page, operation and target fields that are copied into a tracking event. @Keep stops
 * code shrinking from removing it.
 */
package com.dalveren.friends.bizcommon.tracking

import androidx.annotation.Keep

@Keep
data class UploadEventEntity(
    val page_id: String,
    val page_type: String,
    val operation: String,
    val page_section: String,
    val target_type: String
) {
    override fun toString(): String {
        return "UploadEventEntity(page_id=$page_id, page_type=$page_type, operation=$operation, page_section=$page_section, target_type=$target_type)"
    }
}
