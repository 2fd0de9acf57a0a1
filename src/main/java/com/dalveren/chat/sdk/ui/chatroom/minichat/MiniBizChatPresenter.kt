package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.app.Activity
import android.content.Intent
import com.dalveren.app.sdk.chat.bizchat.NewBizChatActivity
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter

/**
 * Presenter of the bottom-sheet mini chat: which conversation it shows, the host told when the
 * sheet is minimized, and the way from the mini chat to the full chat page. The mark-as-read and
 * mark-as-unread interactors are the ones the chat SDK's components build for it.
 */
class MiniBizChatPresenter(
    private val markAsUnreadBizChatInteractor: MarkAsUnreadBizChatInteractor,
    private val markAsReadBizChatInteractor: MarkAsReadBizChatInteractor
) : BaseCoroutinePresenter<MiniChatView>() {

    var businessId: Int = 0
    var conversationId: Long = 0L
    var convoUserId: Long = 0L

    /**
     * Set by the host of the mini chat before the header can be tapped.
     */
    lateinit var mMiniChatStateChangeListener: MiniChatStateChangeListener

    interface MiniChatStateChangeListener {
        /** The sheet went back to its waiting bar. */
        fun onMinimized()
    }

    /**
     * Opens this conversation in the full chat page, with the extras NewBizChatActivity reads.
     */
    fun gotoConvoPage(activity: Activity) {
        val intent = Intent(activity, NewBizChatActivity::class.java)
            .putExtra("EXTRA_BIZ_ID", businessId)
            .putExtra("EXTRA_CONV_ID", conversationId)
        activity.startActivity(intent)
    }
}
