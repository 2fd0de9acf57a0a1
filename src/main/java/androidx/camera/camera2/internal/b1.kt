package androidx.camera.camera2.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.renreren.login.ui.activity.LoginAreaCodeActivity
import com.appsflyer.internal.AFb1tSDK
import com.appsflyer.internal.AFf1mSDK
import com.appsflyer.internal.AFf1oSDK
import com.google.android.exoplayer2.util.ListenerSet
import com.dalveren.addon.bcaflazz.proto.BcaFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.dre.base.exception.DREExceptionCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * One class serves several callback interfaces. Only attachCompleter and onResult branch on kind.
 * Every other callback casts target straight to the type it expects, so the target must match the
 * callback it is registered for, or the cast throws.
 */
class b1 : CallbackToFutureAdapter.Resolver<Any?>, IndexableAdapter.InitCallback, AFf1mSDK, ListenerSet.Event<Any?>,
  BcaFlazzProvider.ResultCallback, DREExceptionCallback {
  val kind: Int
  val target: Any

  constructor(target: Any, kind: Int) {
    this.kind = kind
    this.target = target
  }

  @Override
  override fun onInit() {
    val activity = target as LoginAreaCodeActivity
    // Throws if the search fragment is still null when the data arrives.
    val searchFragment = activity.searchFragment!!
    searchFragment.countries = activity.countries
    searchFragment.adapter = searchFragment.CountryAdapter()
    val recyclerView = searchFragment.recyclerView
    recyclerView.layoutManager = LinearLayoutManager(searchFragment.activity)
    val recyclerView2: RecyclerView = searchFragment.recyclerView
    recyclerView2.setHasFixedSize(true)
    val recyclerView3: RecyclerView = searchFragment.recyclerView
    recyclerView3.adapter = searchFragment.adapter
    // The filter runs only when a query is already set.
    if (searchFragment.query != null) {
      val adapter = searchFragment.adapter!!
      val filter = com.renreren.login.ui.activity.CountryFilter(adapter)
      filter.filter(searchFragment.query)
    }
  }

  @Override
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): String {
    // Kind 0 stores the completer on the s0.e target. Every other kind treats the target as u1.
    // The returned string is only a label for the future.
    return when (kind) {
      0 ->
      {
        (target as s0.e).a = completer
        "waitFor3AResult"
      }

      else ->
      {
        val imageReader = target as androidx.camera.core.u1
        // The completer is written under u1's own lock, so code reading k under that lock sees the
        // new value.
        synchronized(imageReader.a) {
          imageReader.k = completer
        }
        "ProcessingImageReader-close"
      }
    }
  }

  @Override
  override fun onResult(result: BcaFlazzResponse<*>?) {
    when (kind) {
      // Kind 5 resolves the web promise only if one is present. With no promise, the result is
      // dropped.
      5 ->
      {
        val webSubBridge = target as BridgeModule<*, BcaFlazzResponse<*>?>
        val webPromise = webSubBridge.getWebPromise()
        if (webPromise != null) {
          webPromise.resolve(result)
        }
      }

      else ->
      {
        RNBCAFlazzModule.deliverResponse(target as PromiseResolver<Any>, result)
      }
    }
  }

  @Override
  override fun invoke(listener: Any)
  {
    val playbackException = target as com.google.android.exoplayer2.MediaMetadata
    val eventListener = listener as com.google.android.exoplayer2.Player.Listener
    eventListener.onMediaMetadataChanged(playbackException)
  }

  @Override
  override fun onException(exception: Exception?)
  {
    DynamicRenderingEngineSDK.dispatchException(target as DREConfig, exception)
  }

  @Override
  override fun onRemoteConfigUpdateFinished(result: AFf1oSDK?)
  {
    AFb1tSDK.e(target as AFb1tSDK, result)
  }
}
