/*
 * Runs one resolve request built by HostResolverV1 on the shared OkHttp client and reports the
 * outcome back to it. run copies the non-null headers, then enqueues the call, so the callbacks
 * run later on OkHttp's threads. A network failure releases the in-progress marks and asks the
 * resolver to retry. An HTTP 200 with a body goes to handleResponse, and the marks are then
 * released in every case. Any other status neither retries nor downgrades.
 */
package com.dalveren.httpdns.dns.resolver

import com.dalveren.httpdns.network.HttpDnsHeaders
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import text.LogHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.util.HashMap

class ResolveRequestTask(private val resolver: HostResolverV1,
                         private val requestUrl: String,
                         private val headers: HashMap<String, String?>,
                         private val hostList: List<String>,
                         private val retryTimes: Int
                         ) : Runnable {

  override fun run() {
    val builder: Request.Builder = Request.Builder().url(requestUrl)
    for (key in headers.keys) {
      headers[key]?.let {
        builder.addHeader(key,it)
      }
    }

    val request = builder.build()

    // With no shared client, nothing is enqueued and neither callback runs.
    val call = HttpDnsHeaders.sharedClient?.newCall(request)
    call?.enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        // The marks are cleared before retryResolve because the resend passes through canRequest,
        // which refuses a single host still marked in progress.
        resolver.clearInProgress(hostList)
        LogHelper.stopDnsSync("HostResolverV1",
          "request domain resolve failure, retryTimes[$retryTimes] requestUrl:" + requestUrl + "  thread[" + Thread.currentThread().id + "] serverIPIndex [" + retryTimes + "] exception message:" + e.message)
        resolver.retryResolve(retryTimes, hostList)
      }

      @Throws(IOException::class)
      override fun onResponse(call: Call, response: Response) {
        try {
          // use closes the response in every case. The finally block releases the marks even if
          // reading the body or handleResponse throws, and it runs after the cache has been
          // updated.
          response.use {
            if (response.code == HttpURLConnection.HTTP_OK) {
              val cBody = response.body?.string()
              if (cBody != null) {
                LogHelper.startDnsSync("HostResolverV1",
                  String.format(
                    "Response -> domain retryTimes[" + retryTimes + "] resolve  \nurl:%s \n%s",
                    requestUrl,
                    "resolve domain response data:" + cBody))
                resolver.handleResponse(cBody)
              }
            }
          }
        } finally {
          resolver.clearInProgress(hostList)
        }
      }
    })
  }

}
