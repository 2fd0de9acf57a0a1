/*
 * Builds one feedback submission whose values are fixed at construction, for Gson to write as JSON
 * under the annotated keys. Each field is a private val copied from a constructor parameter,
 * except otherSuggestion, which is always the empty string. Equality and hashing cover all seven
 * fields.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

class ChatFeedbackSubmissionRequest(
        messageId: String?,
        conversationId: String?,
        quality: Int?,
        feedbacks: Int?,
        bizId: Int?,
        bizCommonReference: BizCommonReference?
) {
    /**
     * Gson reads private fields by reflection, so these fields need no getters to be serialized.
     */
    @SerializedName("message_id")
    private val messageId: String? = messageId
    @SerializedName("conversation_id")
    private val conversationId: String? = conversationId
    @SerializedName("quality")
    private val quality: Int? = quality
    @SerializedName("feedbacks")
    private val feedbacks: Int? = feedbacks
    /**
     * This is not a constructor parameter, so every request sends an empty string here and it adds
     * the same amount to every hash.
     */
    @SerializedName("other_suggestion")
    private val otherSuggestion: String = ""
    @SerializedName("biz_id")
    private val bizId: Int? = bizId
    @SerializedName("biz_common_reference")
    private val bizCommonReference: BizCommonReference? = bizCommonReference

    override fun toString(): String {
        return "ChatFeedbackSubmissionRequest(message_id=$messageId, conversation_id=$conversationId, quality=$quality, feedbacks=$feedbacks, other_suggestion=$otherSuggestion, biz_id=$bizId, bizCommonReference=$bizCommonReference)"
    }

    override fun hashCode(): Int {
        var result = messageId?.hashCode() ?: 0
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + (quality?.hashCode() ?: 0)
        result = 31 * result + (feedbacks?.hashCode() ?: 0)
        result = 31 * result + otherSuggestion.hashCode()
        result = 31 * result + (bizId?.hashCode() ?: 0)
        result = 31 * result + (bizCommonReference?.hashCode() ?: 0)
        return result
    }

    /**
     * bizCommonReference is compared with its own equals, so the result depends on how that type
     * defines equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatFeedbackSubmissionRequest) return false

        if (messageId != other.messageId) return false
        if (conversationId != other.conversationId) return false
        if (quality != other.quality) return false
        if (feedbacks != other.feedbacks) return false
        if (otherSuggestion != other.otherSuggestion) return false
        if (bizId != other.bizId) return false
        if (bizCommonReference != other.bizCommonReference) return false

        return true
    }
}
