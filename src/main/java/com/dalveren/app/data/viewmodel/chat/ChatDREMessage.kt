/*
 * Supplies the data a DRE chat card asks for through DreCardDataProvider, mostly by returning the
 * mutable fields set on it and fixed defaults elsewhere. The card can switch replies on or off
 * through updateNativeData. Equality and hashing rest only on nativeData and that reply flag, so
 * two messages with the same payload and flag compare equal whatever their ids or sizes.
 */
package com.dalveren.app.data.viewmodel.chat

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.dre.container.DREChatCardManager
import com.dalveren.app.ui.chat.model.DREUpdateNativeData
import com.dalveren.app.ui.chat.model.DREUpdateReplyData
import com.dalveren.app.ui.chat.model.UpdateType
import com.dalveren.chat.sdk.domain.model.MenuExecuteData
import com.dalveren.chat.sdk.dre.DreCardDataProvider
import com.dalveren.leego.dre.base.log.Logs
import com.squareup.wire.Message

class ChatDREMessage : DreCardDataProvider {

    private val TAG = "ChatDRECMessage"

    /**
     * Callers set these fields, and the matching getters hand them back unchanged.
     */
    var renderNodeId: String? = null
    var nativeData: String? = null
    var renderCacheData: String? = null
    var viewHeight: Int = 0
    var viewWidth: Int = 0
    var refId: Long = 0
    var useRefId: Boolean = false
    var localSelfJson: String? = null
    var nativeContent: Message? = null
    /**
     * Replies start on until a caller or updateNativeData turns them off.
     */
    var enableReply: Boolean = true

    /**
     * This is the id the card sees: getDREMessageId returns it, and refStr is its decimal text.
     */
    val ref: Long get() = refId
    val refStr: String get() = ref.toString()

    override fun getDRENativeData(): String? {
        return nativeData
    }

    override fun getDREChatMsgJson(): String? {
        return null
    }

    override fun getDRELocalSelfJson(): String? {
        return localSelfJson
    }

    override fun getDREMessageId(): Long {
        return ref
    }

    override fun getDREViewWidth(): Int {
        return viewWidth
    }

    override fun getDREViewHeight(): Int {
        return viewHeight
    }

    override fun getDRERenderNodeId(): String? {
        return renderNodeId
    }

    override fun getDREIsFirstMessageInGroup(): Boolean {
        return false
    }

    override fun getDREChatLabelType(): Int {
        return 0
    }

    override fun getDRETime(): Int {
        return 0
    }

    override fun setMenuExecuteData(menuExecuteData: MenuExecuteData?) {

    }

    override fun getDRERenderCacheData(): String? = renderCacheData

    open fun getDREHintText(): String? {
        return null
    }

    fun getDREEnableReply(): Boolean {
        return enableReply
    }

    /**
     * Applies a native-data update that the card sent: UPDATE_REPLY (by its ordinal) sets whether
     * replies are on from the update's data, a missing enableReplyAction turning them off. Other
     * event types change nothing.
     */
    fun updateNativeData(data: DREUpdateNativeData) {
        // Comparing against the ordinal ties the incoming number to the declaration order of
        // UpdateType.
        if (data.eventType != UpdateType.UPDATE_REPLY.ordinal) {
            return
        }
        // The data comes as a JSON text or as the object Gson decoded it to.
        val json = data.data as? String ?: Gson().toJson(data.data)
        // Gson yields null for the text "null" or an empty string, and the early return then
        // leaves enableReply as it was.
        val replyData = Gson().fromJson(json, DREUpdateReplyData::class.java) ?: return
        enableReply = replyData.enableReplyAction ?: false
    }

    /**
     * Returns the empty JSON object text "{}" even when no DRE container is found for the context,
     * a case that is only logged. Any throwable is logged, reported as non-fatal and turned into a
     * null result.
     */
    override fun initCardProperty(context: Context): String? {
        return try {
            if (DREChatCardManager.getDREContainer(context) == null) {
                Logs.d(TAG, "initCardProperty dreContainer is null, context=$context")
            }
            JsonObject().toString()
        } catch (e: Throwable) {
            Logs.d(TAG, "initCardProperty failed", e)
            LuBanMgr.getNonFatalTracker().reportException(e)
            null
        }
    }

    open fun getDREIsRemote(): Boolean {
        return false
    }

    open fun getDRELocalBizMsg(): Any? {
        return null
    }

    override fun getDREMessageType(): Int {
        return 0
    }

    open fun getDREPreviewText(): CharSequence? {
        return null
    }

    open fun getDREPreviewTextPrefix(): String? {
        return null
    }

    open fun getDRETextToCopy(): String? {
        return null
    }

    open fun isDREShowTail(): Boolean {
        return false
    }

    open fun isCustomTimestampPosition(): Boolean {
        return true
    }

    open fun getQuoteImageUrl(): String? {
        return null
    }

    open fun getQuoteDesc(): String? {
        return null
    }

    open fun getDREIsShowTail(): Boolean {
        return false
    }

    open fun getDRELinkUrl(): String? {
        return null
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatDREMessage) return false
        if (other.nativeData != nativeData) return false
        if (other.getDREEnableReply() != getDREEnableReply()) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the payload hash with the same 1231 and 1237 values that Java's Boolean.hashCode
        // uses, so messages that are equal by equals hash alike. A null nativeData counts as 0.
        return (nativeData?.hashCode() ?: 0) * 31 + (if (enableReply) 1231 else 1237)
    }
}
