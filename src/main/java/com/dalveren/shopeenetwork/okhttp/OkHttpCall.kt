/*
 * Wraps an OkHttp Call as an HttpRequestBase built from the call's own request, and runs it
 * asynchronously through the Firebase Performance enqueue wrapper. Callbacks receive this wrapper
 * instead of the raw Call.
 */
package com.dalveren.shopeenetwork.okhttp

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.shopeenetwork.common.http.HttpCallback2
import com.dalveren.shopeenetwork.common.http.HttpRequestBase
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException

class OkHttpCall(okHttpCall: Call) : HttpRequestBase(okHttpCall.request().toHttpRequest()) {
    var call: Call = okHttpCall

    constructor(okHttpClient: OkHttpClient, okHttpRequest: okhttp3.Request) : this(okHttpClient.newCall(okHttpRequest))

    fun enqueue(callback: HttpCallback2) {
        FirebasePerfOkHttpClient.enqueue(call, object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onFailure(this@OkHttpCall, e)
            // The raw response is wrapped in OkHttpResponse before it is handed on.
            override fun onResponse(call: Call, response: Response) = callback.onResponse(this@OkHttpCall, OkHttpResponse(response))
        })
    }



}
