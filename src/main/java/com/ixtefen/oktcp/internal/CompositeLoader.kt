package com.ixtefen.oktcp.internal

import com.google.android.exoplayer2.source.SequenceableLoader
import com.ixtefen.oktcp.PackStatusChecker
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.okhttpclient.PlainOkHttpClient
import com.dalveren.app.network.util.NetworkClientProvider
import com.dalveren.app.util.ShopeeCookieJar
import com.dalveren.arch.network.ShopeeNetworkClient
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Fans every call out to each element of loaders, which the methods below cast to Array<SequenceableLoader>.
 */
class CompositeLoader : SequenceableLoader {
    // holds an Array<SequenceableLoader> when used as a composite loader
    @JvmField
    var loaders: Any?
    constructor() {
        loaders = ShopeeCookieJar()
    }

    constructor(loaders: Any?) {
        this.loaders = loaders
    }

    /** The push response a push chain carries: OkTcpResponseDispatcher builds it around a PackStatusChecker. */
    fun response(): PackStatusChecker = loaders as PackStatusChecker

    companion object {
        /**
         * Fetches the network client's OkHttpClient once, caches it in
         * PlainOkHttpClient.cachedClient and returns that cached instance afterwards. The cast
         * throws if the provider returns any other client type.
         */
        @JvmStatic
        fun getHttpClient(): OkHttpClient {
            if (PlainOkHttpClient.cachedClient == null) {
                PlainOkHttpClient.cachedClient = (NetworkClientProvider.getNetworkService() as ShopeeNetworkClient).httpClient
            }
            return PlainOkHttpClient.cachedClient!!
        }

        @JvmStatic
        val retrofit: Retrofit
            get() = ShopeeApplication.getInstance().userComponent.retrofit

    }

    /**
     * True as soon as any loader's isLoading() is true; false for an empty array.
     */
    override fun isLoading(): Boolean {
        for (loader in loaders as Array<SequenceableLoader>) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * Repeats passes until a pass gets no true back from any continueLoading(l). Returns true if any call in any
     * pass returned true.
     */
    override fun continueLoading(l: Long): Boolean {
        var madeProgress = false
        var loadingFinished: Boolean
        do {
            loadingFinished = false
            val loaderBufferEndUs = getNextLoadPositionUs()
            // Long.MIN_VALUE from getNextLoadPositionUs() means every loader reported MIN_VALUE, or there are none, so
            // there is nothing to advance.
            if (loaderBufferEndUs == Long.MIN_VALUE) {
                break // finished
            }
            for (loader in loaders as Array<SequenceableLoader>) {
                val bufferEnd = loader.getNextLoadPositionUs()
                // Calls continueLoading(l) on the loaders at the lowest end, and on any loader whose end is at
                // or before l. With ends 5 and 9 and l = 7, only the first is called.
                if ((bufferEnd == loaderBufferEndUs || (bufferEnd != Long.MIN_VALUE && bufferEnd <= l))) {
                    loadingFinished = loadingFinished or loader.continueLoading(l)
                }
            }
            madeProgress = madeProgress or loadingFinished
        } while (loadingFinished)
        return madeProgress
    }

    /**
     * Smallest getBufferedPositionUs() across loaders, ignoring MIN_VALUE. For 3, MIN_VALUE and 8 it gives 3.
     */
    override fun getBufferedPositionUs(): Long {
        var bufferedDurationUs = Long.MAX_VALUE
        for (loader in loaders as Array<SequenceableLoader>) {
            val loaderBufferedDurationUs = loader.getBufferedPositionUs()
            if (loaderBufferedDurationUs != Long.MIN_VALUE) {
                bufferedDurationUs = Math.min(bufferedDurationUs, loaderBufferedDurationUs)
            }
        }
        // Nothing left at MAX_VALUE means no loader reported a value, so MIN_VALUE is passed on.
        return if (bufferedDurationUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedDurationUs
    }

    override fun reevaluateBuffer(l: Long) {
        for (loader in loaders as Array<SequenceableLoader>) {
            loader.reevaluateBuffer(l)
        }
    }

    /**
     * Same minimum rule as getBufferedPositionUs(), applied to getNextLoadPositionUs(), which continueLoading(l) uses to pick the loaders to call.
     */
    override fun getNextLoadPositionUs(): Long {
        var bufferEndUs = Long.MAX_VALUE
        for (loader in loaders as Array<SequenceableLoader>) {
            val loaderBufferEndUs = loader.getNextLoadPositionUs()
            if (loaderBufferEndUs != Long.MIN_VALUE) {
                bufferEndUs = Math.min(bufferEndUs, loaderBufferEndUs)
            }
        }
        return if (bufferEndUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferEndUs
    }
}
