/*
 * Runs one deferred call chosen by kind, casting four untyped slots to the types that branch
 * needs. The branches forward a capture failure, call F on an x0, load bundles from a list held in
 * a ref, and show a coin animation. Any other kind writes a list of cookie values for a url and
 * then flushes the cookie store.
 */
package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.webkit.CookieManager
import androidx.camera.core.x0
import com.ixtefen.reactpush.util.UpdateHandler
import com.ixtefen.reactpush.listener.BundleLoadListener
import com.ixtefen.reactpush.v8.load.ReactRemoteLoader
import com.dalveren.addon.coinanimation.bridge.react.RNCoinAnimationModule
import com.dalveren.addon.coinanimation.proto.CoinAnimationRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.app.dre.instantmodule.cookie.DreCookieMgr
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

class n(@JvmField val target: Any?, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int): Runnable {

    override fun run() {
    
        when (kind) {
            0 -> {
                val instance = target as g.b_2
                val p1 = first as CameraCaptureSession
                val p2 = second as CaptureRequest
                val p3 = third as CaptureFailure
                // The session, request and failure go unchanged to onCaptureFailed on the target's
                // field a.
                instance.a.onCaptureFailed(p1, p2, p3)
            }
            1 -> {
                val instance: x0 = target as x0
                val p1: x0.o = first as x0.o
                val p2: Executor = second as Executor
                val p3: x0.n = third as x0.n
                // The three slots are passed to F in the order they were given.
                instance.F(p1, p2, p3)
            }
            2 -> {
                val instance: ReactRemoteLoader = target as ReactRemoteLoader
                val p1: BundleLoadListener = first as BundleLoadListener
                val p2 = second as Ref.ObjectRef<*>
                val p3: UpdateHandler = third as UpdateHandler
                // The list is read from the ref only when this runs, so a list stored after the
                // Runnable was built is the one loaded. The other arguments are fixed as false,
                // "", 0 and null.
                instance.loadBundles(p1, false, p2.element as List<String>, "", 0, p3, null)
            }
            3 -> {
                val instance: RNCoinAnimationModule = target as RNCoinAnimationModule
                // The request is read from the ref when run, as in kind 2.
                val p1: Activity? = first as Activity?
                val p2 = second as Ref.ObjectRef<*>?
                val p3: PromiseResolver2<ApiResult<JsonModel>>? = third as PromiseResolver2<ApiResult<JsonModel>>?
                instance.runShowAnimation(p1!!, p2!!.element as CoinAnimationRequest, p3!!)
            }
            else -> {
                // This kind shifts its arguments one slot: target holds the list and third the
                // cookie manager. All are nullable casts, so nulls pass straight through.
                val p1: List<*>? = target as List<*>?
                val p2: CookieManager? = first as CookieManager?
                val p3: String? = second as String?
                val p4: DreCookieMgr? = third as DreCookieMgr?
                // Each Set-Cookie value is stored for the url, then flushed, as DreCookieMgr.put
                // does.
                p1?.forEach { p2?.setCookie(p3, it as String?) }
                // The flush happens once, after all values are set. It also runs when the list is
                // null, as long as the cookie manager is non-null.
                p2?.flush()
            }
        }
    }
}
