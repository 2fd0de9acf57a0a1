/*
 * Passes the result of a data tracker upload on to an optional UploadCallback. Every HTTP
 * response, successful or not, goes to onComplete. A transport failure is turned into an Exception
 * for onException. With a null callback, both outcomes are dropped apart from the log.
 */
package com.dalveren.iv.utils.network

import com.dalveren.iv.utils.DataTrackerUploader
import com.dalveren.iv.utils.EnvironmentConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.UploadCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback2(_callback: UploadCallback?) : Callback<ResponseBody> {
    private val callback: UploadCallback? = _callback
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Logging happens only in non-live environments, and the callback is notified either way.
        if (EnvironmentConfig.isNonLive()) IvLogger.log(null, "IV_DATA_TRACKER", "onResponse: $response")

        if (callback != null) {
            // This also runs for non-2xx responses, so the listener has to check the status
            // itself.
            callback.onComplete(response)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (callback != null) {
            // Only the throwable's message text is carried into the new Exception.
            val exception = Exception("request error :${t.message}")
            callback.onException(exception)
        }
    }
}
