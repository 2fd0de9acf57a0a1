/*
 * Chat screen built on BaseBizChatActivity that takes its configuration from the launching
 * Intent's extras and hands it to the base class through overridden properties. Each extra is read
 * lazily on first use and then cached. Absent number extras become 0, absent strings become null,
 * and an absent shop id becomes null.
 */
package com.dalveren.app.sdk.chat.bizchat

import android.content.Context
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.chatroom.BaseBizChatActivity

class NewBizChatActivity : BaseBizChatActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these values are expected to be first read on a
     * single thread. Once a value is cached, a later replacement of the Intent is not seen.
     */
    private val bizIdExtra by lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("EXTRA_BIZ_ID", 0) }
    private val conversationId by lazy(LazyThreadSafetyMode.NONE) {
        intent.getLongExtra(
            "EXTRA_CONV_ID",
            0
        )
    }
    private val jumpMessageId by lazy(LazyThreadSafetyMode.NONE) {
        intent.getLongExtra(
            "EXTRA_JUMP_MSG_ID",
            0
        )
    }
    private val orderId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("EXTRA_ORDER_ID") }
    private val redirectSource by lazy(LazyThreadSafetyMode.NONE) {
        intent.getIntExtra(
            "EXTRA_REDIRECT_SOURCE",
            0
        )
    }
    private val highlightKeyword by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("EXTRA_INITIAL_HIGHLIGHT_KEYWORD")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        // hasExtra is checked because getLongExtra returns the default for a missing key. So no
        // extra gives null, while a stored 0 gives 0L.
        if (intent.hasExtra("EXTRA_SHOP_ID"))
            intent.getLongExtra("EXTRA_SHOP_ID", 0) else null
    }

    private val defaultBizId by lazy(LazyThreadSafetyMode.NONE) { 0 }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        com.google.android.play.core.splitcompat.a_2.a(this)
    }

    override fun onChatStart() {
        ChatSdkHelper.enabledBizIds
    }

    override fun onChatStop() {
        intent.getStringExtra("EXTRA_ORDER_ID")
        ChatSdkHelper.enabledBizIds
        layoutId
    }

    override fun onChatReset() {
        ChatSdkHelper.enabledBizIds
        layoutId
    }

    /**
     * Reports the EXTRA_BIZ_ID extra as the layout id, or 0 when the Intent lacks it.
     */
    override val layoutId: Int get() {
        return bizIdExtra
    }

    override val bizId: Long get() = conversationId

    override val convId: Long? get() = jumpMessageId

    override val subtitle: String? get() {
        return orderId
    }

    override val title: String? get() {
        return highlightKeyword
    }

    override val targetId: Long? get() {
        return shopId
    }

    override val footerRes: Int get() {
        return redirectSource
    }

    override val themeRes: Int get() {
        return defaultBizId
    }

    // No actions are handled by this screen.
    override fun setName(actionKey: String) {
    }
}
