/*
 * Runs one deferred action when the task executes, with the branch picked by the Int given at
 * construction. There are sixteen branches, and each one casts the same captured target to the
 * type it expects before making a single call on it. No branch shares state with another. A target
 * of the wrong type is only detected as a ClassCastException inside run, not when the task is
 * built.
 */
package androidx.camera.core.impl

import android.app.Activity
import android.view.View
import com.facebook.appevents.AnalyticsUserIDStore
import com.google.gson.JsonObject
import com.dalveren.app.bsc.BscPreManager
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.lifecycle.ReactPageEventListener
import com.dalveren.app.smartlink.SmartRedirectionManager
import com.dalveren.app.ui.auth2.captcha.WebCaptchaPopupActivity
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.debouncelib.DebounceView
import com.dalveren.filepreviewv2.databinding.PdfPreviewBinding
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.endRenderPageRegistryNullJump
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelAdapter
import com.dalveren.shopeetracker.mmp.MMPUtilSendActionFirstOpenApp
import com.ixbevo.basesdk.loading.LoadingHelper
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener

/**
 * Runs one of several deferred actions on [target]; [value] selects the action.
 */
class a0(val target: Any, val value: Int) : Runnable {

    override fun run() {
        // Values 0 through 14 each have their own branch. Any other value, negatives included,
        // falls to else, which reports capture failure "-1001" to a FrameCaptureListener.
        when (value) {
            0 -> {
                val stateCallback = target as androidx.camera.camera2.internal.k0.c
                // The branch acts only if the state still reads PENDING_OPEN when the task runs,
                // so a task that fires after the state has moved on does nothing.
                if (stateCallback.`this$0`.e_3 == androidx.camera.camera2.internal.k0.e.PENDING_OPEN) {
                    stateCallback.`this$0`.F(false)
                }
            }
            1 -> AnalyticsUserIDStore.a(target as String)
            2 -> (target as DynamicFeatureLoadingActivity).finish()
            3 -> {
                val listener = target as ReactPageEventListener
                // Passing null clears every pending callback and message on the main handler, and
                // this happens before the state check, whatever the page state is.
                listener.mainHandler.removeCallbacksAndMessages(null)
                // Only a COMPLETELY_HIDDEN page is handled here, and it moves to PARTIALLY_HIDDEN.
                // From any other state the branch does nothing beyond clearing the handler.
                if (listener.state == ReactPageEventListener.PageState.COMPLETELY_HIDDEN) {
                    listener.state = ReactPageEventListener.PageState.PARTIALLY_HIDDEN
                    val reactContext = listener.compatContext
                    // Without a compat context the state still changes, but no
                    // pageBecamePartiallyHidden event is sent.
                    if (reactContext != null) {
                        val reactTag = listener.reactTag
                        // The payload holds only the tag; for a numeric tag 5 the string emitted
                        // is {"reactTag":5}.
                        val params = JsonObject()
                        params.addProperty("reactTag", reactTag)
                        reactContext.emitEvent(params.toString(), "pageBecamePartiallyHidden")
                    }
                }
            }
            4 -> SmartRedirectionManager.checkSmartLink(target as Activity)
            // The loading indicator over the captcha popup is taken down.
            5 -> LoadingHelper.removeLoading(target as WebCaptchaPopupActivity)
            6 -> {
                val homeView = target as NativeHomeView
                // The home's preload runs only while both BscPreManager preload flags are on.
                if (BscPreManager.preloadEnabled && BscPreManager.preloadInHomeEnabled) {
                    // homeContext is cast to Activity, so once both flags are on, a context of any
                    // other type throws here.
                    BscPreManager.preLoad(homeView.homeContext as Activity)
                }
            }
            7 -> (target as ChatRoomView).mAdapter.notifyDataSetChanged()
            8 -> (target as DebounceView<*>).pending = false
            // INVISIBLE keeps the page indicator's layout space.
            9 -> (target as PdfPreviewBinding).pageIndicator.visibility = View.INVISIBLE
            10 -> endRenderPageRegistryNullJump(target as DRETrackData)
            11 -> (target as DRERecyclerView).removeOnDragEnd()
            // The ?. makes this branch a no-op when the view has no impl, and branch 13 likewise
            // skips a null container node.
            12 -> (target as DREAudioWaveView).dreAudioWaveViewImpl?.updateUI2Default()
            13 -> (target as DREOverlayPanelAdapter).containerNode?.initChildren()
            // The first argument to sendAction is always 0 here.
            14 -> MMPUtilSendActionFirstOpenApp.sendAction(0, target as EventDataSource)
            else -> (target as FrameCaptureListener).onCapture("-1001", "view is null")
        }
    }
}
