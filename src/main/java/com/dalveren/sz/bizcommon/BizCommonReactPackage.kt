/*
 * Registers this library's native modules and view managers with React Native, which calls the two
 * factory methods when it builds its bridge. createNativeModules first stores the application
 * context in ContextHolder2, so later reads get that context instead of resolving one by
 * reflection. It then builds the module list, and a failure to start the tracker drops only the
 * tracking module. createViewManagers builds the view manager list, partly by delegating to
 * FastImagePackage. The order of the calls in each list is the order the entries are registered.
 */
package com.dalveren.sz.bizcommon

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.rn.expandText.RTCEllipsisTextViewManager
import com.dalveren.sz.bizcommon.rn.fastimage.FastImagePackage
import com.dalveren.sz.bizcommon.rn.fastimage.FastImageViewModule
import com.dalveren.sz.bizcommon.rn.image.ImageEditorModule
import com.dalveren.sz.bizcommon.rn.intersection.IntersectionObserverModule
import com.dalveren.sz.bizcommon.rn.log.SszRnLogModule
import com.dalveren.sz.bizcommon.rn.lottie.SszLvLottieAnimationViewManager
import com.dalveren.sz.bizcommon.rn.mediasdk.MediaSDKModule
import com.dalveren.sz.bizcommon.rn.panel.PanelViewManager
import com.dalveren.sz.bizcommon.rn.permission.AndroidOpenSettings
import com.dalveren.sz.bizcommon.rn.rncviewpager.PagerViewViewManager
import com.dalveren.sz.bizcommon.rn.scrollview.SszScrollviewManager
import com.dalveren.sz.bizcommon.rn.spannableText.RctFeedsTextViewManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.SszLvReactRecyclerViewModule
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.parallax.SszLvReactCoordinatorLayoutManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerViewManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky.SszLvStickyHeaderContainerManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.SszLvReactStickyRecyclerLayoutManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.SszLvStickyRecyclerViewManager2
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax.SszLvReactParallaxHeaderContainerViewManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view.SszLvReactRecyclerItemViewManager
import com.dalveren.sz.bizcommon.rn.textinput.TextInputModule
import com.dalveren.sz.bizcommon.rn.vibration.VibrationHelperModule
import com.dalveren.sz.bizcommon.rn.view.progressview.SeekBarViewManager
import com.dalveren.sz.bizcommon.rn.viewpage2.VertViewPagerViewManager
import com.dalveren.sz.rnmodule.SSZRNSupportedFeaturesModule
import com.dalveren.sz.ssztracking.SSZTracker
import com.dalveren.sz.ssztracking.rn.SSZRNTrackingEventModule

class BizCommonReactPackage : ReactPackage {
  override fun createNativeModules(context: ReactApplicationContext): MutableList<NativeModule> {
    // The application context outlives the React context passed in, so the holder can keep it for
    // the whole process.
    val baseContext = context.applicationContext
    ContextHolder2.setAppContext(baseContext)
    return mutableListOf<NativeModule>().apply {
      add(AndroidOpenSettings(context))
      add(MediaSDKModule())
      // The tracker is started before its module is built. If init or the constructor throws, the
      // error is logged, the tracking module is left out and the remaining modules are still
      // added.
      try {
        SSZTracker.init(context)
        add(SSZRNTrackingEventModule(context))
      } catch (t: Throwable) {
        BizLogger.logException(t, "SSZTracker module loss")
      }
      // A one-element list, so this adds exactly one module, just as add would.
      addAll(listOf(
          FastImageViewModule(context),
      ))
      add(SszRnLogModule(context))
      add(SSZRNSupportedFeaturesModule(context))
      add(ImageEditorModule(context))
      add(TextInputModule(context))
      add(IntersectionObserverModule(context))
      add(VibrationHelperModule(context))
      // Each module gets the React context rather than the stored application context.
      add(SszLvReactRecyclerViewModule(context))
    }
  }

  /**
   * None of these managers takes the context; only FastImagePackage receives it.
   */
  override fun createViewManagers(context: ReactApplicationContext): MutableList<ViewManager<*, *>> {
    return mutableListOf<ViewManager<*, *>>().apply {
      add(PanelViewManager())
      // Adds every manager FastImagePackage creates, so its managers are not listed here.
      addAll(FastImagePackage().createViewManagers(context))
      add(VertViewPagerViewManager())
      add(SeekBarViewManager())
      add(RTCEllipsisTextViewManager())
      add(RctFeedsTextViewManager())
      add(SszScrollviewManager())
      add(PagerViewViewManager())
      add(SszLvReactRecyclerViewManager())
      add(SszLvReactRecyclerItemViewManager())
      add(SszLvStickyRecyclerViewManager2())
      add(SszLvReactStickyRecyclerLayoutManager())
      add(SszLvReactCoordinatorLayoutManager())
      add(SszLvStickyHeaderContainerManager())
      add(SszLvReactParallaxHeaderContainerViewManager())
      add(SszLvLottieAnimationViewManager())
    }
  }
}
