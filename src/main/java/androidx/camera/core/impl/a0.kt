package androidx.camera.core.impl

import android.app.Activity
import com.facebook.appevents.AnalyticsUserIDStore
import com.google.gson.JsonObject
import com.dalveren.app.bsc.BscPreManager
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import com.dalveren.app.react.lifecycle.ReactPageEventListener
import com.dalveren.app.smartlink.SmartRedirectionManager
import com.dalveren.app.ui.auth2.captcha.SppWebPopupActivity
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.debouncelib.DebounceView
import com.dalveren.filepreviewv2.databinding.FilePreviewBinding
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.`endRenderPageRegistryNullJump$lambda$0`
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveView
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.`DREAudioWaveView$registerVVNotify$1`
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelAdapter
import com.dalveren.shopeetracker.mmp.MMPUtil
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener

/**
 * Runs one of several deferred actions on [target]; [value] selects the action.
 */
class a0(val target: Any, val value: Int) : Runnable {

    /**
     * Any value outside 0 to 14 falls to the last branch, which casts target to
     * FrameCaptureListener, so a mismatched value and target throws ClassCastException.
     */
    override fun run() {
        when (value) {
            0 -> {
                val stateCallback = target as androidx.camera.camera2.internal.k0.c
                // Reopening is attempted only while the state is still PENDING_OPEN; in any other
                // state this run does nothing.
                if (stateCallback.`this$0`.e_3 == androidx.camera.camera2.internal.k0.e.PENDING_OPEN) {
                    stateCallback.`this$0`.F(false)
                }
            }
            1 -> AnalyticsUserIDStore.a(target as String)
            2 -> (target as DynamicFeatureLoadingActivity).finish()
            3 -> {
                val listener = target as ReactPageEventListener
                // A null token removes every pending callback and message on this handler before
                // the visibility state is changed.
                listener.mainHandler.removeCallbacksAndMessages(null)
                // Only the move from COMPLETELY_HIDDEN to PARTIALLY_HIDDEN sends the event, so
                // repeated runs in any other state send nothing.
                if (listener.visibilityState == ReactPageEventListener.VisibilityState.COMPLETELY_HIDDEN) {
                    listener.visibilityState = ReactPageEventListener.VisibilityState.PARTIALLY_HIDDEN
                    val reactContext = listener.reactContext
                    // Without a React context the state still changes, but no event is sent for
                    // this transition.
                    if (reactContext != null) {
                        val reactTag = listener.reactTag
                        val params = JsonObject()
                        params.addProperty("reactTag", reactTag)
                        reactContext.sendEvent(params.toString(), "pageBecamePartiallyHidden")
                    }
                }
            }
            4 -> SmartRedirectionManager.redirect(target as Activity)
            // 8 is View.GONE, so the loading view stops taking layout space.
            5 -> (target as SppWebPopupActivity).requireBinding().loadingView.visibility = 8
            6 -> {
                val homeView = target as NativeHomeView
                // Home creation is reported only while BscPreManager is enabled.
                if (BscPreManager.isEnabled) {
                    BscPreManager.notifyHomeCreated(homeView.homeContext)
                }
            }
            7 -> (target as ChatRoomView).controller.adapter.refresh()
            // Clearing the flag lets the next interaction through the throttle.
            8 -> (target as DebounceView<*>).isThrottled = false
            // 4 is View.INVISIBLE, so the loading view keeps its layout space.
            9 -> (target as FilePreviewBinding).loadingView.visibility = 4
            10 -> `endRenderPageRegistryNullJump$lambda$0`(target as DRETrackData)
            11 -> DRERecyclerView.`removeOnDragOutsideLimitHandler$lambda$0`(target as DRERecyclerView)
            12 -> `DREAudioWaveView$registerVVNotify$1`.handleNotify(target as DREAudioWaveView)
            13 -> DREOverlayPanelAdapter.`notifyItemRangeInsertedToParent$lambda$18`(target as DREOverlayPanelAdapter)
            14 -> MMPUtil.processDataSource(target as EventDataSource)
            else -> (target as FrameCaptureListener).onCapture("-1001", "view is null")
        }
    }
}
