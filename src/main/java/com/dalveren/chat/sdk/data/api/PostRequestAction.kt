/*
 * Callable action that sends one POST to the chat API, with the request serialized to JSON by the
 * API's Gson.
 */
package com.dalveren.chat.sdk.data.api

import com.dalveren.chat.sdk.HttpMethod
import com.dalveren.chat.sdk.RequestBody2

class PostRequestAction(
    private val api: BizChatApiImpl,
    private val path: String,
    private val request: Any?
) : () -> String {
    override fun invoke(): String {
        val networkManager = api.networkManager
        // An apiPath of "v1" and a path of "msg" give "v1/msg".
        val url = api.apiPath + "/" + path
        val bodyJson = api.gson.toJson(request)
        val body = RequestBody2.JsonBody(bodyJson)
        networkManager.request(url, HttpMethod.POST, body)

        // The sender's result is dropped, so a caller gets an empty string back.
        return ""

    }
}
