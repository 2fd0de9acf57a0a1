/*
 * Base chat message model: mutable fields filled from storage or the network, plus values derived
 * for display. The display text, the preview and the censor flags are computed on each read from
 * text, previewText and the opt bit mask. The formatted timestamp comes from timestamp and the
 * current clock. Subclasses can override title, extra, isSystemMessage and isRecallable, and those
 * overrides feed into equals and hashCode, which compare the derived values alongside the stored
 * fields.
 */
package com.dalveren.chat.sdk.domain.model

import android.text.TextUtils
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.data.proto.ChatMsgOpt
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageHighlightInfo
import com.dalveren.chat.sdk.ui.util.DateFormats
import java.util.Calendar

open class ChatMessage : Cloneable {

    @JvmField
    var localId: String? = null
    var chatId: Long = 0

    var msgId: Long = 0
    var oriMsgId: Long = 0
    var senderId: Long = 0
    var receiverId: Long = 0
    var isRead = false

    /**
     * Seconds; formatTimestamp multiplies by 1000 to get milliseconds.
     */
    var timestamp = 0
    var type = 3
    var content: String? = null
    var imgUrl: String? = null
    var itemId: String? = null
    var isDeleted = false

    var text: String? = null
    var previewText: String? = null

    var status = 0

    open val title: String?
        get() = null

    open var extra: Any? = null
    var preview: ChatMessageHighlightInfo? = null
    var url: String? = null

    /**
     * A blacklist-censored message shows the sensitive-content label instead of its text.
     */
    val displayContent: String?
        get() = if (isBlacklistCensored) {
            string(R.string.chat_sdk_msg_sensitive_intermediate)
        } else {
            text
        }

    // Falls back to the display content when no preview text is set
    val displayPreview: String?
        get() {
            var result = previewText
            if (TextUtils.isEmpty(previewText)) {
                result = displayContent
            }
            // The censor check runs last, so it overrides a set previewText as well as the
            // fallback.
            if (isBlacklistCensored) {
                result = string(R.string.chat_sdk_msg_sensitive_intermediate)
            }
            return result
        }

    // Weekday name within the last week, otherwise a country-specific date format
    val formatTimestamp: String?
        get() {
            // A non-positive timestamp yields null rather than a string.
            if (timestamp <= 0) return null
            val country = ChatSdkHelper.country
            val timeMillis = timestamp * 1000L
            val target = Calendar.getInstance()
            target.timeInMillis = timeMillis
            val now = Calendar.getInstance()
            val isSameYear = target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
            // Days are compared by day of year. Dates more than six days back, or later in the
            // same year, use the short date format. Example: today is day 100 and the message is
            // on day 95, so 95 > 93 and dayDiff is 5, giving a weekday name; day 93 fails the
            // check and gets the short format.
            val isWithinWeek = target.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR) - 7
            val dayDiff = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR)
            return if (isSameYear && isWithinWeek && dayDiff >= 0) {
                when (dayDiff) {
                    // Today and yesterday produce an empty string here.
                    0, 1 -> ""
                    else -> when (target.get(Calendar.DAY_OF_WEEK)) {
                        Calendar.SUNDAY -> string(R.string.chat_sdk_label_sunday)
                        Calendar.MONDAY -> string(R.string.chat_sdk_label_monday)
                        Calendar.TUESDAY -> string(R.string.chat_sdk_label_tuesday)
                        Calendar.WEDNESDAY -> string(R.string.chat_sdk_label_wednesday)
                        Calendar.THURSDAY -> string(R.string.chat_sdk_label_thursday)
                        Calendar.FRIDAY -> string(R.string.chat_sdk_label_friday)
                        Calendar.SATURDAY -> string(R.string.chat_sdk_label_saturday)
                        else -> ""
                    }
                }
            } else if (isSameYear) {
                val format = DateFormats.shortDateFormats[country]
                // The shared format objects are used only while holding the DateFormats.INSTANCE
                // lock; a country with no entry in the map gives an empty string.
                synchronized(DateFormats.INSTANCE) {
                    format?.format(timeMillis) ?: ""
                }
            } else {
                // Messages from another year use the long date format.
                val format = DateFormats.longDateFormats[country]
                synchronized(DateFormats.INSTANCE) {
                    format?.format(timeMillis) ?: ""
                }
            }
        }

    val isEdited: Boolean
        get() = false

    /**
     * Both censor flags are single bits of opt, tested on their own, so a message can carry
     * either, both or neither.
     */
    val isBlacklistCensored: Boolean
        get() = (opt and ChatMsgOpt.MSG_OPT_CENSORED_BLACKLIST.value) != 0

    val isWhitelistCensored: Boolean
        get() = (opt and ChatMsgOpt.MSG_OPT_CENSORED_WHITELIST.value) != 0

    /**
     * True when status is any of the 14 listed codes.
     */
    open val isSystemMessage: Boolean
        get() = status == 0 ||
            status == 104 ||
            status == 10000 ||
            status == 1 ||
            status == 1024 ||
            status == 18 ||
            status == 2203 ||
            status == 2017 ||
            status == 111 ||
            status == 2018 ||
            status == 112 ||
            status == 2019 ||
            status == 113 ||
            status == 1093
    /**
     * Needs isRead as well as one of 8 status codes, each of which also appears in the
     * isSystemMessage list.
     */
    open val isRecallable: Boolean
        get() = isRead &&
            (status == 0 ||
                status == 104 ||
                status == 10000 ||
                status == 1 ||
                status == 1024 ||
                status == 18 ||
                status == 2017 ||
                status == 2018)

    var opt = 0

    var deliverStatus = 0
    var preAction: Int = 0

    var exactTimestamp: Long = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ChatMessage {
        return super.clone() as ChatMessage
    }

    /**
     * text and previewText are compared only through displayContent and displayPreview, so two
     * blacklist-censored messages with different text still match on those fields, because both
     * show the same label.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage) return false

        if (msgId != other.msgId) return false
        if (oriMsgId != other.oriMsgId) return false
        if (timestamp != other.timestamp) return false
        if (type != other.type) return false
        if (content != other.content) return false
        if (imgUrl != other.imgUrl) return false
        if (itemId != other.itemId) return false
        if (exactTimestamp != other.exactTimestamp) return false
        if (isDeleted != other.isDeleted) return false
        if (displayContent != other.displayContent) return false
        if (displayPreview != other.displayPreview) return false
        if (title != other.title) return false
        if (status != other.status) return false
        if (extra != other.extra) return false
        if (opt != other.opt) return false
        if (preAction != other.preAction) return false
        if (deliverStatus != other.deliverStatus) return false
        if (preview != other.preview) return false
        if (url != other.url) return false
        if (isRead != other.isRead) return false
        if (senderId != other.senderId) return false
        if (receiverId != other.receiverId) return false
        if (localId != other.localId) return false
        if (chatId != other.chatId) return false
        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, so equal messages get equal hashes; 1231
     * and 1237 are the values Boolean.hashCode gives for true and false.
     */
    override fun hashCode(): Int {
        var result = msgId.hashCode()
        result = 31 * result + oriMsgId.hashCode()
        result = 31 * result + timestamp
        result = 31 * result + type
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        result = 31 * result + (itemId?.hashCode() ?: 0)
        result = 31 * result + (exactTimestamp.hashCode())
        result = 31 * result + (if (isDeleted) 1231 else 1237)
        result = 31 * result + (displayContent?.hashCode() ?: 0)
        result = 31 * result + (displayPreview?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + opt
        result = 31 * result + preAction
        result = 31 * result + deliverStatus
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + isRead.hashCode()
        result = 31 * result + senderId.hashCode()
        result = 31 * result + receiverId.hashCode()
        result = 31 * result + (localId?.hashCode() ?: 0)
        result = 31 * result + chatId.hashCode()
        return result
    }
}
