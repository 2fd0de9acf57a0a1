/*
 * Calls the chat API's config fetch, ignores what it returns and completes with Unit.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import kotlinx.coroutines.CoroutineDispatcher

class ReportPNToggleInteractor(
    private val bizChatApi: ChatApi,
    dispatcher: CoroutineDispatcher
) : BaseCoroutineInteractor<ReportPNToggleInteractor.Params, Unit>(dispatcher) {

    override suspend fun onExecute(params: Params) {
        bizChatApi.getChatConfig()
    }


    /**
     * Params holds no data and passes false to Params2, like the other interactors' params.
     */
    class Params protected constructor() : Params2(false)

}
