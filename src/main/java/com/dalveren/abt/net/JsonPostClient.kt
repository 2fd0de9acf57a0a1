package com.dalveren.abt.net

import com.dalveren.abt.base.AbtRequester
import com.dalveren.abt.AbtManager.AbtCallback

import java.util.concurrent.TimeUnit

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * <p>
 * 描述：JsonPost请求
 * </p>
 */
class JsonPostClient : AbtRequester {

    @JvmField
    var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * 发起post请求
     *
     * @param url     请求的地址
     * @param headers 设置headers
     * @param map     设置参数
     * @param listener 回调，异步请求用
     */
    override fun request(
        url: String,
        headers: HashMap<String, String>,
        map: HashMap<String, *>,
        listener: AbtCallback
    ) {
        // Throws if a header name or value is null or holds illegal characters.
        val headerObj = headers.toHeaders()

        val jsonObject = JSONObject()
        val keySet = map.keys
        // Values are written as given: a string stays a JSON string, so {"n" -> "5"} sends
        // {"n":"5"}, not a number.
        for (key in keySet) {
            val value = map[key]
            jsonObject.put(key, value)
        }

        // With no charset given, OkHttp encodes as UTF-8 and appends charset=utf-8.
        val requestBody =
            RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())

        val request = Request.Builder().url(url).headers(headerObj).post(requestBody).build()

        //异步请求
        client.newCall(request).enqueue(ListenerCallback(listener))
    }

}
