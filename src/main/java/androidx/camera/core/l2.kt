/*
 * Runs one deferred action per instance: the constructor stores a target object and a selector,
 * and run casts the target to the type that selector expects and does that case's work. Cases
 * share no state with each other, so each one reads and writes only its own target and the
 * singletons it calls. The selector and the target's type must match, or run fails with a
 * ClassCastException. Several cases post further work or reschedule themselves, so one run can
 * start a chain of later tasks. A few cases catch their own exceptions, and the rest let them
 * reach whoever runs the task.
 */
package androidx.camera.core

import android.os.SystemClock
import android.view.View

import text.LogHelper
import com.renreren.common.thread.ThreadManager2
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.shopee.react.runtime.e1
import com.google.firebase.messaging.b0
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.application.shopeetask.StartupTracker
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.activity.DynamicBaseActivity
import com.dalveren.app.dynamic.activity.RenderCallback
import com.alrolio.reactnativekeyboardinput.utils.ViewUtils
import com.dalveren.app.react.ReactPushCallback
import com.dalveren.app.ui.home.native_home.page.NativeHomeAdapter
import com.dalveren.app.ui.home.react.ReactTabView
import com.dalveren.core.imageloader.glide.util.DiskCacheObserver
import com.dalveren.leego.renderv3.vaf.virtualview.view.progress.DREProgressBar
import com.dalveren.luban.common.block.ThreadBlockWatchDog
import com.dalveren.luban.module.rnblock.business.RNBlockTask
import com.dalveren.react.modules.imageviewv2.ShopeeImageView
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinReEnterFragment
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinReEnterViewModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState
import com.dalveren.sz.mmsplayercommon.util.MmsLogger
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.webpopup.WebPopupActivity
import com.ixbevo.basesdk.util.MainThreadHandler
import com.ixbevo.common.auth.TcpAuthHandler
import com.ixbevo.merge_common.welcome.WelcomeBannerView

/**
 * Runs one of several deferred actions on [b], picked by [a_5].
 */
class l2(
    @JvmField val b: Any?,
    @JvmField val a_5: Int
) : Runnable {

    override fun run() {
        // Selectors 0 to 19 each have a branch; any other value, including a negative one, falls
        // to the keyboard-monitor branch at the end.
        when (a_5) {
            0 -> (b as p2).B()
            1 -> FetchedAppGateKeepersManager.a(b as FetchedAppGateKeepersManager.Callback)
            2 -> {
                val queue = b as b0
                // Persist the queued items as one delimited string.
                synchronized(queue.d) {
                    // The whole build-and-commit runs while holding the lock on queue.d, so code
                    // that also locks queue.d cannot change the items partway through the loop.
                    val editor = queue.a.edit()
                    val key = queue.b
                    val builder = StringBuilder()
                    for (item in queue.d) {
                        builder.append(item)
                        // The separator queue.c is appended after every item, the last one
                        // included: items "x" and "y" with separator "," become "x,y,", and an
                        // empty queue stores an empty string under key queue.b.
                        builder.append(queue.c)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            3 -> {
                val listener = b as StartupTracker.FirstLayoutListener
                // Creates the LaunchHelper singleton if none exists yet, before the end of the
                // first-layout runnable is marked.
                if (LaunchHelper.instance == null) {
                    LaunchHelper.instance = LaunchHelper()
                }
                AspectTracker.markEnded(
                    "Home_First_Layout_Runnable",
                    "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstLayoutRunnableEnd"
                )
                // Any Exception raised while detaching the listener is swallowed, so this case
                // never fails outward.
                try {
                    val view = listener.view
                    val observer = view?.viewTreeObserver
                    val alive = observer != null && observer.isAlive
                    // Android's ViewTreeObserver throws IllegalStateException when it is used
                    // after it is no longer alive, so the listener is removed only from a live
                    // observer.
                    if (alive) {
                        listener.view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                    }
                    // Both references are cleared even when no live observer was found, so the
                    // listener no longer holds the view or the handler.
                    listener.view = null
                    listener.handler = null
                } catch (e: Exception) {
                }
            }
            4 -> {
                val activity = b as DynamicBaseActivity
                Logger2.info(
                    "DynamicBaseActivity",
                    "pageId: ${activity.getPageInfo().pageId} start template init and render"
                )
                // Templates are loaded before they are read, so getTemplates sees whatever
                // loadTemplateIfNeed brought in for this pageId.
                DynamicPageManager.loadTemplateIfNeed(activity.getPageInfo().pageId)
                try {
                    val templates = DynamicPageManager.getTemplates(activity.getPageInfo().pageId)
                    val extData = DynamicPageManager.getPageBizData(activity.getPageInfo().pageId)
                    activity.getPageInfo().extJsonData = extData
                    // Only the first template is rendered; the full list and the start timestamp
                    // go to RenderCallback together.
                    if (templates.isNotEmpty()) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        activity.dynamicView?.render(
                            activity.getPageInfo().pageId,
                            templates[0].templateId,
                            templates[0].template,
                            extData,
                            RenderCallback(activity, templates, elapsedRealtime)
                        )
                    } else {
                        Logger2.info(
                            "DynamicBaseActivity",
                            "pageId: " + activity.getPageInfo().pageId + " renderWithTemplate empty templateModel"
                        )
                    }
                } catch (e: Exception) {
                    // Failures while fetching, storing or rendering are logged, not rethrown, so
                    // the follow-up post below still happens.
                    Logger2.error("DynamicBaseActivity", "renderWithTemplate error: $e")
                }
                // Posted after the try/catch, so it runs whether rendering succeeded, failed or
                // found no templates.
                ThreadManager2.getInstance().post(e1(activity, 2))
            }
            5 -> (b as NativeHomeAdapter).notifyDataSetChanged()
            // Nothing shows what the tab's posted update callback does, so the posted task only logs.
            6 -> (b as ReactTabView.TabCallback).`this$0`.reactFragment.post {
                LogHelper.info("ReactTabView", "update callback posted: " + ReactPushCallback())
            }
            7 -> (b as Runnable).run()
            8 -> {
                val observer = b as DiskCacheObserver
                // File.listFiles returns null when the directory is missing or cannot be read;
                // then no names are seeded, but watching still starts.
                val files = observer.cacheDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        val name = file.name
                        // Each file name is stored in its truncated form, not as the full name.
                        observer.cachedNames.add(observer.truncate(name))
                    }
                }
                // Watching starts only after the existing files have been recorded.
                observer.observer.startWatching()
            }
            9 -> DREProgressBar.onFinalize(b as DREProgressBar)
            10 -> {
                val watchDog = b as ThreadBlockWatchDog
                // The status is set to 1 before the listener is called, so a listener that reads
                // it sees the new value; with no listener, only the status changes.
                watchDog.status.set(1)
                watchDog.listener?.invoke(watchDog.blockId, SystemClock.uptimeMillis())
            }
            11 -> (b as RNBlockTask).startDetector()
            12 -> ShopeeImageView.onFinalize(b as ShopeeImageView)
            13 -> {
                val fragment = b as ChangePinReEnterFragment
                LogHelper.info("ChangePinReEnterFragment", "onResetSuccessChanged activity finish")
                val activity = fragment.activity
                val bean = (fragment.viewModel as ChangePinReEnterViewModel).setupBean
                // The activity is finished when no setup bean exists or its updatePpType is
                // anything but 4, and only if the activity is present and not already finishing;
                // type 4 keeps it open.
                if ((bean == null || bean.updatePpType != 4) && activity != null && !activity.isFinishing) {
                    activity.finish()
                }
                // The follow-up task is posted 100 ms later whether or not the activity was
                // finished.
                MainThreadHandler.getInstance().postDelayed(e1(fragment, 10), 100L)
            }
            // The sender is passed to its own exception handler.
            14 -> (b as EventSenderInterface<*>).let { it.onSendExceptionHandle(it) }
            15 -> {
                val monitor = b as DownloadManagerMonitor
                monitor.progressReporter.onTaskListChange(monitor.tasks)
            }
            16 -> {
                val state = b as PlayerReporterState
                state.dispatcher.reportStreamEvent(
                    state.playerType,
                    "PLAY_EVT_PLAY_END",
                    state.urlResult,
                    0,
                    0,
                    null,
                    state.isHitLocalCache(),
                    state.playIndex,
                    state.buildPlayInfo(),
                    null,
                    state.locateInfo
                )
                MmsLogger.logWithTag(state.tag, "#reportVideoExceptionEvent PLAY_EVT_PLAY_END")
            }
            17 -> {
                val activity = b as WebPopupActivity
                activity.binding.loadingView.visibility = View.GONE
            }
            18 -> (b as TcpAuthHandler).authCallback?.invoke()
            19 -> {
                val bannerView = b as WelcomeBannerView
                // Advances only with at least two items. With zero or one, the next step is not
                // scheduled, so auto-rotation stops until something posts it again.
                if (!bannerView.items.isEmpty() && bannerView.items.size > 1) {
                    val viewPager = bannerView.viewPager
                    // Smooth-scrolls one page ahead, for example from page 3 to page 4.
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    // Reschedules the same runnable after rotationIntervalMs, which keeps the
                    // rotation looping.
                    bannerView.handler.postDelayed(bannerView.autoScrollRunnable, bannerView.rotationIntervalMs)
                }
            }
            else -> {
                val monitor = b as com.alrolio.reactnativekeyboardinput.KeyboardMonitor
                // monitor.d marks that monitor.a was registered before. Removing it first means
                // repeated runs leave at most one copy of the listener on the current window.
                if (monitor.d && ViewUtils.getCurrentWindow() != null) {
                    ViewUtils.getCurrentWindow().decorView.viewTreeObserver
                        .removeOnGlobalLayoutListener(monitor.a)
                }
                // The flag is set even when no window exists, so the next run tries the removal
                // before adding again.
                monitor.d = true
                if (ViewUtils.getCurrentWindow() != null) {
                    ViewUtils.getCurrentWindow().decorView.viewTreeObserver
                        .addOnGlobalLayoutListener(monitor.a)
                }
            }
        }
    }
}
