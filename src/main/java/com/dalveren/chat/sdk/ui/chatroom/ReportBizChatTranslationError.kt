/*
 * Reports a translation error through the presenter's interactor. It then posts a success toast
 * only when the result holds a MessageFetchRequest.FetchOlder, and an error toast otherwise,
 * including on failure.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.domain.interactor.MessageFetchRequest
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.image.showNoticeToast

internal class ReportBizChatTranslationError(
    private val presenter: BizChatPresenter,
    private val message: ChatRoomMessage?
) : Action {

    override suspend fun invoke() {
        // Throws NullPointerException when no message was given, before anything is reported.
        message!!
        val result =
            presenter.reportBizChatTranslationErrorInteractor.execute(
                0L,
                0,
                0L,
                presenter.chatInfo
            )
        if (result.getOrNull() is MessageFetchRequest.FetchOlder) {
            // Posted to the main handler so the toast is shown on the main thread.
            ChatSdkHelper.mainHandler
                .post(showNoticeToast("", R.drawable.chat_sdk_ic_notice_successful))
        } else {
            ChatSdkHelper.mainHandler
                .post(showNoticeToast("", R.drawable.chat_sdk_ic_notice_error))
        }
    }
}
