/*
 * Runs one of fourteen branches on two untyped objects, picked by the integer code, and casts
 * first and second to what each branch needs. Codes 0 to 12 have their own branches. Any other
 * code passes the unread count of second to dispatchChange on an UnreadMessageManager in first. A
 * pair of the wrong classes throws ClassCastException only when run executes.
 */
package androidx.camera.core

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.data.Manifest
import com.dalveren.app.dre.container.DREChatCardManager
import com.dalveren.leego.render.v3.DRERecyclerViewModel
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.renderv3.vaf.virtualview.core.partrender.TangramPartRender
import com.dalveren.luban.api.aptlog.UploadCallback
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener
import com.dalveren.sz.mmsplayer.strategy.monitor.ListenerRegistry
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.video_player.utils.CaptureUtils
import com.ixbevo.dynamic.render.view.tab.TabGuideScrollListener
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.message_center.model.UnreadCountModel
import com.ixbevo.notification.UnreadMessageManager

/**
 * Runnable that performs one of several tasks on [first] and [second], chosen by [type].
 */
class w1(@JvmField val type: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> (first as u1.e).run {
                val error = second as Exception
                val message = error.message
                val cause = error.cause
                // Code 0 needs first to be a v0 whose target is an x0.j, because the u1.e is cast
                // back to v0 to reach that target. The exception's message and cause are passed to
                // b along with 2.
                with((this as v0).target as x0.j) {
                    m1.b("ImageCapture")
                    b(2, message, cause)
                }
            }
            1 -> InAppPurchaseBillingClientWrapper.a(
                first as InAppPurchaseBillingClientWrapper,
                second as Runnable,
            )
            2 -> (first as BundleLoadListener).onManifestLoaded(second as Manifest)
            3 -> (first as com.google.android.exoplayer2.source.hls.playlist.b_2.b_3).run {
                i = false
                b(second as Uri)
            }
            4 -> DRETemplateView.dispatchTemplate(first as DRETemplateView, second as View?)
            5 -> (first as ImageView).run {
                (second as Bitmap?).let {
                    // setImageBitmap runs unless checkBitmapSize finds the bitmap too large.
                    // A null bitmap also reaches it.
                    if (!Logger2.checkBitmapSize(it, this)) {
                        setImageBitmap(it)
                    }
                }
            }
            6 -> DRERecyclerViewModel.runSetDataToTangramEngine(first as DRERecyclerViewModel, second as List<*>)
            7 -> (first as TangramEngine).update(second as BaseCell<*>)
            // Code 8 must pass the same FrameManager instance that was added, since removal
            // matches that listener object.
            8 -> (first as View).viewTreeObserver.removeOnScrollChangedListener(second as FrameManager)
            9 -> (first as UploadCallback).onUploadResult(second as Map<java.io.File, Boolean>)
            // Code 10 checks removed when it runs, so an entry removed before then gets no
            // dispatch.
            10 -> (first as ListenerRegistry.ListenerEntry<Any?>).run {
                val event = second as ListenerRegistry.EventCallback<Any?>
                if (!removed) {
                    event.dispatch(listener)
                }
            }
            // Code 11: a non-null bitmap only triggers onSuccess, which does not receive the
            // bitmap, and the return skips the error path. A null bitmap reports code -1003
            // through onCapture. In both cases the callback must be a FrameCaptureListener.
            11 -> {
                val bitmap = first as Bitmap?
                val callback = second as CaptureUtils.CaptureCallback
                if (bitmap != null) {
                    callback as FrameCaptureListener
                    callback.callback.onSuccess()
                    return
                }
                (callback as FrameCaptureListener).onCapture("-1003", "get texture bitmap error")
            }
            // Code 12 detaches a TabGuideScrollListener, such as the one that code 5 of t0 adds,
            // from the tab's pager.
            12 -> (first as TabView).viewPager.run {
                removeOnPageChangeListener(second as TabGuideScrollListener)
            }
            else -> (first as UnreadMessageManager).run {
                dispatchChange((second as UnreadCountModel).unreadCount)
            }
        }
    }
}
