/*
 * Fetches pay-in-advance card action data for batches of message order ids and caches the results
 * by message id. onExecute removes duplicate message ids and runs fetch in a child coroutine, and
 * coroutineScope waits for that child before returning. fetch skips ids already in
 * chatSessionCache.seenIds and sends one batch request. It stores each returned entry in
 * payInAdvanceStore, then marks the requested ids as seen so later calls do not request them
 * again.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.BatchGetSPXDeliveryCardActionRequest
import com.dalveren.chat.sdk.data.api.request.OrderIDListData
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder
import com.dalveren.chat.sdk.domain.data.SeenIdsCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class FetchSpxPayInAdvanceDataInteractor(
    dispatcher: CoroutineDispatcher,
    private val chatApi: ChatApi,
    private val chatSessionCache: SeenIdsCache,
    bizChatAppSessionCache: ConcurrentSetHolder,
    private val bizChatSpxPayInAdvanceStore: BizChatSpxPayInAdvanceStore
) : BaseCoroutineInteractor<FetchSpxPayInAdvanceDataInteractor.FetchSpxPayInAdvanceParams, Unit>(dispatcher) {

    data class FetchSpxPayInAdvanceParams(
        val msgOrdersData: List<MsgOrdersData>
    ) : BaseCoroutineInteractor.Params2(false) {
        data class MsgOrdersData(val msgId: String, val orderIds: List<String>)
    }

    override suspend fun onExecute(params: FetchSpxPayInAdvanceParams) {
        coroutineScope {
            // distinctBy keeps only the first entry for each msgId, so for [(a,[1]), (a,[2])] only
            // (a,[1]) is requested.
            val distinctData = params.msgOrdersData.distinctBy { it.msgId }
            launch {
                fetch(distinctData)
            }
        }
    }

    private suspend fun fetch(msgOrdersData: List<FetchSpxPayInAdvanceParams.MsgOrdersData>) {
        // skip messages that were already fetched
        val effectiveRequests = msgOrdersData.toList().filter {
            !chatSessionCache.seenIds.contains(it.msgId)
        }

        if (effectiveRequests.isEmpty()) {
            return
        }

        val requestItems = effectiveRequests.map {
            // toLong throws NumberFormatException on a non-numeric order id, which ends fetch
            // before any request is sent.
            OrderIDListData(it.msgId, it.orderIds.map { id -> id.toLong() })
        }

        val requestParams = BatchGetSPXDeliveryCardActionRequest(requestItems)

        val response = chatApi.getChatDetail(requestParams).getOrNull()

        // Returning here leaves the ids unmarked, so a later call requests them again.
        if (response == null || !response.isSuccess()) {
            return
        }

        response.data?.spxDeliveryCardActionDataList?.let { dataList ->
            dataList.mapNotNull {
                // Entries without a msgId are dropped because the store is keyed by it.
                val msgId = it.msgId ?: return@mapNotNull null

                return@mapNotNull msgId to it
            }.takeIf { it.isNotEmpty() }?.let {
                bizChatSpxPayInAdvanceStore.payInAdvanceStore.putAll(it)
            }
        }

        val idList = effectiveRequests.map {
            it.msgId
        }
        // This is reached only after a successful response, and it marks every requested id as
        // seen even if the response held no entry for it.
        chatSessionCache.seenIds.addAll(idList)
    }
}
