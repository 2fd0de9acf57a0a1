package okhttp3

import android.os.SystemClock

/**
 * The app's OkHttp builder calls that the served OkHttp lacks, written over its public builder.
 */

/**
 * Marks the client as one for public (release) builds. The served OkHttp has no other mode, so the
 * builder is returned as it stands.
 */
fun OkHttpClient.Builder.forPublic(forPublic: Boolean): OkHttpClient.Builder = this

/**
 * Times each call through all of the client's interceptors (the timer runs first) and tells the
 * listener the call's request id (its HttpRequestTag's, "" without one) and the cost as
 * {"total_duration":ms,"detail":[]}, once the call has its response or has failed.
 */
fun OkHttpClient.Builder.addInterceptorMetricsListener(listener: InterceptorMetricsListener): OkHttpClient.Builder {
    interceptors().add(0, Interceptor { chain ->
        val start = SystemClock.elapsedRealtime()
        try {
            chain.proceed(chain.request())
        } finally {
            val requestId = chain.request().tag(HttpRequestTag::class.java)?.requestID ?: ""
            listener.onInterceptorFinish(requestId, "{\"total_duration\":${SystemClock.elapsedRealtime() - start},\"detail\":[]}")
        }
    })
    return this
}
