/*
 * Keeps chat state in step with LiveChatInterventionListener callbacks. Start resets the chat user
 * to "-1", hides the chat window, clears the presenter's session fields when the current user
 * reads as "-1", and clears TokenHolder. Success switches to a new user id and reinitialises the
 * token only if the id changed. Error applies a language and re-attaches the chat window when it
 * is visible. ChatBootstrap.userId and the routed UserService are always set together.
 */
package com.dalveren.app.sdk.livechat

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.chatcommon.interfaces.UserService
import com.dalveren.livechat.chatcore.ChatBootstrap
import com.dalveren.livechat.chatcore.ChatManager
import com.dalveren.livechat.chatcore.token.TokenHolder
import com.dalveren.livechat.chatcore.util.ChatInfoUtil

class LiveChatSdkFacade : LiveChatInterventionListener {

    override fun onInterventionStart() {
        // User logout
        AppLogger.debug("[LiveChatSdkFacade] userDidLogout")

        ChatBootstrap.userId = "-1"
        ServiceRouter.instance.getService(UserService::class.java)?.setUserId("-1")

        val chatManager = ChatManager.getInstance()
        chatManager.presenter?.apply {
            hideChatWindow()
            logInfo("hide chat popup")
        }
        chatManager.presenter?.apply {
            // Session fields are cleared only when ChatInfoUtil reports "-1" as the current user.
            // This depends on the reset above having taken effect.
            if ("-1" == ChatInfoUtil.getCurrentUserId()) {
                sessionKey = null
                tokenSuffix = null
                sessionId = null
            }
            // Runs whether or not the fields were cleared, using the store entity for whatever
            // user id ChatInfoUtil now returns.
            checkSessionStatus(chatManager.chatStore.getEntity(ChatInfoUtil.getCurrentUserId()))
        }

        TokenHolder.clear()

    }

    override fun onInterventionSuccess(userId: String) {
        AppLogger.debug("[LiveChatSdkFacade] userDidLogin: $userId")

        // A repeated callback for the user already set does nothing, so the token is not
        // reinitialised again for the same id.
        if (userId != ChatBootstrap.userId) {
            ChatBootstrap.userId = userId
            ServiceRouter.instance.getService(UserService::class.java)?.setUserId(userId)
            ChatBootstrap.initToken()
        }
    }

    override fun onInterventionError(language: String) {
        AppLogger.debug("[LiveChatSdkFacade] userDidChangeLanguage: $language")

        ChatManager.getInstance().setLanguage(language)
        ChatManager.getInstance().presenter?.chatWindowController?.let {
            // This return leaves the whole method. A hidden window keeps the new language and is
            // not touched.
            if (!it.shown) {
                return
            }
            // The window is removed and then shown again on the activity after setLanguage, rather
            // than being left in place.
            it.removeView()
            it.showOnActivity()
        }
    }

}
