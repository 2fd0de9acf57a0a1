package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.v3.InnerUIManagerModuleV3
import com.ixbevo.dynamic.actions.ListenerAction
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext

/**
 * Same pattern: the kind picks the types that target and arguments are cast to when run.
 */
class l(@JvmField val target: Any?, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int): Runnable {

    override fun run() {
    
        when (kind) {
            0 -> {
                val instance = target as g.b_2
                val p1 = first as CameraCaptureSession
                val p2 = second as CaptureRequest
                val p3 = third as TotalCaptureResult
                instance.a.onCaptureCompleted(p1, p2, p3)
            }
            1 -> {
                val instance: com.google.android.datatransport.runtime.scheduling.b_2 = target as com.google.android.datatransport.runtime.scheduling.b_2
                val context: com.google.android.datatransport.runtime.s = first as com.google.android.datatransport.runtime.s
                val p2: com.google.android.datatransport.h = second as com.google.android.datatransport.h
                val event: com.google.android.datatransport.runtime.n = third as com.google.android.datatransport.runtime.n
                // The backend is looked up by context.b(). Every path ends by calling p2.a: with
                // null after the event is handed to instance.e, and with the exception when the
                // backend is not registered or anything in the try throws.
                try {
                    val transportBackend: com.google.android.datatransport.runtime.backends.m? = instance.c.get(context.b())
                    if (transportBackend == null) {
                        val message = String.format("Transport backend '%s' is not registered", context.b())
                        com.google.android.datatransport.runtime.scheduling.b_2.f.warning(message)
                        p2.a(IllegalArgumentException(message))
                    } else {
                        val decorated: com.google.android.datatransport.runtime.h = transportBackend.b(event)
                        // The backend's b(event) result is scheduled, not the raw event.
                        instance.e.a(com.google.android.datatransport.runtime.scheduling.a_2(instance, context, decorated))
                        p2.a(null)
                    }
                } catch (e: Exception) {
                    com.google.android.datatransport.runtime.scheduling.b_2.f.warning("Error scheduling event ${e.message}")
                    p2.a(e)
                }
            }
            2 -> {
                val instance: com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher = target as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val listener: com.google.android.exoplayer2.source.MediaSourceEventListener = first as com.google.android.exoplayer2.source.MediaSourceEventListener
                val p2: com.google.android.exoplayer2.source.MediaSource.MediaPeriodId = second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
                val p3: com.google.android.exoplayer2.source.MediaLoadData = third as com.google.android.exoplayer2.source.MediaLoadData
                listener.onUpstreamDiscarded(instance.windowIndex, p2, p3)
            }
            3 -> {
                val instance: DREOperationView = target as DREOperationView
                val p1 = first as String?
                val p2 = second as String?
                val p3 = third as String?
                instance.updateDataByPath(p1, p2, p3)
            }
            else -> {
                val p1: DUContext = first as DUContext
                val p2: com.google.gson.JsonArray? = second as com.google.gson.JsonArray?
                val p3: ArgsBuilder? = third as ArgsBuilder?
                val listeners = ListenerAction.listeners
                // target is ignored in this kind. first, second and third are passed on to
                // handleActions as context, actions and args; that runner holds no state, so a
                // fresh ListenerAction runs them.
                ListenerAction().handleActions(p1, p2, p3)
            }
        }
    }
}
