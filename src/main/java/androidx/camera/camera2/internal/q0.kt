package androidx.camera.camera2.internal

import android.hardware.camera2.CaptureRequest

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaCardBalanceBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView
import com.dalveren.app.util.datapoint.DataPointService
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.cronet.service.listener.LookupListener
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.dalnezo.auth.password.ui.adapter.KycFieldsAdapter
import com.dalveren.threadpool.Task2
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise
import com.ixbevo.widget.keyboard.KeyboardBaseView

import java.util.Collections

import org.chromium.net.impl.CronetUrlRequestContext

/**
 * As with p, `kind` selects behaviour only in b() and onResponse. Every other method casts target
 * to the single type it expects.
 */
public class q0(@JvmField val target: Any, @JvmField val kind: Int) : androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any>, OnCompleteListener<Void>, BcaCall.ResponseCallback2<BcaMessage>,
    KeyboardBaseView.OnTrackClickListener, CronetUrlRequestContext.HostResolver, Task2<Any>,
    KycFieldsAdapter.OnFieldClickListener, com.google.android.material.tabs.h.b_2 {
  /** target under the name its Java readers use (KycFieldsAdapter reads the KYC fragment as b). */
  @JvmField val b: Any = target

  public override fun attachCompleter(k: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): String {
    when (kind) {
      // When control.d is false, k.setException receives an exception and no request is sent. it.b.b is set
      // true on both paths.
      0 -> {
        val it = target as s0.a_2
        val control = it.a.h
        if (!control.d) {
          k.setException(androidx.camera.core.m("Camera is not active."))
        } else {
          // Single capture request that triggers the AE precapture sequence.
          val builder = androidx.camera.core.impl.f0.a_2()
          builder.c = control.e
          builder.e = true
          val options = androidx.camera.core.impl.h1.z()
          val key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
          // A value of 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START in the camera2 API.
          options.C(androidx.camera.camera2.impl.a_2.y(key), 1)
          builder.c(androidx.camera.camera2.impl.a_2(androidx.camera.core.impl.l1.y(options)))
          builder.b(g2(k))
          control.a.q(Collections.singletonList(builder.d()))
        }
        it.b.b = true
        return "AePreCapture"
      }
      2 -> {
        val it = target as androidx.camera.core.d0
        // k is stored under the lock on it.h, so readers holding that lock see it. Returning from
        // inside synchronized releases the lock.
        synchronized(it.h) {
          it.k = k
          return "CaptureProcessorPipeline-close"
        }
      }
      else -> {
        // Every kind other than 0 and 2 lands here, including 1.
        val reportingRunnable = DataPointService.ReportingRunnable(k as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<androidx.work.ListenableWorker.Result>)
        org.androidannotations.api.a_2.b("datapoint_task", null, reportingRunnable)
        return "DataPointService"
      }
    }
  }

  public override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
    when (kind) {
      5 -> {
        val bridge: BridgeModule<*, *> = target as GetBcaCardBalanceBridge
        @Suppress("UNCHECKED_CAST")
        val webPromise = bridge.getWebPromise() as WebPromise<Any?>?
        // Without a web promise the response is dropped with no error.
        if (webPromise != null) {
          webPromise.resolve(response)
        }
      }
      else -> RNBCAFlazzModuleRN73.notifyCardData(target as PromiseCallback<BcaFlazzResponse<*>>, response)
    }
  }

  public override fun lookup(s: String): String? {
    val it = target as LookupListener
    val l = it.lookup(s)
    // A null or empty lookup, or a Gson failure, all return null, so callers cannot tell them
    // apart.
    if (l == null || l.isEmpty()) return null
    return try {
      GsonUtils.gson.toJson(l)
    } catch (exception: Exception) {
      null
    }
  }

  public override fun onComplete(task: Task<Void>) {
    val request = target as com.google.firebase.messaging.l0.a_2
    // The result is set to null whatever the task's outcome. trySetResult has no effect if the
    // result was already set.
    request.b.trySetResult(null)
  }

  public override fun onDoTask(): Any {
    val task = target as Runnable
    // Any Throwable from the task is reported, not rethrown, and onDoTask always returns Unit.
    try {
      task.run()
    } catch (e: Throwable) {
      ExceptionReporter2.reportError(e)
    }
    return Unit
  }

  public fun a(value: v2) {
    z2.w(target as z2, value)
  }

  public override fun invoke(o2: Any) {
    val info = target as com.google.android.exoplayer2.m1
    val listener = o2 as com.google.android.exoplayer2.Player.Listener
    listener.onPlaybackSuppressionReasonChanged(info.m)
  }

  public override fun onClick() {
    OtpBaseView.setupUi(target as OtpBaseView)
  }
}
