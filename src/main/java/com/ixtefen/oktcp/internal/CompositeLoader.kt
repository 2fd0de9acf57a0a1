package com.ixtefen.oktcp.internal

import com.google.android.exoplayer2.source.j0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.okhttpclient.PlainOkHttpClient
import com.dalveren.app.network.util.NetworkClientProvider
import com.dalveren.app.util.ShopeeCookieJar
import com.dalveren.arch.network.ShopeeNetworkClient
import okhttp3.OkHttpClient
import retrofit2.e0

/**
 * Fans every call out to each element of loaders, which the methods below cast to Array<j0>.
 */
class CompositeLoader : j0 {
    // holds an Array<j0> when used as a composite loader
    @JvmField
    var loaders: Any?
    constructor() {
        loaders = ShopeeCookieJar()
    }

    constructor(loaders: Any?) {
        this.loaders = loaders
    }

    companion object {
        /**
         * Fetches the network client's OkHttpClient once, caches it in
         * PlainOkHttpClient.cachedClient and returns that cached instance afterwards. The cast
         * throws if the provider returns any other client type.
         */
        @JvmStatic
        fun getHttpClient(): OkHttpClient {
            if (PlainOkHttpClient.cachedClient == null) {
                PlainOkHttpClient.cachedClient = (NetworkClientProvider.getNetworkClient() as ShopeeNetworkClient).httpClient
            }
            return PlainOkHttpClient.cachedClient!!
        }

        @JvmStatic
        val retrofit: e0
            get() = ShopeeApplication.getInstance().userComponent.retrofit

    }

    /**
     * True as soon as any loader's b() is true; false for an empty array.
     */
    override fun b(): Boolean {
        for (loader in loaders as Array<j0>) {
            if (loader.b()) {
                return true
            }
        }
        return false
    }

    /**
     * Repeats passes until a pass gets no true back from any c(l). Returns true if any call in any
     * pass returned true.
     */
    override fun c(l: Long): Boolean {
        var madeProgress = false
        var loadingFinished: Boolean
        do {
            loadingFinished = false
            val loaderBufferEndUs = f()
            // Long.MIN_VALUE from f() means every loader reported MIN_VALUE, or there are none, so
            // there is nothing to advance.
            if (loaderBufferEndUs == Long.MIN_VALUE) {
                break // finished
            }
            for (loader in loaders as Array<j0>) {
                val bufferEnd = loader.f()
                // Calls c(l) on the loaders at the lowest end, and on any loader whose end is at
                // or before l. With ends 5 and 9 and l = 7, only the first is called.
                if ((bufferEnd == loaderBufferEndUs || (bufferEnd != Long.MIN_VALUE && bufferEnd <= l))) {
                    loadingFinished = loadingFinished or loader.c(l)
                }
            }
            madeProgress = madeProgress or loadingFinished
        } while (loadingFinished)
        return madeProgress
    }

    /**
     * Smallest d() across loaders, ignoring MIN_VALUE. For 3, MIN_VALUE and 8 it gives 3.
     */
    override fun d(): Long {
        var bufferedDurationUs = Long.MAX_VALUE
        for (loader in loaders as Array<j0>) {
            val loaderBufferedDurationUs = loader.d()
            if (loaderBufferedDurationUs != Long.MIN_VALUE) {
                bufferedDurationUs = Math.min(bufferedDurationUs, loaderBufferedDurationUs)
            }
        }
        // Nothing left at MAX_VALUE means no loader reported a value, so MIN_VALUE is passed on.
        return if (bufferedDurationUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedDurationUs
    }

    override fun e(l: Long) {
        for (loader in loaders as Array<j0>) {
            loader.e(l)
        }
    }

    /**
     * Same minimum rule as d(), applied to f(), which c(l) uses to pick the loaders to call.
     */
    override fun f(): Long {
        var bufferEndUs = Long.MAX_VALUE
        for (loader in loaders as Array<j0>) {
            val loaderBufferEndUs = loader.f()
            if (loaderBufferEndUs != Long.MIN_VALUE) {
                bufferEndUs = Math.min(bufferEndUs, loaderBufferEndUs)
            }
        }
        return if (bufferEndUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferEndUs
    }
}
