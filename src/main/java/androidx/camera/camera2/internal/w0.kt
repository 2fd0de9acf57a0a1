/*
 * Runs one of twenty-one unrelated jobs, picked by taskId, on the single target object given at
 * construction. Each branch casts target to the type that job needs, so a mismatched id and object
 * fails with a ClassCastException inside run(). Most branches only forward to one method on the
 * target. The feature-toggle branch is the largest: it makes a synchronous network request, then
 * applies, stores and broadcasts the result. The dismissal branch for the highlight guide runs its
 * effect at most once per guide.
 */
package androidx.camera.camera2.internal

import android.content.SharedPreferences
import android.os.Build
import android.os.HandlerThread
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import com.beeasy.toppay.R
import com.facebook.shopee.react.ReactInstanceManager
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.app.network.http.api.FeatureToggleApi
import com.dalveren.app.network.http.data.FeatureToggle
import com.dalveren.app.network.http.data.FeatureToggleResponse
import com.dalveren.app.network.util.NetworkToggleHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.FeatureToggleManager
import com.dalveren.app.web.WebRegister
import com.dalveren.autotracker.PageStore
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.chat.sdk.ui.chatroom.minichat.BottomSheetStateCallback
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatActivity
import com.dalveren.launch.network.SHPNetworkRequestObserverManager
import com.dalveren.launch.network.LaunchNetworkRequest
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.sendTrackData
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREViewAbilityOfDreSearchResultModule
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.sz.szwidget.picker.BasePickerView
import com.ixbevo.dynamic.guide.highlight.HighlightGuide
import java.lang.ref.WeakReference
import java.util.Locale

// Runs one of several unrelated tasks, chosen by taskId, on the given target.
class w0(
    val target: Any?,
    val taskId: Int
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val sessionState = target as s0.c
                sessionState.h.c()
            }
            1 -> {
                val coreTask = target as androidx.camera.core.d2
                coreTask.d()
            }
            2 -> {
                val handlerThread = target as HandlerThread
                // quitSafely lets messages that are already due finish before the thread's looper
                // stops, unlike quit, which drops them.
                handlerThread.quitSafely()
            }
            3 -> {
                val manager = target as ReactInstanceManager?
                ReactInstanceManager.a(manager)
            }
            4 -> {
                val activity = target as DynamicScannerActivity
                // The scanner page's refresh wrapper reaches the resumed page through this
                // reference.
                DynamicScannerActivity.instanceRef = WeakReference(activity)
            }
            5 -> {
                val dfFragment = target as DynamicFeatureLoadingActivity
                // The loading view changes only while downloadType is 0 (modules only).
                if (dfFragment.downloadType == 0) {
                    val downloader = dfFragment.rnDownloader
                    if (downloader != null) {
                        // Swaps the progress text to the initializing label before the bar turns
                        // indeterminate.
                        downloader.progressStatusTextView.setText(downloader.context.getString(R.string.label_rn_initializing))
                        // The bar is hidden while it is
                        // switched to indeterminate, then shown again.
                        downloader.progressBar.setVisibility(View.GONE)
                        downloader.progressBar.setIndeterminate(true)
                        downloader.progressBar.setVisibility(View.VISIBLE)
                        // The percentage text is hidden because an indeterminate bar has no
                        // progress value to show.
                        downloader.tvProgress.setVisibility(View.GONE)
                    }
                }
            }
            6 -> {
                val reactInitializer = target as ReactManager
                reactInitializer.initialize()
            }
            7 -> {
                val nhView = target as NativeHomeView
                // After the refresh, the loading view is hidden and the content view shown. Either
                // view is skipped if it is null.
                NativeHomeView.refreshView(nhView, false, 3)
                val wrapper = nhView.loadingView
                wrapper?.setVisibility(View.GONE)
                val forceVisibility1 = nhView.contentView
                forceVisibility1?.setVisibility(View.VISIBLE)
            }
            8 -> {
                val zone = target as PfbStatusView
                zone.reloadBundle()
            }
            9 -> {
                val b2 = target as FeatureToggleManager
                try {
                    // The API service and user info are created lazily, on the first run that
                    // finds them null, and reused on later runs.
                    if (b2.apiService == null) {
                        val factory = ShopeeApplication.getInstance().component.getRetrofit()
                        b2.apiService = factory.create(FeatureToggleApi::class.java)
                    }

                    if (b2.userInfo == null) {
                        val userStore = ShopeeApplication.getInstance().component.userInfo()
                        b2.userInfo = userStore
                    }

                    val client = SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager
                    // Start is reported before the call. Finished is reported after execute()
                    // returns, or in the catch block if an exception is thrown.
                    client.onRequestStart(LaunchNetworkRequest.SHPLaunchNetworkRequestFeatureToggle)

                    val service = b2.apiService
                    SppAuthManager2.instance

                    val entityParams = SppAuthManager2.userId

                    // A missing brand or model is sent as ""; both are lowercased with the root
                    // locale. The version is sent as is.
                    val brand = if (TextUtils.isEmpty(Build.BRAND)) "" else Build.BRAND.lowercase(Locale.ROOT)
                    val model = if (TextUtils.isEmpty(Build.MODEL)) "" else Build.MODEL.lowercase(Locale.ROOT)
                    val version = if (TextUtils.isEmpty(Build.VERSION.RELEASE)) "" else Build.VERSION.RELEASE
                    val call = service!!.getFeatureToggles(entityParams, brand, model, version)

                    // execute() blocks the calling thread until the response arrives, so this
                    // branch must run off the main thread.
                    val response = call.execute()

                    (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                        .onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestFeatureToggle)
                    // A non-2xx response, or a 2xx response with a null body, falls through to the
                    // log below with the status code. For example, a 404 logs "...with code 404".
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val toggleResponse = body as FeatureToggleResponse
                            // Toggles are applied only when the response reports success and
                            // carries at least one entry. Otherwise the branch logs and returns,
                            // leaving the current toggles untouched.
                            if (toggleResponse.isSuccess && !toggleResponse.data.isEmpty()) {
                                val toggleList: List<FeatureToggle> = toggleResponse.data
                                // The order matters: existing toggles are loaded, then the map is
                                // rebuilt from a copy of the new list, then the JSON is saved
                                // under "Data" while synchronized on the store.
                                b2.loadToggles()
                                b2.buildToggleMap(ArrayList(toggleList))
                                val cacheStore = b2.store
                                val json = WebRegister.jsonMapper.toJson(toggleList)
                                if (cacheStore != null) {
                                    synchronized(cacheStore) {
                                        cacheStore.preferences.edit().putString("Data", json).apply()
                                    }
                                }
                                // A fresh copy is assigned, so later changes to the response list
                                // do not reach the manager.
                                b2.toggles = ArrayList(toggleList)

                                // Listeners are notified only after the toggles are stored, so
                                // handlers reading the manager see the new values.
                                WebRegister.notifyEvent("FeatureToggleUpdateV2", "")
                                EventBusHelper.post("ON_FEATURE_TOGGLE_UPDATE", BusEvent())

                                (PluginManager.prefs.value as SharedPreferences).edit().apply()

                                // The network helper and setting store react last, after the
                                // event-bus post.
                                NetworkToggleHelper.onToggleUpdated()
                                SettingConfigStore.onFeatureToggleResponse()
                                return
                            }
                            AppLogger.log("Hamster apm-sg not start for failed response")
                            return
                        }
                    }
                    AppLogger.log("Hamster apm-sg not start for error response with code " + response.code())
                } catch (e1: Exception) {
                    // Any exception from building, sending or applying the request ends here. The
                    // failure is logged and a finished event is reported.
                    AppLogger.logException(e1)
                    AppLogger.log("Hamster apm-sg not start for exception")
                    val client2 = SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager
                    client2.onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestFeatureToggle)
                }
            }
            10 -> {
                val key = target as String
                try {
                    // An empty key is skipped. An error thrown by PageStore.remove is logged at
                    // debug level rather than passed on.
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            PageStore.remove(key)
                        } catch (err: Exception) {
                            Logger.debug("remove PageInfo error " + err.message)
                        }
                    }
                } catch (err: Exception) {
                    Logger.debug(err)
                }
            }
            11 -> {
                val fragment = target as ChatRoomView
                // Chat info views are refreshed before any scroll.
                fragment.refreshChatInfoViews()
                val presenter = fragment.binding
                // The list scrolls to the latest message only while the keyboard is hidden.
                if (!presenter.chatListView.keyboardShown) {
                    fragment.scrollToLatest()
                }
            }
            12 -> {
                val activity = target as MiniBizChatActivity
                // Nothing happens once the activity is finishing, or if its chat view or
                // bottom-sheet behavior is null.
                if (!activity.isFinishing) {
                    val bsb = activity.chatView
                    if (bsb != null) {
                        val behavior = bsb.bottomSheetBehavior

                        if (behavior != null) {
                            behavior.setState(3)

                            val pushCallback = BottomSheetStateCallback(bsb)
                            // A new callback is built on each run, so the duplicate check that
                            // addBottomSheetCallback makes depends on BottomSheetStateCallback
                            // equality.
                            behavior.addBottomSheetCallback(pushCallback)
                        }
                    }
                }
            }
            13 -> {
                val trackerData = target as DRETrackData?
                sendTrackData(trackerData)
            }
            14 -> {
                val view = target as DRERecyclerView?
                view?.reloadData()
            }
            15 -> {
                val presenter2 = target as DREViewAbilityOfDreSearchResultModule?
                presenter2?.refreshPlaying()
            }
            16 -> {
                val choreographer = target as Choreographer
                // Registers the monitor's frame callback on the given Choreographer.
                FpsMonitor.registerFrameCallback(choreographer)
            }
            17 -> {
                val client3 = target as BasePortalModule2
                client3.reportAllExistsData()
            }
            18 -> {
                val callback = target as ICallback<*>
                // Reports failure with both codes set to -1 and the same message for both text
                // arguments.
                callback.onError(-1, -1, "public key is null", "public key is null")
            }
            19 -> {
                val builder = target as BasePickerView
                // Delegates settling the picker's scroll to the static helper with this picker.
                BasePickerView.settleScroll(builder)
            }
            else -> {
                val highlightAdapter = target as HighlightGuide
                // The guide is dismissed only when it has no highlight view and has not been
                // dismissed before. Setting isDismissed first makes a second run do nothing.
                if (highlightAdapter.highlightView == null && !highlightAdapter.isDismissed) {
                    highlightAdapter.isDismissed = true

                    val note = highlightAdapter.highlightLayer
                    if (note != null) {
                        note.isShowing = false
                    }
                    highlightAdapter.guideController?.let {
                        // One pending item is removed before completion is checked. For example, a
                        // pendingCount of 2 becomes 1, then checkCompletion runs.
                        val currentSpotlight = it.pendingCount
                        it.pendingCount = currentSpotlight - 1
                        it.checkCompletion()
                    }
                }
            }
        }
    }
}
