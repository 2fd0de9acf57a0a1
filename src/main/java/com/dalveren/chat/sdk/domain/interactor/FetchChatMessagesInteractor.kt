/*
 * Declares an interactor run on the given dispatcher whose Data parameter holds a nullable
 * messages value and a makeRequest flag; onExecute asserts that messages is non-null and returns
 * Unit.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.mapper.SpxPayInAdvanceCoordinator
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import kotlinx.coroutines.CoroutineDispatcher

class FetchChatMessagesInteractor(
    dispatcher: CoroutineDispatcher,
    bizFetchChatMessageDataHelper: SpxPayInAdvanceCoordinator
) :
    BaseCoroutineInteractor<
            FetchChatMessagesInteractor.Data,
            Unit>(dispatcher) {
    override suspend fun onExecute(params: Data) {
        val newChat = LinkedHashSet<Any>()

        params.messages!!
    }

    /**
     * makeRequest defaults to false, and the base Params2 is always built with false for this
     * parameter type.
     */
    data class Data(
        val messages: Nothing?,
        val makeRequest: Boolean = false
    ) : BaseCoroutineInteractor.Params2(false)
}
