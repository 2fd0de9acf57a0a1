package com.dalveren.livechat.chatcore

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter
import com.dalveren.livechat.chatcore.view.ProxyActivity

/**
 * The navigator ChatBootstrap gives the presenter when React Native is not initialised. Pages open
 * through ProxyActivity, as the bubble's own clicks do: a url opens as the chat url (route 1);
 * without one, the feedback page of chatKey opens (route 3, the page the CSAT paths show).
 * tokenSuffix and channel are not read: ProxyActivity takes no extra for them.
 */
class ChatPageNavigator : ChatBotPresenter.ChatNavigator {

    override fun openPage(
        context: Context,
        chatKey: String?,
        tokenSuffix: String?,
        channel: String?,
        url: String?,
        entryPoint: String?
    ) {
        val intent = Intent(context, ProxyActivity::class.java)
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("KEY_JUMP_DES", 1)
            intent.putExtra("KEY_CHAT_APPRL", url)
        } else {
            intent.putExtra("KEY_JUMP_DES", 3)
            // ProxyActivity reads the KEY_RN_* keys when useChatBot is set, else KEY_RN_PARAMS.
            intent.putExtra("KEY_RN_CHAT_KEY", chatKey)
            intent.putExtra("KEY_RN_ENTRY_POINT", entryPoint)
            intent.putExtra("KEY_RN_PARAMS", chatKey)
        }
        // NEW_TASK lets the start succeed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }
}
