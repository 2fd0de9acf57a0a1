/*
 * Looks up the stored record for one conversation id through the message repository and returns it
 * untyped, so callers must cast it themselves.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetConvInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: MessageRepository
) : BaseCoroutineInteractor<BaseCoroutineInteractor.Params2, Any?>(dispatcher) {

    override suspend fun onExecute(params: BaseCoroutineInteractor.Params2): Any? {

        // Any Params2 that is not a GetConvParams fails this cast with a ClassCastException.
        return (params as GetConvParams).run {
            repository.getMessage(convId)
        }
    }

    data class GetConvParams(val convId: Long) : BaseCoroutineInteractor.Params2() {
        override fun toString(): String = "Data(convId=$convId)"
    }
}
