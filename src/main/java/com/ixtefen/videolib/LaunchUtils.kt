/*
 * A singleton syncs a time reference with a server timestamp, and it also serves as a Firebase
 * component factory and a mapper from a split-install state to SplitSessionData. The syncTime
 * method makes a blocking HTTP call, so it has to run off the Android main thread. It stores the
 * server's timestamp together with the local clock at the moment it was received. When the request
 * fails or yields nothing, it falls back to the local clock.
 */
package com.ixtefen.videolib

import android.text.TextUtils
import androidx.cardview.a_2
import com.google.android.play.core.assetpacks.z0
import com.google.android.play.core.splitinstall.d
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.mlkit.common.sdkinternal.h
import com.dalveren.core.dynamicdelivery.googleimpl.PlayResultMapper
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionData
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.utils.net.NetworkUtils2
import okhttp3.OkHttpClient
import okhttp3.Request
import text.LogHelper
import java.util.concurrent.TimeUnit

object LaunchUtils : ComponentFactory<Any>, PlayResultMapper<d, SplitSessionData> {
    private const val TAG = "LaunchUtils"

    @JvmField
    var baseUrl = "http://cv.example"

    @JvmField
    var syncTimestamp: Long = 0

    @JvmField
    var syncTimeMillis: Long = 0

    @JvmField
    val assetPackComponent = z0(0)

    @JvmField
    val logHelper = LogHelper()

    /** Aligns the local time reference with the timestamp returned by the receiver server. */
    @JvmStatic
    fun syncTime() {
        try {
            val okHttpClientBuilder = OkHttpClient.Builder()
            okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
            okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
            okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS)
            // The hook applies only when a_2.i is non-null, and it receives the builder after the
            // timeouts are set, so it can change them.
            a_2.i?.configureClient(okHttpClientBuilder)
            val httpClient = okHttpClientBuilder.build()
            val request = Request.Builder().url(ApiConstants.getBaseUrl() + "/receiver/api/v1/receiver/timestamp").build()
            // The execute() call blocks the calling thread, and each phase is bounded by its
            // 60-second timeout.
            val response = httpClient.newCall(request).execute()
            response.use {
                if (NetworkUtils2.toReportResult(response.code) === ReportResult.DELIVERED) {
                    val resStr = response.body?.string()
                    if (!TextUtils.isEmpty(resStr)) {
                        val jsonObject = SafeGson.parseJsonObjectSafely(resStr!!)
                        val element = jsonObject?.get("data")
                        // A missing data field stores 0, which the fallback below replaces with
                        // the local clock. A zero data value is skipped and leaves any earlier
                        // synced pair untouched, since the fallback only applies while
                        // syncTimestamp is still 0.
                        if (element == null || element.asLong != 0L) {
                            syncTimestamp = if (element == null) 0L else element.asLong
                            syncTimeMillis = System.currentTimeMillis()
                            LLog.verbose(TAG, "receive remote TimeStamp: $syncTimestamp")
                        }
                    }
                }
            }
            if (syncTimestamp == 0L) {
                syncTimestamp = System.currentTimeMillis()
                syncTimeMillis = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            // Any exception, including a network failure or a non-numeric data value from asLong,
            // resets both fields to the local clock and discards an earlier sync.
            syncTimestamp = System.currentTimeMillis()
            syncTimeMillis = System.currentTimeMillis()
            LLog.print(TAG, "syncTimeMills failed->$e")
        }
    }

    override fun map(from: d): SplitSessionData {
        // The seven values are passed positionally, so their order has to match the
        // SplitSessionData constructor.
        return SplitSessionData(from.g(), from.h(), from.c(), from.a(), from.i(), from.e(), from.f())
    }

    override fun create(container: ComponentContainer): Any {
        // The returned instance is ignored, and the call only makes the h dependency resolve
        // before the model object is created.
        container.get(h::class.java)
        return com.google.mlkit.common.sdkinternal.model.b_2()
    }
}
