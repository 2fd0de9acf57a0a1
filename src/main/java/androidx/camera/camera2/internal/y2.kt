/*
 * Lets one target object serve several callback styles: an OkHttp event listener factory,
 * ExoPlayer codec and datatransport interfaces, Firebase task listeners and continuations, an
 * RxJava action and a card-reader response callback. Each callback casts target to the type it
 * needs, and only onMessage reads classId. The Firebase task callbacks turn success or failure
 * into ApiResult values or into calls on the crash-report listeners.
 */
package androidx.camera.camera2.internal

import com.facebook.react.bridge.Promise
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalveren.addon.bcaflazz.bridge.web.GetLastBcaTopUpBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModuleV2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.shopeenetwork.okhttp.OkHttpCallHandler
import com.dalveren.shopeenetwork.okhttp.eventlistener.CompositeEventListener
import com.dalveren.sz.szhttp.ResponseMarker
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise
import java.io.File
import okhttp3.Call
import okhttp3.EventListener

// Shared callback holder; classId selects which callback body runs.
class y2(@JvmField val target: Any?, @JvmField val classId: Int) :
   androidx.camera.camera2.internal.compat.workaround.q.b_2,
   com.google.android.datatransport.runtime.synchronization.b_2.a_2<Any?>,
   com.google.android.exoplayer2.mediacodec.r.f<Any?>,
   Continuation<Any?, Any?>, BcaCall.ResponseCallback2<BcaMessage>, OnCompleteListener<Any?>, io.reactivex.functions.Action,
   EventListener.Factory, ResponseMarker.Listener {
   override fun create(call: Call): EventListener {
      // Each call gets a new CompositeEventListener built from the handler's current loggingConfig
      // and listeners; the call argument itself is not used.
      val handler = target as OkHttpCallHandler
      return CompositeEventListener(handler.loggingConfig, handler.listeners)
   }

   override fun j(item: Any?): Int {
      val format = target as com.google.android.exoplayer2.Format
      val codecInfo = item as com.google.android.exoplayer2.mediacodec.n
      var score = -1
      // The result is -1 when c throws r.b_2, 1 when c returns true for the format, and 0 when it
      // returns false. Other exceptions propagate.
      try {
         score = if (codecInfo.c(format)) 1 else 0
      } catch (e: com.google.android.exoplayer2.mediacodec.r.b_2) {
      }

      return score
   }

   override fun onComplete(task: Task<Any?>) {
      val listener = target as FirebaseIdTokenListener
      // A successful task with a non-null result and id yields a FirebaseInstanceIdResponse.
      // Success with a null result or a null id yields a bare failure.
      if (task.isSuccessful) {
         val result = task.result as com.google.firebase.iid.g?
         val id: String?
         if (result != null) {
            id = result.id
         } else {
            id = null
         }
         if (id == null) {
            listener.onResponse(ApiResult.failure())
         } else {
            listener.onResponse(ApiResult.successWithData(FirebaseInstanceIdResponse(id)))
         }
      } else {
         // A failed task with no exception, or with no message, reports an empty message.
         val message = task.exception?.message ?: ""
         listener.onResponse(ApiResult.failureWithMessage(message))
      }
   }

   override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
      when (classId) {
         4 -> {
            val module: BridgeModule<*, *> = target as GetLastBcaTopUpBridge
            @Suppress("UNCHECKED_CAST")
            val webPromise: WebPromise<Any?>? = module.webPromise as WebPromise<Any?>?
            if (webPromise != null) {
               webPromise.resolve(response)
            }
         }
         else -> RNBCAFlazzModuleRN73.notifyCardData(target as PromiseCallback<BcaFlazzResponse<*>>, response)
      }
   }

   override fun run() {
      // target must be the Promise that LRUCacheModuleV2.resolvePromise settles.
      LRUCacheModuleV2.resolvePromise(target as Promise)
   }

   override fun then(task: Task<Any?>): Any? {
      target as com.google.firebase.crashlytics.internal.common.m0
      val succeeded: Boolean
      if (task.isSuccessful) {
         val result = task.result as com.google.firebase.crashlytics.internal.common.c0
         result.c()
         val file: File = result.b()
         if (file.delete()) {
            file.path
         } else {
            file.path
         }
         val reporter = com.google.firebase.crashlytics.luban.CrashReportListeners.b_2.a
         try {
            // Each id from CrashReportListeners.c gets an "ok" report carrying the session id from
            // result.c. Any Throwable here is swallowed, so the continuation still returns true.
            val sessionId = result.c()
            for (id in com.google.firebase.crashlytics.luban.CrashReportListeners.c(result) as ArrayList<Long>) {
               reporter.f(id, sessionId, "ok", true)
            }
         } catch (e: Throwable) {
         }
         succeeded = true
      } else {
         task.exception
         val exception = task.exception
         // Without an exception the message is "unknown", while an exception with a null message
         // passes null. The failure is reported once, with id 0 and "reportsessionfail".
         val message = if (exception != null) exception.message else "unknown"
         com.google.firebase.crashlytics.luban.CrashReportListeners.b_2.a.f(0L, "reportsessionfail", message, false)
         succeeded = false
      }
      // This Boolean becomes the continuation's result, so the next task sees true on success and
      // false on failure.
      return succeeded
   }

   override fun execute(): Any? {
      val scheduler = target as com.google.android.datatransport.runtime.scheduling.jobscheduling.n
      // Calls scheduler.c.b with each item from scheduler.b.I() and the value 1, in list order,
      // then returns null once the loop ends.
      for (context in scheduler.b.I() as List<com.google.android.datatransport.runtime.s>) {
         scheduler.c.b(context, 1)
      }
      return null
   }
}
