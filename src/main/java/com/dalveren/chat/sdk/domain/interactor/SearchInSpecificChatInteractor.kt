/*
 * Searches one conversation for a keyword and turns the response into a page of matching message
 * ids. Matched entries are parsed from JSON into MessageData, ordered by createTime then
 * messageId, and reduced to their ids. An unsuccessful or missing response gives Result.Empty.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.google.gson.Gson
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.ChatSearchRequest
import com.dalveren.chat.sdk.data.api.request.ChatSearchResponse
import com.dalveren.chat.sdk.data.api.request.MessageData
import com.dalveren.chat.sdk.data.utils.orNull
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import kotlinx.coroutines.CoroutineDispatcher

class SearchInSpecificChatInteractor(
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val chatApi: ChatApi
): BaseCoroutineInteractor<
        SearchInSpecificChatInteractor.SearchParams,
        SearchInSpecificChatInteractor.Result
        >(dispatcher) {
    override suspend fun onExecute(params: SearchParams): Result {
        // chatId is sent as a string, the page size is fixed at 20, the cursor is the offset, and
        // the single messageId fills bizIdList.
        val response: ChatSearchResponse? = chatApi.search(
            ChatSearchRequest(
            conversationId = "${params.chatId}",
            keyword = params.keyword,
            limit =  20,
            offset = params.cursor,
            bizIdList = listOf(params.messageId)
        )
        ).getOrNull()
        return if (response != null && response.isSuccess) {
            // A successful response is expected to carry data, and the null assertion throws
            // otherwise.
            with(response.data!!) {
                // Missing total and hasMore fall back to 0 and false, and hasCursor is true only
                // when the request was sent with a non-empty cursor.
                Result.Success(
                    keyword = params.keyword,
                    matchedMessageIds = matchedMessages?.map {
                        gson.fromJson(it, MessageData::class.java)
                    }?.sortedWith(compareBy(ByPrimaryKey, BySecondaryKey))
                        ?.map {
                            // requireNotNull, here and in both sort keys, throws
                            // IllegalArgumentException for a match missing messageId or
                            // createTime.
                            requireNotNull(it.messageId)
                        }
                        ?.orNull() ?: emptyList(),
                    totalCount = total ?: 0,
                    hasCursor = !params.cursor.isNullOrEmpty(),
                    nextCursor = nextOffset,
                    hasMore = hasMore ?: false
                )
            }
        } else {
            Result.Empty()
        }
    }

    class SearchParams(
        val messageId: Int,
        val keyword: String,
        var cursor: String?,
        val chatId: Long
    ) : BaseCoroutineInteractor.Params2(true)

    // compareBy orders by createTime first and uses messageId only to break ties, both ascending.
    private object ByPrimaryKey : Function1<MessageData, Long> {
        override fun invoke(p1: MessageData) = requireNotNull(p1.createTime)
    }

    private object BySecondaryKey : Function1<MessageData, Long> {
        override fun invoke(p1: MessageData) = requireNotNull(p1.messageId)
    }

    sealed class Result {
        class Empty : Result() {
            val text = ""
        }

        class Success(
            val keyword: String,
            val matchedMessageIds: List<Long>,
            val totalCount: Int,
            val hasCursor: Boolean,
            val nextCursor: String?,
            val hasMore: Boolean
        ) : Result()
    }
}
