/*
 * Runs one of twenty branches on a single untyped payload. The integer code given at construction
 * picks the branch, so one Runnable class can be posted in place of many small callbacks. run
 * casts payload to the class its branch expects, so a payload of the wrong class throws
 * ClassCastException when the runnable runs, not when it is built. Codes 0 to 18 have their own
 * branches, and every other code shows the account-banned dialog, which needs an Activity payload.
 */
package androidx.camera.core

import android.app.Activity
import android.content.Context
import android.view.View
import com.appsflyer.internal.AFd1oSDK
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.cws.view.DismissClickListener
import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.dalveren.app.ui.home.handler.ReactHostHandler
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager
import com.dalveren.app.ui.home.native_home.popup.ShowTipsFlowCallback
import com.dalveren.chat.sdk.ui.common.LongPressFrameLayout
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.reportInstallPictureFailed
import com.dalveren.leego.packagemanager.RunnableTaskDownloadListener
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagListAdapter
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.module.memory.business.MemoryReportScene
import com.dalveren.luban.module.memory.business.MemoryUsageTask
import com.dalveren.react.modules.imageview.ReactImageView2
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.sz.endpoint.endpointservice.model.Endpoint
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.ReportTimer
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ubt.model.TrackEvent
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.dynamic.render.view.tab.GuidanceTouchCallback
import com.ixbevo.dynamic.render.view.tab.TabGuideScrollListener
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.wrapper.ValueResolver
import com.ixbevo.merge_common.ui.loading.LoadingController
import com.ixbevo.merge_common.utils.showAccountBannedDialog
import com.ixbevo.notification.handler.SettingsClickListener
import kotlin.jvm.internal.Ref

/** Runnable that performs one of several tasks on [payload], chosen by [type]. */
class t0(@JvmField val payload: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> (payload as `x0$e`).`val$e`.onError(a1(0, "Request is canceled", null))
            1 -> AFd1oSDK.d(payload as AFd1oSDK)
            2 -> (payload as BundleLoadListener).onFirstLoad()
            3 -> androidx.profileinstaller.ProfileInstaller.writeProfile(payload as Context)
            4 -> {
                // guess: a ReactHostHandler holds no ready listener; nothing shows who is told
                // that its host is ready, so this only logs.
                payload as ReactHostHandler
                android.util.Log.w("ReactHostHandler", "host ready: no listener to tell")
            }
            // Code 5 guides the user through a tab switch for the first entry of the tip_info_list
            // array in tipInfo. Nothing happens if tipInfo, the array or its first element is
            // missing, or if that element is not a JsonObject.
            5 -> (payload as NativeHomePopupManager).run {
                (tipInfo?.get("tip_info_list") as? JsonArray)?.firstOrNull()?.let {
                    (it as? JsonObject)?.let {
                        // run and let are inline, so this bare return leaves run() itself. A tip
                        // without unique_key ends the runnable with no guidance and no listener
                        // added.
                        val targetKey = it.get("unique_key")?.asString ?: return
                        // tip_text is formatted by the ValueResolver held in reporterLazy and
                        // later passed to the scroll listener; a tip without tip_text also stops
                        // here.
                        val reporterText = it.get("tip_text")?.let { tipText ->
                            (BaseDynamicWrapper.reporterLazy.value as ValueResolver).format(tipText)
                        } ?: return
                        // The tab view is found by the key joined from the home page id and
                        // unique_key. A missing view, or one that is not a TabView, ends the
                        // runnable.
                        val tabView = ViewRegistry.getView(ViewRegistry.joinKey(NativeHomeRefreshManager.getHomePageId(), targetKey)) as? TabView ?: return
                        val rv = recyclerView ?: return
                        val callback = ShowTipsFlowCallback(targetKey, this)
                        tabView.let {
                            // A context that is not an Activity only skips this block through
                            // return@let, since the window callback below needs the Activity.
                            val activity = it.context as? Activity ?: return@let
                            val originalCallback = activity.window.callback
                            // These three BooleanRef boxes are handed to both the touch callback
                            // and the scroll listener, so a flag set by one is seen by the other.
                            // A plain local Boolean could not be shared this way.
                            val intercepted = Ref.BooleanRef()
                            val onTabClickCalled = Ref.BooleanRef()
                            val flowFinished = Ref.BooleanRef()
                            val guidanceTouchCallback = GuidanceTouchCallback(
                                originalCallback,
                                intercepted,
                                it,
                                activity,
                                onTabClickCalled,
                                callback,
                                flowFinished
                            )
                            // The guidance callback receives the original window callback and is
                            // installed before any scroll starts, so touches during the guided
                            // scroll reach it first.
                            activity.window.callback = guidanceTouchCallback
                            val decorView = activity.findViewById<View>(android.R.id.content)
                            // The target is the next page, or the previous one when the pager is
                            // already on the last page. With 3 pages, current 1 gives 2 and
                            // current 2 gives 1.
                            val originalPosition = it.viewPager.currentItem
                            val pageCount = it.viewPager.adapter?.count ?: 0
                            val fixedTargetTab = if (originalPosition == pageCount - 1) {
                                originalPosition - 1
                            } else {
                                originalPosition + 1
                            }
                            // pageCount > 1 rules out a lone page, where current 0 would give
                            // target -1. The scroll is also skipped when a touch was already
                            // intercepted or the tab has a report pending.
                            if (pageCount > 1 && fixedTargetTab < pageCount && !intercepted.element && !it.reportPending) {
                                val listener = TabGuideScrollListener(it, fixedTargetTab, originalPosition, intercepted, onTabClickCalled, callback, flowFinished, decorView, rv, reporterText)
                                // The listener is added before setCurrentItem so that it receives
                                // the page-change events of this smooth scroll.
                                it.viewPager.addOnPageChangeListener(listener)
                                it.viewPager.setCurrentItem(fixedTargetTab, true)
                            }
                        }
                    }
                }
            }
            // Code 6 sets longClickConsumed even when no long-click listener is set.
            6 -> (payload as LongPressFrameLayout).run {
                longClickListener?.onLongClick(this)
                longClickConsumed = true
            }
            7 -> (payload as ImpressionManager).checkImpressionWhenScroll()
            8 -> reportInstallPictureFailed(payload as DRETrackData)
            9 -> RunnableTaskDownloadListener.postDownloadSuccess(payload as DREAsset)
            10 -> (payload as DRERecyclerView).hidePullToRefreshView()
            11 -> (payload as GXTagListAdapter).containerNode?.initChildren()
            12 -> (payload as BaseFrameMonitor).run {
                FpsHandler.post(resumeCallback)
                enabled = true
            }
            // Code 13 starts from the page-switch ordinal. takeUnless turns it into null when
            // wasInBackground is true, so the Elvis then falls back to the enter-background
            // ordinal.
            13 -> (payload as MemoryUsageTask).run {
                doReport((MemoryReportScene.PAGE_SWITCH).ordinal.takeUnless {
                    wasInBackground
                } ?: (MemoryReportScene.ENTER_BACKGROUND).ordinal)
            }
            14 -> payload as ReactImageView2
            15 -> EventLogger.runSyncLogUserBehaviorBuilder(payload as TrackEvent)
            16 -> Endpoint.persistAppCountry(payload as String)
            17 -> (payload as ReportTimer).apply {
                // getCpuUsage samples first, so latest holds the value from this sample.
                latest = CpuMonitor.getInstance().cpuUsage
            }
            // Code 18 shows the loading view, with 0 as the first argument, only while the
            // controller is not hidden and its activity is not finishing; otherwise it does
            // nothing.
            18 -> (payload as LoadingController).run {
                if (!hidden && !activity.isFinishing) {
                    Logger2.log("SppLoadingProvider", "show loading view")
                    LoadingHelper.showLoading(0, activity)
                }
            }
            else -> showAccountBannedDialog(
                payload as Activity,
                SettingsClickListener(payload),
                DismissClickListener(1)
            )
        }
    }
}
