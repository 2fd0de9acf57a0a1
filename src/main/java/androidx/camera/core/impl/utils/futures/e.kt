/*
 * One class bundles many unrelated single-method callbacks, and each callback body casts a stored
 * object to the type it needs and passes the event on to it. The constructor's a value chooses the
 * branch in attachCompleter, onMessage and invoke, where one interface method serves several uses.
 * Most bodies cast b without a check, so an instance built with a b that doesn't match the
 * callback that later fires throws ClassCastException. The only state kept is the two constructor
 * values.
 */
package androidx.camera.core.impl.utils.futures

import androidx.camera.core.impl.utils.executor.a_2
import androidx.camera.view.t
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.facebook.react.views.image.ImageFallbackLinkRetriever
import com.facebook.shopee.react.common.ShakeDetector
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Manifest
import com.ixtefen.reactpush.update.ProgressListener2
import com.ixtefen.reactpush.v3.DiffBundleTask
import com.ixtefen.reactpush.sync.ManifestSyncTask
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.m1
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnFailureListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.perf.config.RemoteConfigManager
import com.dalveren.addon.bcaflazz.bridge.web.ReverseBCADataBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.leego.DREDebugger
import com.dalveren.leego.adapter.http.HttpCallback
import com.dalveren.leego.adapter.http.HttpResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class e(
  b: Any?,
  a: Int
) : CallbackToFutureAdapter.Resolver<Any?>,
  ShakeDetector.ShakeListener,
  ProgressListener2,
  ListenerSet.Event<Any?>,
  OnFailureListener,
  BcaCall.ResponseCallback2<BcaCall.BcaResponse>,
  ImageFallbackLinkRetriever,
  SppLoginErrorHandler.SppAuthDialogHelper,
  HttpCallback {

  // Selects which callback body runs where one interface has several.
  @JvmField
  val a: Int = a

  /**
   * The object the callbacks act on; its required type depends on which callback fires and, for
   * some, on a.
   */
  @JvmField
  val b: Any? = b

  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
    // When a is 0, b must be a ListenableFuture; any other value treats b as t. The returned string only
    // labels the completer.
    return when (a) {
      0 -> {
        val future = b as ListenableFuture<*>
        g.g(false, future, completer, a_2.a())
        "nonCancellationPropagating[$future]"
      }
      else -> {
        val impl = b as t
        // The completer is handed to impl.k and not completed here, so the returned future stays
        // pending until something completes it through k.
        impl.k.set(completer)
        "textureViewImpl_waitForNextFrame"
      }
    }
  }

  override fun onDismiss() {
    val activity = b as BaseActivity2
    // A dismissed dialog counts as an expired token: the reason is stored on the shared
    // FlowReporter before the activity handles it.
    FlowReporter.errorReason = "spp_token_expired"
    activity.handleTokenExpired()
  }

  override fun onMessage(response: BcaFlazzResponse<out BcaCall.BcaResponse>) {
    when (a) {
      // When a is 7 the response goes to the bridge's web promise, and if that promise is null the
      // response is silently dropped.
      7 -> {
        val promise = (b as ReverseBCADataBridge).getWebPromise()
        if (promise != null) {
          promise.resolve(response)
        }
      }
      else -> (b as PromiseResolver2<Any?>).resolve(response)
    }
  }

  override fun onProgress(current: Int, total: Int) {
    val task: DiffBundleTask = b as ManifestSyncTask
    // Only total == 0 writes an empty Manifest to the bundle store; a call such as onProgress(3,
    // 10) does nothing.
    if (total == 0) {
      task.bundleStore.saveManifest(Manifest())
    }
  }

  override fun getImageUrl(path: String?): String? {
    val manifest = b as Manifest
    // Returns assetsBaseURL followed by strongHashing for the first image, across all plugins,
    // whose path equals the argument; otherwise null.
    return try {
      for (bundle in manifest.plugins) {
        // orEmpty lets a bundle whose images are null be skipped rather than throw.
        for (image in bundle.images.orEmpty()) {
          if (path == image.path) {
            return manifest.assetsBaseURL.toString() + image.strongHashing
          }
        }
      }
      null
    } catch (exception: Exception) {
      PixelDensity.logger.error(exception)
      null
    }
  }

  override fun invoke(value: Any) {
    when (a) {
      // When a is 4, exoPlayer.f is passed to the listener's onPlayerErrorChanged; in every other
      // case only value is used and b is ignored.
      4 -> {
        val exoPlayer = b as m1
        val event = value as Player.Listener
        event.onPlayerErrorChanged(exoPlayer.f)
      }
      else -> {
        (value as com.google.android.exoplayer2.analytics.b_2).F()
      }
    }
  }

  override fun onFailure(exception: Exception) {
    // The failure is handed, together with the manager, to its static b.
    RemoteConfigManager.b(b as RemoteConfigManager, exception)
  }

  override fun onResult(response: HttpResponse) {
    // b holds the string key that is passed along with the response.
    DREDebugger.handleHttpResult(b as String, response)
  }

  override fun onShake() {
    (b as DevSupportManagerBase).showDevOptionsDialog()
  }
}
