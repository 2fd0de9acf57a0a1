/*
 * Runs one of several unrelated actions chosen by the integer code a, with two operands b and c
 * whose types depend on that code. Code 0 carries the most logic: it wraps an incoming image with
 * its size and the object held in g, and hands it on as a bundle, guarding the flags i and j with
 * the lock on h. Other codes forward a value to a callback, re-register draw listeners, resolve a
 * web promise with a status code, or add a provider or receiver to a collection. Every unmatched
 * code goes to the else branch.
 */
package androidx.camera.core

import android.app.Activity
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.dalveren.addon.networkinfo.bridge.react.RNNetworkInfoModule
import com.dalveren.app.dynamic.activity.DynamicBaseListActivity
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.js.core.engine.jsc.JSCContext
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager
import com.dalveren.leego.renderv3.vaf.framework.list.ListCalculateHelper
import com.dalveren.react.sdkv2.bridge.modules.app.storage.MMKVAsyncStorageModule
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.mmp.DDLUtil
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.lcp.ViewTreeTraversalListener
import com.ixbevo.dynamic.render.base.DUAbsViewNode
import com.ixbevo.nfc.kyc.NfcKycDemoActivity
import com.ixbevo.addons.common.loading.SppLoadingResponse
import com.ixbevo.addons.common.loading.ShowSppLoadingBridge
import com.ixbevo.addons.common.loading.SppLoadingRequest
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.merge_common.services.message.MessageReceiver
import com.ixbevo.network.gateway.api.GatewayCallback
import java.util.Collections
import org.chromium.net.NetworkChangeNotifierAutoDetect

/**
 * A wrong type in b or c fails with a ClassCastException only when run() executes.
 */
class c0(val a: Int, val b: Any?, val c: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                (b as d0).let {
                    val image = c as e1
                    // i is read while holding h's lock; the image is processed only when it is
                    // false.
                    val closed = synchronized(it.h) {
                        it.i
                    }
                    if (!closed) {
                        val size = Size(image.width, image.height)
                        // Uses the first key of the collection from g and the Int stored under
                        // that key as the bundle's single id.
                        val tagKey = it.g.a().b().iterator().next() as String
                        val id = it.g.a().a(tagKey) as Int
                        val wrapped = e2(image, size, it.g)
                        // g must be read before this line: it is cleared once passed into the
                        // wrapper, so a later image cannot reuse it.
                        it.g = null
                        val bundle = f2(Collections.singletonList(id), tagKey)
                        bundle.c(wrapped)
                        try {
                            // A failure in d is not rethrown, so j is still reset and e() still
                            // runs afterwards.
                            it.b.d(bundle)
                        } catch (e: Exception) {
                            e.message
                            m1.b("CaptureProcessorPipeline")
                        }
                    }
                    // j is reset under the same lock whether or not the image was processed; e()
                    // is then called outside the lock.
                    synchronized(it.h) {
                        it.j = false
                    }
                    it.e()
                }
            }
            1 -> (b as androidx.camera.view.t).let {
                val request = c as j2
                val h = it.h
                // Identity comparison: h and g are cleared only when the finished request is the
                // one stored, so a newer request stays in place.
                if (h != null && h === request) {
                    it.h = null
                    it.g = null
                }
                val listener = it.l
                if (listener != null) {
                    (listener as androidx.camera.view.j).a()
                    it.l = null
                }
            }
            2 -> {
                (b as ArrayList<*>).let {
                    GraphRequest.Companion.b(it, c as GraphRequestBatch)
                }
            }
            3 -> (b as com.google.android.exoplayer2.audio.k.a).let {
                val decoderName = c as String
                it.b.g(decoderName)
            }
            4 -> (b as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher).let { p0 ->
                (c as com.google.android.exoplayer2.drm.DrmSessionEventListener).let {
                    // Forwards the dispatcher's window index and media period id to the listener
                    // as a keys-loaded event.
                    it.onDrmKeysLoaded(p0.windowIndex, p0.mediaPeriodId)
                }
            }
            5 -> (b as com.google.firebase.components.r<Any?>).let {
                val provider = c as com.google.firebase.inject.b_2<Any?>
                synchronized(it) {
                    // While b is null, providers are kept in a; once b exists, each provider's
                    // value is fetched at once and added to b.
                    if (it.b == null) {
                        it.a.add(provider)
                    } else {
                        it.b.add(provider.get())
                    }
                }
            }
            6 -> RNNetworkInfoModule.runGetNetworkInfo(b as Promise, c as RNNetworkInfoModule)
            7 -> {
                val listActivity = b as DynamicBaseListActivity
                val activity = c as Activity
                // runOnUiThread posts the g0 action to the activity's UI thread, or runs it
                // immediately if already on that thread.
                activity.runOnUiThread(g0(6, activity, listActivity))
            }
            8 -> (b as DREActivityDelegate).assetReady(c as DREAsset)
            9 -> JSCContextManager.runReleaseCallback(b as () -> Unit, c as JSCContext)
            // When the task manager is null nothing happens; c is passed on without a cast.
            10 -> (b as ListCalculateHelper).vafContext.taskManager?.clearToCache(c)
            11 -> (b as View).let {
                val frameManager = c as FrameManager
                // Removing before adding keeps the frame manager registered once even when this
                // runs repeatedly.
                it.viewTreeObserver.removeOnDrawListener(frameManager)
                it.viewTreeObserver.addOnDrawListener(frameManager)
            }
            12 -> {
                val activity = b as Activity
                val viewTreeTraversalListener = c as ViewTreeTraversalListener
                val viewTreeObserver = activity.window.decorView.viewTreeObserver
                // Any failure from the observer is swallowed, so this action never throws.
                runCatching {
                    viewTreeObserver.removeOnDrawListener(viewTreeTraversalListener)
                    viewTreeObserver.addOnDrawListener(viewTreeTraversalListener)
                }
            }
            13 -> {
                val storageModule = b as MMKVAsyncStorageModule
                val callback = c as Callback
                MMKVAsyncStorageModule.clearBody(storageModule, callback)
            }
            14 -> (b as GatewayCallback<SendOtpResponse>).onSuccess(c as SendOtpResponse)
            15 -> (b as DDLUtil).setDDLConfig(c as Config)
            16 -> {
                val request = b as SppLoadingRequest?
                val bridge = c as ShowSppLoadingBridge
                try {
                    if (request == null) {
                        // A missing request resolves with code 2 and no loading is shown.
                        bridge.webPromise?.resolve(SppLoadingResponse(2, "request is null!"))
                    } else {
                        val activity = bridge.context as Activity
                        LoadingHelper.showLoading(request.toLoadingConfig(), activity)
                        // On success the promise gets a default response; with no promise nothing
                        // is resolved.
                        bridge.webPromise?.resolve(SppLoadingResponse())
                    }
                } catch (e: Exception) {
                    // A non-Activity context or a failure while showing lands here and resolves
                    // with code 1 and the message, or an empty string.
                    bridge.webPromise?.resolve(SppLoadingResponse(1, e.message ?: ""))
                }
            }
            17 -> (b as View).let {
                val node = c as DUAbsViewNode<*, *>
                // Only a ViewGroup parent is changed; both of its clipping flags follow the node's
                // clipsToBounds value.
                if (it.parent is ViewGroup) {
                    val viewGroup = it.parent as ViewGroup
                    viewGroup.clipChildren = node.clipsToBounds
                    viewGroup.clipToPadding = node.clipsToBounds
                }
            }
            18 -> {
                val manager = b as MessageCenterManager
                val receiver = c as MessageReceiver
                manager.listeners.add(receiver)
            }
            19 -> {
                (b as TextView).let {
                    val activity = c as NfcKycDemoActivity
                    // Appends to the existing text, so "Ready" becomes "Ready onReading:" followed
                    // by a line break; a short toast is shown as well.
                    it.text = "${it.text} onReading:\n"
                    Toast.makeText(activity.applicationContext, "onReading", Toast.LENGTH_SHORT).show()
                }
            }
            else -> NetworkChangeNotifierAutoDetect.a(b as NetworkChangeNotifierAutoDetect, c as Runnable)
        }
    }
}
