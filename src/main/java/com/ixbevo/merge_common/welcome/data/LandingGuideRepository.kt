/*
 * Supplies the landing guide configuration from a disk copy in MMKV, from the in-memory copy of
 * the last successful fetch, or from the network, and turns it into welcome banner data.
 * getLandingGuideData queues callers in pendingCallbacks under lock, so only one gateway request
 * runs at a time. LandingGuideRemoteCallback drains that queue through callbackLocked, which also
 * resets requestInFlight. Once cachedResponse is set, every later request in the process is
 * answered from it without a network call.
 */
package com.ixbevo.merge_common.welcome.data

import text.LogHelper
import com.google.gson.Gson
import com.dalveren.react.sdkv2.SdkHelper
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.welcome.LandingGuideCache.GuideCallback
import com.ixbevo.merge_common.welcome.LandingGuideCallbackDelegate
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import com.ixbevo.network.gateway.api.GatewayRequest
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*

object LandingGuideRepository {

    const val TAG = "LandingGuideRepository"
    private const val SP = "spp_login_landing_data"
    private const val KEY = "landing_guide_data"

    val gson = Gson()
    // Built on first access of the object, this throws if SdkHelper.application is still null, and
    // it initializes MMKV only when no root directory exists yet.
    val cacheStore: MMKV = SdkHelper.application!!.let { context ->
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID(SP)
    }
    val pendingCallbacks = ArrayList<GuideCallback>()
    val lock = Any()

    @Volatile
    var requestInFlight = false

    @Volatile
    var cachedResponse: LandingGuideResponse? = null


    // The first entry always gets the fixed animation file with values 3 and 2, whatever its type.
    // Later entries map type 2 to 2, type 3 to 3 and anything else to 1, each with 6. For types
    // [2, 3, 9] this gives (3, 2, file), (3, 6), (1, 6).
    fun toWelcomeItems(
        response: LandingGuideResponse?,
    ): List<WelcomeBannerAdapter.BannerData> {
        val llist = response?.landingGuideList ?: return emptyList()
        if (llist.isEmpty()) return emptyList()
        val data = ArrayList<WelcomeBannerAdapter.BannerData>(llist.size)
        for (i in llist.indices) {
            val model: LandingGuideModel = llist[i]
            if (i == 0) {
                data.add(
                    WelcomeBannerAdapter.BannerData(
                        3, 2, "welcome_first_pic.json", model.sourceUrl, model.title, model.contents
                    )
                )
            } else {
                when(model.type){
                    2 ->{
                        data.add(WelcomeBannerAdapter.BannerData(2, 6, null, model.sourceUrl, model.title, model.contents))
                    }
                    3 ->{
                        data.add(WelcomeBannerAdapter.BannerData(3, 6, null, model.sourceUrl, model.title, model.contents))
                    }
                    else ->{
                        data.add(WelcomeBannerAdapter.BannerData(1, 6, null, model.sourceUrl, model.title, model.contents))
                    }
                }
            }
        }
        return data
    }

    internal fun getLandingGuideData(
        retry: Boolean,
        callback: LandingGuideCallbackDelegate?,
    ) {
        val response = Ref.ObjectRef<LandingGuideResponse?>()
        // Without retry, the stored copy is read on IO alongside the code below and sent to the
        // callback if it parses, so a caller can get onSuccess twice, from disk and then from
        // memory or the network.
        if (!retry) {
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    try {
                        response.element =
                            gson.fromJson(
                                cacheStore.getString(KEY, ""),
                                LandingGuideResponse::class.java
                            )
                    } catch (e: Exception) {
                        // Any read or parse failure leaves the holder null, which the remote
                        // callback treats as no stored copy.
                        response.element = null
                    }
                    val cached = response.element
                    if (cached != null) {
                        LogHelper.logInfo(TAG, "use cache data: " + response.element)
                        callback?.onSuccess(cached)
                    }
                    LogHelper.logInfo(TAG, "get cache end " + response.element)
                }
            }
        }

        // Serve any request that arrives after a successful fetch in this app process.
        cachedResponse?.let { cached ->
            LogHelper.logInfo(TAG, "has cachedResponse, return")
            callback?.onSuccess(cached)
            return
        }
        // Adding the callback and checking the flag in one critical section means a request
        // finishing meanwhile either delivers to this callback or leaves the flag false so a new
        // request starts.
        synchronized(lock) {
            callback?.let { pendingCallbacks.add(it) }
            if (requestInFlight) return // single in-flight request; deliver to all when done
            requestInFlight = true
        }


        GatewayDispatcher.getInstance().send(
            LandingGuideRemoteCallback(response),
            GatewayRequest.Builder<Any?>()
                .path("/user/v1/terms/get_landing_guide_config")
                .responseClass(LandingGuideResponse::class.java)
                .method("POST")
                .build()
        )

    }

    // Snapshots and clears the queue and resets the flag under lock, then runs the action outside
    // the lock so callbacks can start a new request without blocking.
    fun callbackLocked(action: (GuideCallback) -> Unit) {
        val callbacks: List<GuideCallback>
        synchronized(lock) {
            callbacks = ArrayList(pendingCallbacks)
            pendingCallbacks.clear()
            requestInFlight = false
        }
        for (cb in callbacks) action(cb)
    }
}
