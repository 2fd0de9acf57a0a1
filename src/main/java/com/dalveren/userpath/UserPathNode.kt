/*
 * Turns a TrackingEvent2 into a path node whose identity is its content rather than the object.
 * equals and hashCode cover the reference, list-position and data-hash fields, so UserPathHolder
 * can recognise a repeated event as a return to an earlier node. nodeId, model and attributes are
 * not part of that identity, so UserPathHolder can set them after construction.
 */
package com.dalveren.userpath

import com.dalveren.ubt.model.PreSource
import com.dalveren.ubt.model.TrackingEvent2
import java.util.UUID

class UserPathNode(event: TrackingEvent2) {
    /**
     * A random UUID with the creation time in milliseconds appended; it differs per instance and
     * is not compared in equals, so two equal nodes still carry different ids.
     */
    val nodeId = UUID.randomUUID().toString() + System.currentTimeMillis()
    val contentHash: Int
    val screenName: String?

    var refKey: String? = null
    var refName: String? = null

    // 列表扩展
    var parentId: String? = null
    var position: Long? = null
    var sourceId: String? = null
    var paramsHash = 0
    var extraHash = 0

    var markedSent = false
    var model: PreSource? = null
    var attributes: Map<String, Any?>? = null

    init {
        if (event.operation == "action_add_to_cart_success" &&
            event.pageType.isNullOrBlank() &&
            event.pageSection.isNullOrBlank() &&
            event.targetType.isNullOrBlank()
        ) {
            // No action is taken for this case.
        }
        // Works on a copy, so the event's own map is left as it was, and a null map hashes like an
        // empty one. Removing "view_common" means two events whose data differ only in that key
        // get the same contentHash.
        val data = event.data?.toMutableMap() ?: mutableMapOf()
        data.remove("view_common")
        contentHash = data.hashCode()
        screenName = event.targetType
        // Either positionId or trackerId marks a list-item event, which fills parentId, position,
        // sourceId and the two property hashes and leaves refKey and refName null. Otherwise only
        // refKey and refName are taken, and the list fields keep null or 0.
        if (event.positionId != null || event.trackerId != null) {
            parentId = event.positionId
            position = event.trackerId
            sourceId = event.targetTypeExt
            paramsHash = event.targetProperty?.hashCode() ?: 0
            extraHash = event.targetPropertyExt?.hashCode() ?: 0
        } else {
            refKey = event.pageType
            refName = event.pageSection
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return when (other) {
            is UserPathNode -> {
                refKey == other.refKey &&
                    refName == other.refName &&
                    screenName == other.screenName &&
                    contentHash == other.contentHash &&
                    parentId == other.parentId &&
                    position == other.position &&
                    paramsHash == other.paramsHash &&
                    extraHash == other.extraHash &&
                    sourceId == other.sourceId
            }
            else -> false
        }
    }

    /**
     * Folds the same nine fields as equals with the usual multiply-by-31 step, so equal nodes give
     * equal hashes. UserPathHolder keys nodeMap by this value as a string and then confirms a hit
     * with equals, since different nodes can share a hash.
     */
    override fun hashCode(): Int {
        var result = refKey?.hashCode() ?: 0
        result = 31 * result + (refName?.hashCode() ?: 0)
        result = 31 * result + (screenName?.hashCode() ?: 0)
        result = 31 * result + (contentHash)
        result = 31 * result + paramsHash
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (sourceId?.hashCode() ?: 0)
        result = 31 * result + extraHash
        return result
    }
}
