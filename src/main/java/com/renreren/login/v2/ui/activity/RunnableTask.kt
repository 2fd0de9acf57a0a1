/*
 * A Runnable whose type number selects one of thirteen unrelated jobs, with target and payload
 * cast inside each branch. Whoever posts it must pair them with the matching type, or run throws
 * ClassCastException. The jobs include filling a welcome carousel, answering a pinned-shortcut
 * query, setting the analytics dispatch period, running a queued background task, and arming a
 * delayed camera task. Others refresh a map address list, start an intent, send a bus event, start
 * trace or animation work, and deliver stored gateway success responses.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import androidx.camera.camera2.internal.compat.x
import com.renreren.common.thread.MainThreadPoster
import com.beeasy.toppay.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.play.core.splitinstall.o0
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.shortcut.bridge.react.ShortcutHelper
import com.dalveren.addon.shortcut.proto.PinnedShortcutResponse
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.domain.interactor.base.BaseInteractor
import com.dalveren.app.dynamic.wrapper.ImagePickerWrapper
import com.dalveren.app.ui.maps.HmsMapLocationSelectView
import com.dalveren.app.ui.sharing.gallery.ImageShareLandingActivity
import com.dalveren.app.util.mall.MallTabRedirectTask
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.base.trace.TrackPoint
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.render.v3.animation.DREAnimationManager
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricResponse
import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse
import com.dalveren.shpssdk.risk.RiskTokenManager2
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import org.androidannotations.api.BackgroundExecutor
import com.ixtefen.location.LocationService
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import logging.AppLog

class RunnableTask(private val type: Int, private val target: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                target as LandingGuideCallback; payload as List<WelcomeBannerAdapter.BannerData>
                // An empty banner list is only logged; otherwise the window's soft input mode is
                // set before the carousel gets the items and starts.
                if (payload.isEmpty()) {
                    AppLog.log("LoginActivity", "SppLoginActivity loadRemoteData, carouselItems empty")
                } else {
                    val activity = target.activity
                    activity.window.setSoftInputMode(48)
                    activity.carousel.setItems(payload)
                    activity.carousel.start()
                }
            }
            1 -> {
                target as PromiseResolver2<Any?>; payload as ShortcutHelper
                // Any exception from the support check resolves the promise with a failure result
                // that carries its localized message, or an empty string when that is null.
                kotlin.runCatching {
                    target.resolve(ApiResult.successWithData(PinnedShortcutResponse(payload.provider.isPinnedShortcutSupported())))
                }.onFailure {
                    target.resolve(ApiResult.failureWithMessage<PinnedShortcutResponse>(it.localizedMessage.orEmpty()))
                }
            }
            2 -> {
                target as Context; payload as SettingConfigStore
                // Any throwable from getting the analytics instance or setting the period is
                // reported as non-fatal instead of escaping the runnable.
                try {
                    val gaInstance = GoogleAnalytics.getInstance(target)
                    gaInstance.setLocalDispatchPeriod(payload.gaLocalDispatchPeriod())
                } catch (ex: Throwable) {
                    LuBanMgr.getNonFatalTracker().report(ex)
                }
            }
            3 -> {
                target as BaseInteractor.BaseInteractorParams; payload as BackgroundExecutor.Task
                // The pending entry for this app context is removed before the task is executed.
                BaseInteractor.pendingTasks.remove(target.appContext)
                // The task then runs through BackgroundExecutor rather than on the thread running
                // this runnable.
                BackgroundExecutor.execute(payload)
            }
            4 -> {
                target as Activity; payload as ImagePickerWrapper
                // The loading indicator is shown before the delayed task is created.
                LoadingHelper.showLoading(0, target)
                // The result of x is stored on the wrapper before it is posted, so the wrapper
                // holds the pending runnable.
                payload.cameraCompat = x(6, payload, target)
                // Runs the stored task 15 seconds later on the main thread
                MainThreadPoster.getInstance().postDelayed(payload.cameraCompat, 15000L)
            }
            5 -> {
                target as HmsMapLocationSelectView; payload as List<LocationService.SearchResult.LocationItem>?
                if (payload != null) {
                    if (target.addressListView != null) {
                        target.addressList.clear()
                        payload.forEachIndexed { index, locationItem ->
                            if (index == 0) {
                                target.addressList.add(o0.t(R.string.sp_label_current_location))
                            }
                            if (index == 1) {
                                target.addressList.add(o0.t(R.string.sp_label_nearby_places))
                            }
                            target.addressList.add(locationItem.formatAddress)
                        }
                        // After refilling, the adapter is notified and the list is moved to its
                        // first row.
                        target.addressAdapter.notifyDataSetChanged()
                        target.addressListView.setSelection(0)
                    }
                }
            }
            6 -> {
                target as ImageShareLandingActivity; payload as Intent
                target.startActivity(payload)
            }
            7 -> {
                // The map is converted to a JSON object with the shared Gson instance and paired
                // with the target's tab before being sent on the UI bus.
                target as MallTabRedirectTask; payload as Map<*, *>
                EventBus.sendEvent("MALL_TAB_REDIRECT_PARAM",
                        BusEvent(Pair(target.tab, WebRegister.GSON.toJsonTree(payload).getAsJsonObject())), EventBus.BusType.UI_BUS)
            }
            8 -> {
                target as Activity; payload as TrackPoint
                // Starts the track point against the given activity.
                DRETrackRecord.startTrackPoint(target, payload)
            }
            9 -> {
                target as InstantModule; payload as String
                // Binds the named animation onto the module.
                DREAnimationManager.makeUpBindAnimationOn(target, payload)
            }
            10 -> {
                (target as com.ixbevo.network.gateway.api.GatewayCallback<com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricResponse>).onSuccess(payload as OpenBiometricResponse)
            }
            11 -> {
                (target as com.ixbevo.network.gateway.api.GatewayCallback<com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse>).onSuccess(payload as SetPinForForgettingResponse)
            }
            else -> {
                // Posted by RiskTokenManager2.pollGrayResults (pollExtResults posts its own task).
                RiskTokenManager2.accessPollGrayExtResult(target as RiskTokenManager2, payload as Map<*, *>)
            }
        }
    }
}
