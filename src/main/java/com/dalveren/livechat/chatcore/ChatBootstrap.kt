/*
 * Starts the live chat floating bubble: initToken either requests a token or registers userId and
 * calls initChat, which builds the window controller, bubble view and presenter. State is shared
 * through this object's fields and the ChatManager singleton. Setup needs ChatManager.application
 * set first and runs under a lock on ChatManager.
 */
package com.dalveren.livechat.chatcore

import android.view.View
import androidx.appcompat.widget.ImageLoaderErrorLogger
import bolts.Task
import com.airbnb.lottie.model.animatable.LiveChatTrackingConfig
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.chatcommon.interfaces.TokenProvider
import com.dalveren.livechat.chatcommon.interfaces.UserService
import com.dalveren.livechat.chatcore.permission.OverlayPermissionChecker
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter
import com.dalveren.livechat.chatcore.util.AppEventBridge
import com.dalveren.livechat.chatcore.util.ChatInfoUtil
import com.dalveren.livechat.chatcore.util.EventTracker
import com.dalveren.livechat.chatcore.util.LiveChatPreferences
import com.dalveren.livechat.chatcore.util.UploadEventTask
import com.dalveren.livechat.chatcore.view.ChatBotView

object ChatBootstrap {

    @JvmField
    var initialized: Boolean = false
    /**
     * "-1" means no user id yet, and TokenRetryCallback keeps retrying while it holds this value.
     */
    @JvmField
    var userId: String = "-1"
    @JvmField
    var sdkConfig: LiveChatPreferences? = null

    @JvmStatic
    fun initToken() {
        // A missing config, storage map or key all yield an empty string, which sends control to
        // the else branch.
        var sdkParam = sdkConfig?.dataStorage?.get()?.get("sdkParam") ?: ""
        if(sdkParam.isNotEmpty()){
            ServiceRouter.getService(TokenProvider::class.java)?.getToken()
        }else{
            // no sdk parameter stored: register the user and set up the chat
            var uid = userId
            ServiceRouter.getService(UserService::class.java)?.updateUserId(uid)
            initChat()
        }
    }

    @JvmStatic
    fun initChat() {

        // The flag is set before setup runs, so only the first call does any work.
        if (!initialized) {
            initialized = true
            ChatManager.getInstance().let {
                // Locking the ChatManager instance keeps the check and set of csatPending atomic
                // among threads that lock on it.
                synchronized(it) {
                    val application = ChatManager.application
                    // Setup runs only while csatPending is false and the application is known;
                    // otherwise only the bubble-shown event is sent.
                    if (!it.csatPending && application != null) {
                        it.csatPending = true
                        EventTracker.getInstance().cache = LiveChatTrackingConfig(application)
                        val hasAccess = OverlayPermissionChecker.hasOverlayPermission(application)
                        val properties = JsonObject()
                        properties.addProperty("has_access", hasAccess)
                        // Uploads the overlay permission result as has_access on the background
                        // executor, so the caller does not wait for it.
                        Task.call(
                            UploadEventTask(
                                EventTracker.getInstance(),
                                "shopee_assistant_action_get_floating_access",
                                properties
                            ), Task.BACKGROUND_EXECUTOR
                        )

                        if (it.windowController == null) {
                            it.windowController = ChatWindowController()
                        }

                        val windowController = it.windowController!!
                        windowController.bubbleView = ChatBotView(application.getApplicationContext())
                        // The bubble starts hidden, and ChatManager receives its position changes
                        // and chatbot callbacks.
                        windowController.bubbleView!!.setVisibility(View.GONE)
                        windowController.bubbleView!!.setFloatViewPostionChangeListener(it)
                        windowController.bubbleView!!.setChatBotCallback(it)
                        it.presenter = ChatBotPresenter(windowController)
                        // The presenter checks session status using the stored entity for the
                        // current user id.
                        it.presenter!!.checkSessionStatus(it.getChatStore().getEntity(ChatInfoUtil.getCurrentUserId()))
                    } else {
                        AppEventBridge.sendFloatingBubbleShown()
                    }
                }
            }

            // without React Native initialised the presenter gets a navigator
            if (!ChatManager.getInstance().isRnInit) {
                // Without React Native init, the presenter gets a native navigator; with no
                // presenter, the navigator is dropped.
                val navigator = ChatPageNavigator()
                ChatManager.getInstance().let {
                    if (it.presenter != null) {
                        it.presenter!!.navigator = navigator
                    }
                }
            }
        }
    }

}
