/*
 * Preloads React Native bundles one after another through the react push manager. preloadNext
 * takes the head of pendingBundles and starts its preload. Once that preload succeeds or fails, it
 * posts the next call to the business handler with the same generation. The chain therefore runs
 * until the queue is empty, preloadRunning is false or preloadGeneration has changed. The bundle
 * lists and config flags are each built once, on first use.
 */
package com.dalveren.app.react

import com.renreren.common.thread.ThreadManager2
import com.renreren.login.ui.activity.ObjectSwitchRunnable
import com.ixtefen.reactpush.util.BackgroundExecutor
import com.ixtefen.reactpush.util.ReactPushException
import com.ixtefen.reactpush.util.SafeRunnable2
import com.dalveren.app.application.NoOpReactPushListener
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.react.config.ReactConfigManager
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.EnvUtils
import java.util.concurrent.TimeUnit

/**
 * RN bundle preloader (V2).
 *
 * Bundles queued in [pendingBundles] are preloaded one after another; a stale
 * [preloadGeneration] stops an older chain.
 */
object ReactPreloader {

  /**
   * Checked before every step; clearing it stops the chain at the next step, though a preload
   * already started is not cancelled here.
   */
  @Volatile
  var preloadRunning = false
  var resetPending = false
  /**
   * Each chain carries the value it started with; changing this makes every later step of that
   * chain return at once.
   */
  var preloadGeneration = 0
  /**
   * Every continuation of the chain is posted to this handler.
   */
  val mainHandler = ThreadManager2.getBusinessHandler()

  /**
   * Read from remote config on first access and cached for the life of the process, so later
   * config changes are not picked up.
   */
  val rnAfterHomepageFlag: Boolean by lazy {
    ShopeeApplication.application.userComponent.ccmsConfig.getBoolean(
        "spp_performance-android",
        "enable_rn_after_homepage_preload_v2",
        true
    )
  }

  val guestModeResetFlag: Boolean by lazy {
    ShopeeApplication.application.userComponent.ccmsConfig.getBoolean(
        "spp_performance-android",
        "enable_guest_mode_reset_rn_preload_v2",
        true
    )
  }

  val cameraBundles = listOf("@shopee-rn/shopeepay/SHOPEEPAY_CAMERA")

  /**
   * Built when the object is initialized, using the region and food-tab state at that moment:
   * Indonesia with the food tab gives four bundles, Malaysia three, anywhere else two.
   */
  val mainBundles: ArrayList<String> =
      ArrayList<String>().apply {
        add("@shopee-rn/spp-promotion/MISSION_CENTER")
        add("@shopee-rn/payment-module-plugin/PAYMENT_SELECTION_PAGE_FOR_SDK")
        if (EnvUtils.isIndonesia() || EnvUtils.isMalaysia()) {
          add("@shopee-rn/finance-circle/HOME")
        }
        if (EnvUtils.isIndonesia() && BottomTabManager.hasFoodyTab) {
          Logger2.info("ReactPreloaderV2", "add preload bundle RN_FOOD_HOME")
          add("@shopee-rn/food-homepage/INDEX")
        }
      }

  /**
   * The food home bundle is added here under the same conditions as in mainBundles, so both lists
   * contain it in that case.
   */
  val entranceBundles =
      ArrayList<String>().apply {
        add("@shopee-rn/spp-entrance/ME")
        if (EnvUtils.isIndonesia() && BottomTabManager.hasFoodyTab) {
          Logger2.info("ReactPreloaderV2", "add preload bundle RN_FOOD_HOME")
          add("@shopee-rn/food-homepage/INDEX")
        }
      }

  /**
   * Exposed as a static for Java callers; it returns the lazily cached flag.
   */
  @JvmStatic
  fun isRnAfterHomepageEnabled(): Boolean {
    return rnAfterHomepageFlag
  }

  /**
   * Consumed from the head, one bundle per step.
   */
  val pendingBundles = ArrayDeque<String>()

  @JvmStatic
  fun preloadNext(generation: Int) {
    if (generation != preloadGeneration) return
    if (!preloadRunning) return
    // The head is only peeked here and is removed after the push manager is found, so a missing
    // manager ends the chain with that bundle still queued.
    val moduleName = pendingBundles.firstOrNull() ?: return
    val reactPushManager = ReactManager.getInstance()?.reactComponent?.reactPushManager ?: return
    pendingBundles.removeFirst()
    RnFlowReporter.markSetupTime(MultiContextManager.isRNPage(moduleName))
    reactPushManager.preloadBundle(
        object : NoOpReactPushListener() {
          override fun onSuccess() {
            // Posting instead of calling directly lets this callback return first and keeps each
            // step from nesting inside the previous one.
            mainHandler.post { preloadNext(generation) }
          }

          override fun onFailure(exception: ReactPushException) {
            // A failed bundle is not retried; the chain simply moves on to the next one.
            mainHandler.post { preloadNext(generation) }
          }

          override fun onEndLoading() {
            // Clearing the pending flag before scheduling means only one delayed runnable (5000
            // ms) is queued per pending state. When the config uses a separate executor, nothing
            // is scheduled here.
            if (ReactModuleConfig.reactPushPending &&
                !ReactConfigManager.getInstance().separateExecutor) {
              ReactModuleConfig.reactPushPending = false
              BackgroundExecutor.executor
                  .schedule(
                      SafeRunnable2(ObjectSwitchRunnable(ReactManager.getInstance().reactComponent, 4)), 5000L, TimeUnit.MILLISECONDS)
            }
          }
        },
        moduleName
    )
  }
}
