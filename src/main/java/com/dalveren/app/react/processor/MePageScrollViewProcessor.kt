/*
 * Turns an RN scroll view tag into a View and keeps its scroll bindings. process reads an integer
 * tag and posts a ScrollBindRunnable to the main thread. The runnable picks one of the two static
 * lookups: the older UIManagerModule path or the path that asks UIManagerHelper and handles
 * Fabric. scrollBindings holds each view's current listeners so that a repeat bind can remove them
 * first. Every lookup step logs a failure and returns null instead of throwing.
 */
package com.dalveren.app.react.processor

import android.view.View
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.shopee.react.fabric.FabricUIManager
import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.dalveren.app.react.ReactManager
import com.dalveren.app.web.processor.WebProcessor
import com.dalveren.sz.picuploadsdk.Logger2
import com.renreren.common.thread.MainThreadPoster
import java.util.WeakHashMap

/**
 * 根据RN端传来的scrollViewTag找到对应的View, 并在主线程上为其绑定滚动监听.
 */
class MePageScrollViewProcessor : WebProcessor() {

    companion object {
        /**
         * Weak keys let an unreferenced view be collected along with its binding. The map is not
         * synchronized; its shown writes happen in ScrollBindRunnable, which process posts to the
         * main thread.
         */
        @JvmField
        val scrollBindings = WeakHashMap<View, ScrollBinding>()

        internal const val TAG = "MePageScrollViewReady"

        /**
         * Walks the instance manager, the current context and the UIManagerModule in order, and
         * returns null at the first missing link; exceptions from resolveView are logged and also
         * give null.
         */
        fun findViewByTagRn63(scrollViewTag: Int): View? {
            val reactInstanceManager = ReactManager.getInstance().reactComponent.getReactInstanceManager()
            if (reactInstanceManager == null) {
                Logger2.warn(TAG, "[findRN63ViewByTag] reactInstanceManager is null")
                return null
            }

            val reactContext = reactInstanceManager.currentReactContext
            if (reactContext == null) {
                Logger2.warn(TAG, "[findRN63ViewByTag] currentReactContext is null")
                return null
            }

            val uiManagerModule = reactContext.getNativeModule(UIManagerModule::class.java)
            if (uiManagerModule == null) {
                Logger2.warn(TAG, "[findRN63ViewByTag] UIManagerModule is null")
                return null
            }

            return try {
                val resolvedView = uiManagerModule.resolveView(scrollViewTag)
                if (resolvedView == null) {
                    Logger2.warn(
                        TAG,
                        "[findRN63ViewByTag] resolveView returned null, scrollViewTag=$scrollViewTag"
                    )
                    return null
                }
                resolvedView
            } catch (e: Exception) {
                Logger2.error(TAG, "[findRN63ViewByTag] resolveView failed, scrollViewTag=$scrollViewTag", e)
                null
            }
        }

        /**
         * Asks UIManagerHelper which UI manager owns the tag and resolves only through a
         * FabricUIManager or the fully qualified UIManagerModule class; any other type gives null.
         */
        fun findViewByTagRn73(scrollViewTag: Int): View? {
            val reactInstanceManager = ReactManager.getFabricInstanceManager()
            if (reactInstanceManager == null) {
                Logger2.warn(TAG, "[findRN73ViewByTag] reactInstanceManager is null")
                return null
            }

            val reactContext = reactInstanceManager.currentReactContext
            if (reactContext == null) {
                Logger2.warn(TAG, "[findRN73ViewByTag] currentReactContext is null")
                return null
            }

            val uiManagerModule = UIManagerHelper.getUIManagerForReactTag(reactContext, scrollViewTag)
            if (uiManagerModule == null) {
                Logger2.warn(TAG, "[findRN73ViewByTag] UIManagerModule is null")
                return null
            }
            Logger2.info(TAG, "[findRN73ViewByTag] getUiManagerModule: $uiManagerModule")

            return try {
                val resolvedView = if (uiManagerModule is FabricUIManager) {
                    uiManagerModule.resolveView(scrollViewTag)
                } else if (uiManagerModule is com.facebook.shopee.react.uimanager.UIManagerModule) {
                    uiManagerModule.resolveView(scrollViewTag)
                } else {
                    null
                }

                if (resolvedView == null) {
                    Logger2.warn(
                        TAG,
                        "[findRN73ViewByTag] resolveView returned null, scrollViewTag=$scrollViewTag"
                    )
                    return null
                }

                resolvedView
            } catch (e: Exception) {
                Logger2.error(TAG, "[findRN73ViewByTag] resolveView failed, scrollViewTag=$scrollViewTag", e)
                null
            }
        }
    }

    override fun process(json: JsonElement?) {
        // A null json ends processing; asJsonObject expects the payload to be a JSON object.
        val jsonObject = json?.asJsonObject ?: return
        val scrollViewTagElement = jsonObject["scrollViewTag"]

        // Only primitives pass; asInt then accepts both numbers and numeric strings, so 12 and
        // "12" both give 12.
        if (scrollViewTagElement == null || scrollViewTagElement !is JsonPrimitive) {
            Logger2.warn(TAG, "[onProcess] scrollViewTag missing or invalid, json=$jsonObject")
            return
        }
        val scrollViewTag = scrollViewTagElement.asInt

        // Posted to the main thread because view lookup and ViewTreeObserver work belong there,
        // whatever thread process runs on.
        MainThreadPoster.getInstance().post(ScrollBindRunnable(this, scrollViewTag))
    }


    /**
     * One record per bound view. The token is a fresh Object made on each bind and given to both
     * this record and the detach listener.
     */
    data class ScrollBinding(
        @JvmField val token: Any,
        val scrollChangedListener: ScrollChangedListener,
        val attachStateChangeListener: ViewDetachCleanupListener
    )
}
