package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.view.View
import com.dalveren.chat.sdk.ui.chatroom.BaseBizChatActivity

/**
 * The chat page shown as a bottom sheet over the screen that opened it: the chat room sits in a
 * MiniChatView, and minimizing the sheet closes the page. Reads the same extras as
 * NewBizChatActivity, which MiniBizChatPresenter.gotoConvoPage opens with them.
 */
class MiniBizChatActivity : BaseBizChatActivity(), MiniBizChatPresenter.MiniChatStateChangeListener {

    private val bizIdExtra by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("EXTRA_BIZ_ID", 0) }
    private val conversationId by lazy(LazyThreadSafetyMode.NONE) { intent.getLongExtra("EXTRA_CONV_ID", 0) }
    private val jumpMessageId by lazy(LazyThreadSafetyMode.NONE) { intent.getLongExtra("EXTRA_JUMP_MSG_ID", 0) }
    private val orderId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("EXTRA_ORDER_ID") }
    private val redirectSource by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("EXTRA_REDIRECT_SOURCE", 0) }
    private val highlightKeyword by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("EXTRA_INITIAL_HIGHLIGHT_KEYWORD")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        if (intent.hasExtra("EXTRA_SHOP_ID")) intent.getLongExtra("EXTRA_SHOP_ID", 0) else null
    }
    private val convoUserId by lazy(LazyThreadSafetyMode.NONE) { intent.getLongExtra("EXTRA_CONVO_USER_ID", 0) }

    /**
     * The sheet around the chat room; null until the content layout is made.
     */
    var chatView: MiniChatView? = null
        private set

    override val layoutId: Int get() = bizIdExtra
    override val bizId: Long get() = conversationId
    override val convId: Long? get() = jumpMessageId
    override val subtitle: String? get() = orderId
    override val title: String? get() = highlightKeyword
    override val targetId: Long? get() = shopId
    override val footerRes: Int get() = redirectSource
    override val themeRes: Int get() = 0

    override fun createContentLayout(): View {
        val chatRoom = super.createContentLayout() as com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
        val sheet = MiniChatView(this, chatRoom, bizIdExtra, conversationId, convoUserId)
        sheet.mPresenter.mMiniChatStateChangeListener = this
        chatView = sheet
        return sheet
    }

    override fun onMinimized() {
        finish()
    }
}
