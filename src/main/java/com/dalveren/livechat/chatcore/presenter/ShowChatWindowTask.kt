package com.dalveren.livechat.chatcore.presenter

import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity

/**
 * Posted to the main thread by ChatBotPresenter.showChatWindow once the window kind is chosen. The
 * bubble shows the queue position while the session queues (status 30), else the unread count;
 * then the window is attached (to the current activity, or as a system window) and made visible.
 */
internal class ShowChatWindowTask(
    private val presenter: ChatBotPresenter,
    private val entity: ChatLocalCacheEntity
) : Runnable {

    override fun run() {
        val controller = presenter.chatWindowController
        val bubbleView = controller.bubbleView ?: return
        if (entity.status == 30) {
            bubbleView.showQueueInfo(entity.statusNum, entity.queue_position_max)
        } else {
            bubbleView.showMessageCount(entity.statusNum)
        }
        controller.showOnActivity()
        controller.showView()
    }
}
