/*
 * Adapts an OkHttp asynchronous callback to the listener: an IOException or a non-successful
 * status calls onError, while a successful response with a non-empty body passes the body text to
 * onSuccess.
 */
package com.dalveren.abt.net

import com.dalveren.abt.base.AbtRequester.RequestCallback
import com.dalveren.abt.AbtManager.AbtCallback

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * <p>
 * 描述：异步回调
 */
class ListenerCallback(callback: AbtCallback) : Callback {

    @JvmField
    val listener: RequestCallback?

    init {
        this.listener = callback
    }
    
    override fun onFailure(call: Call, e: IOException) {
        listener?.onError()
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val body = response.body
            val string = body?.string()
            // A successful response whose body is missing or empty notifies neither method.
            if (null != string && string.isNotEmpty()) {
                listener?.onSuccess(string)
            }
        } else {
            // The body is never read on this path, so closing releases the connection.
            response.close()
            listener?.onError()
        }
    }
}
