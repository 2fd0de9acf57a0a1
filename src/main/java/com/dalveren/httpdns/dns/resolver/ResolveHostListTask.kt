/*
 * Runnable that sends one batch resolve request prepared by HostResolverV2.sendRequest and reports
 * the outcome back to that resolver. run builds a JSON POST with every non-null header and
 * enqueues it asynchronously, so it returns before any response arrives. On an IOException the
 * hosts are cleared from in-progress and then retryResolve is called with the same retry count. On
 * a response, only a 200 body reaches handleResponse, and the hosts are cleared whatever the
 * outcome.
 */
package com.dalveren.httpdns.dns.resolver

import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import com.dalveren.httpdns.network.HttpDnsHeaders
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import text.LogHelper

internal class ResolveHostListTask(
    val resolver: HostResolverV2,
    val url: String,
    val headers: HashMap<String, String?>,
    val postBody: String,
    val hostList: List<String>,
    val retryTimes: Int
): Runnable {

    override fun run() {
        // Tracing is only recorded when running on the main thread
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/httpdns/dns/resolver/HostResolverV2\$resolveHostListRequest\$2", "runnable")
        }
        val request = Request.Builder().url(url).apply {
            headers.forEach {
                // Headers with null values are left out.
                val value = it.value ?: return@forEach
                addHeader(it.key, value)
            }
        }.post(RequestBody.create("application/json".toMediaTypeOrNull(), postBody)).build()

        val client = HttpDnsHeaders.sharedClient

        client?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                resolver.clearInProgress(hostList)
                LogHelper.stopDnsSync(HostResolverV2.TAG, "request domain resolve failure, retryTimes[${retryTimes}] requestUrl:$url  post body: $postBody  thread[" + Thread.currentThread().id + "] serverIPIndex [" + retryTimes + "] exception message:" + e.message)
                resolver.retryResolve(retryTimes, hostList)
            }

            override fun onResponse(call: Call, resp: Response) {
                try {
                    // Non-200 responses skip both handleResponse and retryResolve.
                    if (resp.code == 200) {
                        resp.body?.string()?.let {
                            LogHelper.startDnsSync(HostResolverV2.TAG, "Call resolve api retryTimes[$retryTimes]\n$url\nPostBody:$postBody \nHttpResponse:$it")
                            resolver.handleResponse(it)
                        }
                    }
                } finally {
                    // The finally block closes the response and clears the hosts even if reading
                    // the body or handleResponse throws.
                    resp.close()
                    resolver.clearInProgress(hostList)
                }
            }
        })
        // Tracing ends right after enqueueing, so it covers request setup and not the network
        // round trip.
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/httpdns/dns/resolver/HostResolverV2\$resolveHostListRequest\$2", "runnable")
        }
    }
}
