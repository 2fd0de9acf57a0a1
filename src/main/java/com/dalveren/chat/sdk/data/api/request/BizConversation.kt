/*
 * Carries one conversation's state as Gson maps it from JSON: ids, read and delivery markers,
 * timestamps, flags, roles and an embedded BizConvInfoData. Every field is a nullable var except
 * stickOnTop, which defaults to false, so keys missing from the JSON leave fields at these initial
 * values. equals, hashCode and toString each walk all twenty-four fields in the same order.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

class BizConversation {
    @SerializedName("biz_id")
    var bizId: Int? = null
    @SerializedName("conversation_id")
    var conversationId: String? = null
    @SerializedName("user_id")
    var userId: String? = null
    /**
     * The JSON keys say "latest" while the properties say "last". Gson goes by the annotation, so
     * renaming the property does not change the key on the wire.
     */
    @SerializedName("latest_message_id")
    var lastMessageId: String? = null
    @SerializedName("latest_message_time")
    var lastMessageTime: String? = null
    @SerializedName("last_read_message_id")
    var lastReadMessageId: String? = null
    @SerializedName("create_time")
    var createTime: String? = null
    @SerializedName("update_time")
    var updateTime: String? = null
    @SerializedName("unread_count")
    var unreadCount: Int? = null
    @SerializedName("pinned")
    var pinned: Boolean? = null
    @SerializedName("last_clear_time")
    var lastClearTime: String? = null
    @SerializedName("max_option_hide_time")
    var maxOptionHideTime: String? = null
    @SerializedName("biz_conv_info_data")
    var bizConvInfoData: BizConvInfoData? = null
    @SerializedName("read_only")
    var readOnly: Boolean? = null

    @SerializedName("conv_ext_id")
    var convExtId: String? = null

    @SerializedName("mute")
    var mute: Boolean? = null

    @SerializedName("start_message_timestamp")
    var startMsgTimestamp: String? = null

    @SerializedName("msg_duration")
    var msgDuration: Int? = null

    /**
     * Unlike the string message ids above, these two markers are held as Long numbers.
     */
    @SerializedName("opposite_last_read_msg_id")
    var oppositeLastReadMsgId: Long? = null

    @SerializedName("opposite_last_deliver_msg_id")
    var oppositeLastDeliverMsgId: Long? = null

    /**
     * This field is non-null with a default of false, so it stays false when the key is absent and
     * needs no null check.
     */
    @SerializedName("stick_on_top")
    var stickOnTop: Boolean = false

    @SerializedName("user_role")
    var userRole: Int? = null

    @SerializedName("opposite_user_role")
    var oppositeUserRole: Int? = null

    @SerializedName("level")
    var level: Int? = null

    /**
     * Several labels differ from the property names (convInfoData, convExtID, isMute, stickToTop),
     * so search logs by these labels.
     */
    override fun toString(): String {
        return "BizConversation(bizId=$bizId, conversationId=$conversationId, userId=$userId, lastMessageId=$lastMessageId, lastMessageTime=$lastMessageTime, lastReadMessageId=$lastReadMessageId, createTime=$createTime, updateTime=$updateTime, unreadCount=$unreadCount, pinned=$pinned, lastClearTime=$lastClearTime, maxOptionHideTime=$maxOptionHideTime, convInfoData=$bizConvInfoData, readOnly=$readOnly, convExtID=$convExtId, isMute=$mute, startMsgTimestamp=$startMsgTimestamp, msgDuration=$msgDuration, oppositeLastReadMsgId=$oppositeLastReadMsgId, oppositeLastDeliverMsgId=$oppositeLastDeliverMsgId, stickToTop=$stickOnTop, userRole=$userRole, oppositeUserRole=$oppositeUserRole, level=$level)"
    }

    /**
     * Each step folds the next field in as 31*result plus its hash, with null counting as 0. With
     * only bizId 2 set, the result is 2 multiplied by 31 twenty-three times, wrapping on Int
     * overflow.
     */
    override fun hashCode(): Int {
        var result = bizId?.hashCode() ?: 0
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        result = 31 * result + (lastMessageTime?.hashCode() ?: 0)
        result = 31 * result + (lastReadMessageId?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (unreadCount?.hashCode() ?: 0)
        result = 31 * result + (pinned?.hashCode() ?: 0)
        result = 31 * result + (lastClearTime?.hashCode() ?: 0)
        result = 31 * result + (maxOptionHideTime?.hashCode() ?: 0)
        // The embedded BizConvInfoData adds its own value-based hash, so two conversations holding
        // equal but separate info objects still hash alike.
        result = 31 * result + (bizConvInfoData?.hashCode() ?: 0)
        result = 31 * result + (readOnly?.hashCode() ?: 0)
        result = 31 * result + (convExtId?.hashCode() ?: 0)
        result = 31 * result + (mute?.hashCode() ?: 0)
        result = 31 * result + (startMsgTimestamp?.hashCode() ?: 0)
        result = 31 * result + (msgDuration?.hashCode() ?: 0)
        result = 31 * result + (oppositeLastReadMsgId?.hashCode() ?: 0)
        result = 31 * result + (oppositeLastDeliverMsgId?.hashCode() ?: 0)
        // Maps the boolean to 1 or 0 by hand. Equal values still give equal hashes, so this stays
        // consistent with the stickOnTop check in equals.
        result = 31 * result + (if (stickOnTop) 1 else 0)
        result = 31 * result + (userRole?.hashCode() ?: 0)
        result = 31 * result + (oppositeUserRole?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares field by field and returns false at the first difference. A field that is null on
     * one side and set on the other makes the two unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BizConversation) return false

        if (bizId != other.bizId) return false
        if (conversationId != other.conversationId) return false
        if (userId != other.userId) return false
        if (lastMessageId != other.lastMessageId) return false
        if (lastMessageTime != other.lastMessageTime) return false
        if (lastReadMessageId != other.lastReadMessageId) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (unreadCount != other.unreadCount) return false
        if (pinned != other.pinned) return false
        if (lastClearTime != other.lastClearTime) return false
        if (maxOptionHideTime != other.maxOptionHideTime) return false
        if (bizConvInfoData != other.bizConvInfoData) return false
        if (readOnly != other.readOnly) return false
        if (convExtId != other.convExtId) return false
        if (mute != other.mute) return false
        if (startMsgTimestamp != other.startMsgTimestamp) return false
        if (msgDuration != other.msgDuration) return false
        if (oppositeLastReadMsgId != other.oppositeLastReadMsgId) return false
        if (oppositeLastDeliverMsgId != other.oppositeLastDeliverMsgId) return false
        if (stickOnTop != other.stickOnTop) return false
        if (userRole != other.userRole) return false
        if (oppositeUserRole != other.oppositeUserRole) return false
        if (level != other.level) return false

        return true
    }
}
