/*
 * Runs one of several unrelated one-shot tasks against a single target, chosen by the integer type
 * given at construction, so one Runnable class serves many posting sites. run casts target to the
 * class its branch expects, so the caller must pair type and target correctly. The branches cover
 * surface teardown, storing an advertising id, starting a location sync, view refreshes, notifying
 * activity trace listeners and reporting a parsed payload. Any type outside 0 to 10 treats target
 * as a Kotlin function and calls it.
 */
package com.google.android.exoplayer2.source.hls

import android.app.Activity
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceConfigStore
import com.dalveren.app.util.datapoint.base.triggerSource.LocationTriggerAction
import com.dalveren.app.util.datapoint.base.triggerSource.TriggerSource
import com.dalveren.app.util.datapoint.location.LocationSyncManager
import com.dalveren.app.util.datapoint.module.DeviceInfoRequest
import com.dalveren.design.toast.ToastBuilder
import com.dalveren.leego.adapter.tracker.CustomReportData
import com.dalveren.leego.adapter.tracker.reportAotHit
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREViewAbilityOfDreSearchResultModule
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter
import com.dalveren.luban.common.lcp.TraceRegistry
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.apms.model.ApmPayload
import com.dalveren.sz.mmsimageprocessor.MmsImageProcessorModule

/**
 * Runnable shared by several call sites; [type] selects the task run on [target].
 */
class n(val target: Any?, val type: Int) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> (target as l).r()
            1 -> {
                // Listeners are notified through k only while a surface exists. The texture and
                // then the surface are released and both fields are cleared, so a repeated run
                // finds nulls and releases nothing twice.
                val view = target as com.google.android.exoplayer2.video.spherical.j
                val surface = view.h
                if (surface != null) {
                    for (listener in view.a) {
                        listener.k()
                    }
                }
                val surfaceTexture = view.g_3
                surfaceTexture?.release()
                surface?.release()
                view.g_3 = null
                view.h = null
            }
            2 -> {
                val toast = target as ToastBuilder
                toast.show()
            }
            3 -> {
                val store = target as DeviceConfigStore
                // The stored string is always non-null: either the resolved id or one of three
                // fixed labels, one for each caught exception type.
                val id: String = try {
                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(ShopeeApplication.appContext)
                    // A null id becomes empty so that the limited-tracking check can replace it.
                    var adId = advertisingIdInfo.id ?: ""
                    // An empty id with limited ad tracking is reported as "LAT".
                    if (adId.isEmpty() && advertisingIdInfo.isLimitAdTrackingEnabled) {
                        adId = "LAT"
                    }
                    adId
                } catch (e: GooglePlayServicesNotAvailableException) {
                    // Play services missing entirely: the exception is logged and a label is
                    // stored in place of an id.
                    AppLogger.d(e)
                    "NoGoogleService"
                } catch (e: GooglePlayServicesRepairableException) {
                    // The specific catches must stay above the general Exception catch, because
                    // catch clauses are tried in order.
                    AppLogger.d(e)
                    "NoGoogleServiceRepairable"
                } catch (e: Exception) {
                    // Also reached when getAdvertisingIdInfo is called on the main thread, since
                    // that call throws there. The branch therefore has to run off the main thread.
                    AppLogger.d(e)
                    "Exception"
                }
                store.advertisingIdPreference.set(id)
            }
            4 -> {
                val request = target as DeviceInfoRequest
                // A fresh manager is made for each request, and its sync tag is set to the
                // request's task id before the sync starts.
                val manager = LocationSyncManager()
                manager.syncTag = request.taskId
                // The request's own trigger source is passed together with the always-sync
                // trigger, and the action wraps the request.
                manager.requestLocationSync(ShopeeApplication.getInstance(), request.triggerSource, TriggerSource.AlwaysSyncTrigger.INSTANCE, LocationTriggerAction(request))
            }
            5 -> reportAotHit(target as CustomReportData)
            6 -> (target as DRERecyclerView).reloadData()
            7 -> (target as DREViewAbilityOfDreSearchResultModule).refreshPlayingWhenScroll()
            8 -> (target as ChatBotPresenter).refresh()
            9 -> {
                val activity = target as Activity
                // runCatching swallows any failure from the registry or a listener, so nothing
                // thrown here escapes the runnable.
                runCatching {
                    val hashCode = activity.hashCode()
                    val listeners = TraceRegistry.registry
                    // Listeners are keyed by the activity's hashCode. Because of the ?., a key
                    // that maps to null notifies nothing.
                    if (listeners.containsKey(hashCode)) {
                        listeners[hashCode]?.notifyActivity(activity)
                    }
                }
            }
            10 -> {
                val data = target as ByteArray
                try {
                    // If the payload constructor throws, the outer catch drops the data without
                    // touching the tracker.
                    val payload = ApmPayload(data)
                    // The payload is reported only when the tracker is initialized and enabled;
                    // otherwise it is silently discarded.
                    if (Tracker.isInitialized && Tracker.getInstance().enabled) {
                        try {
                            androidx.camera.core.impl.utils.GeneralUtils.reportActionData(payload)
                        } catch (e: Exception) {
                            // Reporting failures go to the tracker's exception handler, unlike
                            // parse failures, which are dropped.
                            Tracker.getInstance().handler.onException(e)
                        }
                    }
                } catch (e: Exception) {
                    // Payloads that cannot be parsed are dropped.
                }
            }
            else -> (target as () -> Unit)()
        }
    }
}
