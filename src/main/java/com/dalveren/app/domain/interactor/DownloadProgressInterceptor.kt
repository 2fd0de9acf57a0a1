/*
 * Network interceptor that swaps each response body for a ProgressResponseBody2, so reading the
 * body fires downloadProgressEvent with this URL and the progress value.
 */
package com.dalveren.app.domain.interactor

import com.dalveren.app.util.EventBusHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to get download progress.
 */
class DownloadProgressInterceptor(private val interactor: FileDownloadInteractor,
                                  private val url: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        return originalResponse.newBuilder().body(
                FileDownloadInteractor.ProgressResponseBody2(originalResponse.body!!) { progress ->
                    with(EventBusHelper.getBus().downloadProgressEvent) {
                        data = StringIntPair(url, progress)
                        fire()
                    }
                }).build()


    }

}
