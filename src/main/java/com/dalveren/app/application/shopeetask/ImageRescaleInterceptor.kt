/*
 * Builds the image cache key for each load request, returning either the source URL unchanged or a
 * rescaled URL. The requested width and height are first rounded to preset sizes using the
 * configured rounding logic, which a fixed default can replace for pages in the rounding
 * experiment. Rescaling happens only for a ThemedReactContext whose current activity is a
 * ReactActivity, with RN rescaling enabled and a whitelisted page name. Every other case returns
 * the source, and so does the global disable toggle.
 */
package com.dalveren.app.application.shopeetask

import com.facebook.react.uimanager.ThemedReactContext
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.ImageRescaleConfig
import com.dalveren.app.react.ReactActivity3 as ReactActivity
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.imagerescale.ImageRescaleFallback
import com.dalveren.app.util.imagerescale.ImageRescaleUtils
import com.dalveren.app.util.imagerescale.ImageRescaler
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.CacheKeyFactory
import com.dalveren.core.imageloader.InterceptorRequest

class ImageRescaleInterceptor : CacheKeyFactory {
    override fun buildKey(request: InterceptorRequest): String {
        // Image rescale
        val imageRescaleUtilsClass = ImageRescaleUtils
        val rescaler = imageRescaleUtilsClass.rescaler
        val imageRescaleEngine: ImageRescaleConfig = ShopeeApplication.get().userComponent.settingConfigStore.imageRescaleConfig

        var roundLogic = imageRescaleEngine.roundLogic
        val fallbackMode = ImageRescaleFallback.disabledFlag.value
        // The experiment page check runs only when the fallback flag is set; otherwise the
        // configured roundLogic is kept as is.
        if (fallbackMode) {
            val trackingPageName = imageRescaleUtilsClass.getTrackingPageName(request.baseContext)
            val baseContext = request.baseContext
            val roundingLogicExperimentPages = imageRescaleEngine.roundingLogicExperimentPageSet
            // pages taking part in the rounding logic experiment use the experiment rounding mode
            if (!(Companion.imageRescaleRoundingLogicRollbackPages.contains(trackingPageName) ||
                    (!roundingLogicExperimentPages.contains("*") && !roundingLogicExperimentPages.contains(trackingPageName) &&
                            (!roundingLogicExperimentPages.contains(Companion.RN_PAGE_TAG) || baseContext.id != "react_context")))) {
                // This branch is reached when the page is not a rollback page and the experiment
                // set matches it through "*", through its page name, or through AllRNPages
                // together with a react_context base context. For example, the set {"AllRNPages"}
                // with base context id "react_context" switches to mode 3.
                roundLogic = Companion.DEFAULT_ROUNDING_MODE
            }
        }
        // Width and height are rounded independently, but with the same roundLogic.
        val width: Int = imageRescaleUtilsClass.getNearestPresetSize(roundLogic, request.targetWidth)
        val height: Int = imageRescaleUtilsClass.getNearestPresetSize(roundLogic, request.targetHeight)
        val instance: ImageRescaler = rescaler.value
        val context = request.context
        val source = request.imageUrl
        // A non-null mmsInfo marks the request as a video, and rescaleUrl receives this as a flag.
        val isVideo = request.mmsInfo != null
        // The global disable toggle overrides every other condition.
        return if (FeatureToggle2.getToggleValue("com_dalveren_app_util_imagerescale_disable", false)) {
            source
        } else if (context is ThemedReactContext) {
            if (context.currentActivity is ReactActivity && instance.rnRescaleEnabled) { // we only rescale whitelisted RN activity
                val activity = context.currentActivity
                val pageSource =
                        if (activity is ReactActivity) {
                            activity.pageName
                        } else {
                            ""
                        }
                var isWhitelisted = false
                var wlRNPages = ShopeeApplication.get().userComponent.settingConfigStore.imageRescaleConfig.whitelistRNPages
                // An empty configured whitelist falls back to the built-in default list instead of
                // whitelisting nothing.
                if (wlRNPages.isEmpty()) {
                    wlRNPages = ImageRescaleConfig.DEFAULT.whitelistRNPages
                }
                val pageIterator = wlRNPages.iterator()
                while (pageIterator.hasNext()) {
                    val page = pageIterator.next()
                    // "*" whitelists every RN page. For example, ["*"] rescales any page, while
                    // ["home"] rescales only a page named home.
                    if ((page == "*") || (page == pageSource)) {
                        isWhitelisted = true
                        break
                    }
                }
                if (!isWhitelisted) {
                    source // skip rescaling
                } else {
                    instance.rescaleUrl(width, height, isVideo, source)
                }
            } else {
                source
            }
        } else {
            source
        }
    }

    /**
     * Returns the same tracking page name that buildKey uses for the rounding experiment check.
     */
    override fun buildKeyForContext(baseContext: BaseContext): String {
        return ImageRescaleUtils.getTrackingPageName(baseContext)
    }

    companion object {
        private const val DEFAULT_ROUNDING_MODE: Int = 3

        /**
         * An experiment set entry that matches any page whose base context id is react_context.
         */
        private val RN_PAGE_TAG = "AllRNPages"

        private val imageRescaleRoundingLogicRollbackPages: Set<String> = emptySet()
    }
}
