/*
 * Runs one of three unrelated jobs, chosen by an integer type, and casts three untyped parameters
 * to what that job expects. Type 0 runs screenshot detection for the listener registered under the
 * monitor's current activity name. Type 1 renders a page with an engine. Any other value applies
 * one chat event to a cached chat entity. The chat path updates the entity's status and counter
 * and refreshes the bubble view when one exists. It then stores the entity for the current user
 * and asks the presenter for messages.
 */
package com.dalveren.addon.screenshot.impl

import android.net.Uri
import android.view.View
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.addon.screenshot.impl.ScreenshotMonitor.ScreenshotObserver
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.livechat.chatcore.ChatManager
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity
import com.dalveren.livechat.chatcore.entity.ResponseMessage
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter
import com.dalveren.livechat.chatcore.util.ChatBotAvatar
import com.dalveren.livechat.chatcore.util.ChatEventType
import com.dalveren.livechat.chatcore.util.ChatInfoUtil

/**
 * The parameters are cast without checks in run, so if the argument types do not match the type, a
 * ClassCastException is thrown when the runnable runs.
 */
class MultiEventRunnable(
    private val type: Int,
    private val param1: Any?,
    private val param2: Any?,
    private val param3: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // The parameter order is observer, nullable Uri, monitor. A null Uri is passed on
                // as it is, and the detector then stops after its permission check.
                val observer = param1 as ScreenshotObserver
                val uri = param2 as Uri?
                val screenshotMonitor = param3 as ScreenshotMonitor
                ScreenshotDetector.detectScreenshot(
                    observer.context,
                    observer.context.contentResolver,
                    uri,
                    screenshotMonitor.listeners[screenshotMonitor.getActivityName()],
                    screenshotMonitor.currentActivityName
                )
            }
            1 -> {
                val engine = param1 as DREEngine
                val page = param2 as NavPage
                val context = param3 as DREContext
                engine.render(page, context)
            }
            else -> {
                val presenter = param1 as ChatBotPresenter
                val data = param2 as ResponseMessage.MessagesBean?
                val chatEntity = param3 as ChatLocalCacheEntity?
                val content = data?.message
                // Returning here skips the store write and the message request at the end, so an
                // incomplete event leaves the cache unchanged.
                if (data == null || content == null || chatEntity == null) {
                    return
                }
                // Both queue events set status 30 and put the queue position in statusNum; the
                // message branch later discards that value.
                if (ChatEventType.CHATREQUESTSUCCESS.value == data.type) {
                    chatEntity.status = 30
                    chatEntity.statusNum = content.queuePosition.toLong()
                    val chatBot = presenter.chatWindowController.bubbleView
                    if (chatBot != null) {
                        chatBot.showQueueInfo(
                            chatEntity.statusNum,
                            chatEntity.queue_position_max
                        )
                    }
                    presenter.logInfo("Queuing: " + content.toJson())
                } else if (ChatEventType.QUEUEUPDATE.value == data.type) {
                    chatEntity.status = 30
                    chatEntity.statusNum = content.position.toLong()
                    val chatBot = presenter.chatWindowController.bubbleView
                    if (chatBot != null) {
                        chatBot.showQueueInfo(
                            chatEntity.statusNum,
                            chatEntity.queue_position_max
                        )
                    }
                    presenter.logInfo("Queue number Update: " + content.toJson())
                } else if (ChatEventType.CHATESTABLISHED.value == data.type) {
                    // Setting pendingRefresh here stops the message branch from showing a message
                    // count. The status refresh is posted 2000 ms later.
                    chatEntity.status = 40
                    chatEntity.statusNum = 0L
                    presenter.pendingRefresh = true
                    val chatBot = presenter.chatWindowController.bubbleView
                    if (chatBot != null) {
                        val cs = content.name
                        if (chatBot.context != null) {
                            chatBot.imageHelper.showAvatar(chatBot.headerImage, false)
                            chatBot.contentText.text = ChatBotAvatar.getFormattedString(R.string.chat_bot_join, cs)
                            chatBot.contentText.visibility = View.VISIBLE
                        }
                    }
                    ThreadManager2.getInstance().postDelayed(presenter.statusRefreshRunnable, 2000)
                    presenter.logInfo("CS agent joined: " + content.toJson())
                } else if (ChatEventType.CHATMESSAGE.value == data.type
                    || ChatEventType.AGENTTYPING.value == data.type
                    || ChatEventType.AGENTNOTTYPING.value == data.type
                ) {
                    // Coming from status 30, the counter holds a queue position, so it is zeroed
                    // before unread counts are added. Example: status 30 with statusNum 5 and
                    // unReadNum 2 ends at 2, while status 40 with statusNum 3 ends at 5.
                    if (chatEntity.status == 30) {
                        chatEntity.statusNum = 0L
                    }
                    chatEntity.status = 40
                    chatEntity.statusNum += content.unReadNum
                    if (!presenter.pendingRefresh) {
                        val chatBot = presenter.chatWindowController.bubbleView
                        if (chatBot != null) {
                            chatBot.showMessageCount(chatEntity.statusNum)
                        }
                    }
                    presenter.logInfo("New message received: " + content.toJson())
                } else if (ChatEventType.CHATEND.value == data.type) {
                    // Feedback is shown only when the chat had reached status 40. From any other
                    // status the event just closes the chat below.
                    if (chatEntity.status == 40) {
                        // With the chat bot in use, a reason of exactly "agent" shows CSAT as
                        // agent. Any other reason, including null, shows it as system.
                        if (ChatManager.getInstance().useChatBot) {
                            if ("agent" == content.reason) {
                                presenter.showCsat(presenter.sessionKey, "agent")
                                presenter.logInfo("Chat ended normally by agent and showing feedback: " + content.toJson())
                            } else {
                                presenter.showCsat(presenter.sessionKey, "system")
                                presenter.logInfo("Chat ended normally by system and showing feedback: " + content.toJson())
                            }
                        } else {
                            // This path looks up the entity by session key and sets showFeedback
                            // before requesting. While showFeedback stays true, a repeated end
                            // event skips the request.
                            val entity = presenter.getChatEntity(presenter.sessionKey)
                            presenter.enabled = false
                            if (entity != null && !entity.showFeedback) {
                                entity.showFeedback = true
                                entity.show = entity.statusNum != 0L
                                if (presenter.chatWindowController.bubbleView != null) {
                                    presenter.requestSessionInfo(4, "", "", "", "", "", "", false, false, "", false, "")
                                }
                            }
                        }
                    }
                    // Whatever the earlier status, an end event leaves the entity at status 50,
                    // with polling paused and the presenter disabled.
                    chatEntity.status = 50
                    presenter.pausePolling()
                    presenter.enabled = false
                    presenter.logError("Chat ended normally: " + content.toJson())
                } else if (ChatEventType.CHATREQUESTFAIL.value == data.type
                    || ChatEventType.AGENTDISCONNECT.value == data.type
                ) {
                    // Failed requests and agent disconnects close the chat the same way but never
                    // show feedback.
                    chatEntity.status = 50
                    chatEntity.show = chatEntity.statusNum != 0L
                    presenter.pausePolling()
                    presenter.enabled = false
                    presenter.logError("Chat ended with exception: " + content.toJson())
                }
                // Every type reaches this point, including types no branch matches; those are
                // stored unchanged and still followed by a message request.
                ChatManager.getInstance().getChatStore().putEntity(ChatInfoUtil.getCurrentUserId(), chatEntity)
                presenter.requestChatMessages()
            }
        }
    }
}
