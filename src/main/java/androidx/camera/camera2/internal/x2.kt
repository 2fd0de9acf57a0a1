/*
 * Lets one target object stand behind several listener and callback interfaces, so a single
 * instance can be handed to ExoPlayer, Cronet, MMKV, ShadowHook, task and bridge APIs. Most
 * callbacks cast target to the type they need, so an instance only works for the interfaces that
 * match what it was built with. classId picks the branch in invoke, loadLibrary and onMessage, and
 * the other callbacks ignore it.
 */
package androidx.camera.camera2.internal

import android.content.Context
import com.bytedance.shadowhook.ShadowHook
import com.ixtefen.reactpush.v4.download.PluginDownloader
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaCardBalanceBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.proto.GetContactResponse
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.app.apm.anr.AnrPreloader
import com.dalveren.app.react.ReactBaseView
import com.dalveren.core.mmkvimpl.MmkvDataStoreFactory
import com.dalveren.cronet.lib.CronetManager
import com.dalveren.cronet.lib.utils.GsonUtils2
import com.dalveren.cronet.service.StringCallback
import com.dalveren.luban.faststack.FastStack
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.threadpool.Task2
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise
import com.tencent.mmkv.MMKV
import org.chromium.net.impl.CronetUrlRequestContext

// Shared callback holder; classId selects which callback body runs.
class x2(@JvmField val target: Any?, @JvmField val classId: Int) :
   com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, BcaCall.ResponseCallback2<BcaMessage>, ContactPicker.ResultCallback<Any?>, Task2<Any?>,
   ReactBaseView.RetryCallback, MMKV.LibLoader, CronetUrlRequestContext.QuicMetricsListener, ShadowHook.ILibLoader {
   /**
    * With classId 2, target must be the AudioAttributes, which are passed to the player listener.
    * Any other id ignores target and calls D on the listener instead.
    */
   override fun invoke(listener: Any) {
      when (classId) {
         2 -> {
            val attributes = target as com.google.android.exoplayer2.audio.AudioAttributes
            val playerListener = listener as com.google.android.exoplayer2.Player.Listener
            playerListener.onAudioAttributesChanged(attributes)
         }
         else -> (listener as com.google.android.exoplayer2.analytics.b_2).D()
      }
   }

   override fun loadLibrary(libName: String) {
      // With classId 9, the Context comes from the MmkvDataStoreFactory; any other id needs target
      // itself to be a Context. Passing a null listener makes ReLinker load the library on the
      // calling thread before returning.
      when (classId) {
         9 -> {
            val factory = target as MmkvDataStoreFactory
            com.getkeepsafe.relinker.ReLinker.loadLibrary(factory.context, libName, null as com.getkeepsafe.relinker.ReLinker.LoadListener?)
         }
         else -> com.getkeepsafe.relinker.ReLinker.loadLibrary(target as Context, libName, null as com.getkeepsafe.relinker.ReLinker.LoadListener?)
      }
   }

   override fun onQuicFinished(metrics: Map<*, *>?) {
      // The cast runs before any listener is reached, so a target that is not a CronetManager
      // throws here. The listeners are read from the shared CronetManager.listenerMap, not through
      // this instance.
      val manager = target as CronetManager

      // An exception from one listener leaves the loop, so listeners after it receive nothing for
      // these metrics.
      try {
         for (callback in CronetManager.listenerMap.values as Collection<StringCallback>) {
            var json: String? = null
            if (metrics != null) {
               try {
                  // Serialising happens once per listener, so each listener gets its own JSON
                  // string of the same map.
                  json = GsonUtils2.gson.toJson(metrics)
               } catch (e: Exception) {
               }
            }
            // Null metrics, or metrics that fail to serialise, reach every listener as JSON null.
            callback.onMessage(json ?: "null")
         }
      } catch (e: Exception) {
         e.message
      }
   }

   override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
      // With classId 4, the response resolves the card balance bridge's web promise, and is
      // dropped when that promise is null. Every other id treats target as a PromiseCallback and
      // resolves it with the response unchanged.
      when (classId) {
         4 -> {
            val module: GetBcaCardBalanceBridge = target as GetBcaCardBalanceBridge
            val webPromise: WebPromise<BcaFlazzResponse<out BcaCall.BalanceCall.BalanceResponse>>? = module.webPromise
            if (webPromise != null) {
               webPromise.resolve(response as BcaFlazzResponse<out BcaCall.BalanceCall.BalanceResponse>)
            }
         }
         else -> (target as PromiseCallback<BcaFlazzResponse<*>>).resolve(response)
      }
   }

   override fun onResult(result: Any?) {
      val resolver = target as PromiseResolver2<Any?>
      val response = result as GetContactResponse
      // result must be a GetContactResponse, and it is always reported as a success through
      // ApiResult.successWithData.
      resolver.resolve(ApiResult.successWithData(response))
   }

   override fun onRetry() {
      // A null target makes the retry do nothing; otherwise the call is forwarded to the wrapped
      // RetryCallback.
      val listener = target as ReactBaseView.RetryCallback?
      if (listener != null) {
         listener.onRetry()
      }
   }

   override fun onDoTask(): Any? {
      // target must be the list of preload tasks, and Unit is returned as the task's result.
      AnrPreloader.runPreloadTasks(target as List<AnrPreloader.PreloadTask>)
      return Unit
   }
}
