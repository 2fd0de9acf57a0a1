/*
 * Serves as a single adapter for many callback interfaces from ExoPlayer, Play services tasks,
 * RxJava, AndroidX and React Native, with every method casting target to the type it needs. Only
 * apply reads kind, so for every other method the behavior is fixed by which interface method the
 * caller invokes. A mismatched target throws ClassCastException at the cast. The work ranges from
 * starting a camera capture session and grouping cursor rows into a map, to converting seek times,
 * deriving vsync timing, parsing a registration-id bundle and reporting download percentages.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.Display
import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.views.text.ReactAbsoluteSizeSpan
import com.facebook.shopee.react.views.textinput.ReactEditText
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModule
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.network.gateway.api.LanguageCode
import java.io.IOException

// One adapter for several callback interfaces; kind selects the branch of apply.
class MultiCallbackAdapter2(val target: Any?, val kind: Int) : androidx.arch.core.util.Function<Any?, Any?>, androidx.core.util.Predicate<Any?>, com.google.android.datatransport.runtime.scheduling.persistence.u.a<Any?, Any?>, com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter, com.google.android.exoplayer2.upstream.cache.CacheWriter.ProgressListener, com.google.android.exoplayer2.video.i.b.a, Continuation<Any?, Any?>, BcaCall.ResponseCallback2<BcaMessage>, io.reactivex.functions.Action, LanguageCode {
    /**
     * Kind 0 starts the capture session, and any other kind groups cursor rows; both paths return
     * null.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            0 -> {
                val session = target as p2
                val v = session.d
                // Must run only in SESSION_INITIALIZED; otherwise the check throws with the
                // current state before any field changes.
                androidx.core.util.Preconditions.checkState(
                    session.j == p2.b.SESSION_INITIALIZED,
                    "Invalid state state:" + session.j,
                )
                val surfaces = session.h.b()
                val sessionProcessorSurfaceList = mutableListOf<androidx.camera.core.impl.u1>()
                for (surface in surfaces) {
                    // A single surface of another type fails the check, leaving session.g and the
                    // state untouched because they are assigned only after the loop.
                    androidx.core.util.Preconditions.checkState(
                        surface is androidx.camera.core.impl.u1,
                        "Surface must be SessionProcessorSurface",
                    )
                    sessionProcessorSurfaceList.add(surface as androidx.camera.core.impl.u1)
                }
                session.g = g1(v, sessionProcessorSurfaceList)
                session.a.f()
                // The state advances only after a.f() returns.
                session.j = p2.b.ON_CAPTURE_SESSION_STARTED
                val completer = session.f
                // A pending completer in f is handed to b once the session has started.
                if (completer != null) {
                    session.b(completer)
                }
                val postViewDeferrableSurface = session.k
                if (postViewDeferrableSurface != null) {
                    // k is cleared before being passed on, so the deferred surface is sent exactly
                    // once, wrapped as a one-element list.
                    session.k = null
                    session.c(java.util.Arrays.asList(postViewDeferrableSurface))
                }
            }
            else -> {
                // Groups rows by the long in column 0, each key getting its own HashSet that
                // collects a u.b built from columns 1 and 2; an empty cursor leaves the map
                // unchanged.
                val map = target as MutableMap<Long, MutableSet<Any>>
                val cursor = o as Cursor
                // Reading starts from the cursor's current position, so rows already passed are
                // skipped.
                while (cursor.moveToNext()) {
                    val key = cursor.getLong(0)
                    var set = map[key]
                    if (set == null) {
                        set = HashSet()
                        map[key] = set
                    }
                    set.add(
                        com.google.android.datatransport.runtime.scheduling.persistence.u.b(
                            cursor.getString(1),
                            cursor.getString(2),
                        ),
                    )
                }
            }
        }
        return null
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val seekMap = target as com.google.android.exoplayer2.extractor.q
        // Multiplies before dividing to keep precision, e.g. e=48000 and timeUs=250000 give 12000;
        // a product beyond Long.MAX_VALUE wraps.
        val positionUs = timeUs * seekMap.e / 1000000L
        return com.google.android.exoplayer2.util.i0.j(
            positionUs,
            0L,
            seekMap.j - 1L,
        )
    }

    override fun c(display: Display?) {
        val videoFrameReleaseHelper = target as com.google.android.exoplayer2.video.i
        if (display != null) {
            // A 60 Hz display gives 16666666 ns per vsync, and l is 80% of it, 13333333 ns.
            val vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            videoFrameReleaseHelper.k = vsyncDurationNs
            videoFrameReleaseHelper.l =
                vsyncDurationNs * 80L / 100L
        } else {
            // With no display, both fields get the same sentinel value after p.e() is called.
            com.google.android.exoplayer2.util.p.e()
            videoFrameReleaseHelper.k = -9223372036854775807L
            videoFrameReleaseHelper.l = -9223372036854775807L
        }
    }

    override fun then(result: Task<Any?>): Any? {
        // getResult rethrows an IOException that failed the task, so that failure reaches the
        // caller unchanged.
        val bundle =
            result.getResult(IOException::class.java) as Bundle?
        if (bundle != null) {
            var registrationId = bundle.getString("registration_id")
            // registration_id takes priority, then unregistered; only when both are missing is
            // error inspected, with "RST" mapped to INSTANCE_ID_RESET, any other error used as the
            // message, and no error giving SERVICE_NOT_AVAILABLE.
            if (registrationId == null) {
                registrationId = bundle.getString("unregistered")
                if (registrationId == null) {
                    val error = bundle.getString("error")
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    }
                    if (error != null) {
                        throw IOException(error)
                    }
                    bundle.toString()
                    Throwable()
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
            return registrationId
        }
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
        // Forwards every response to the module's session notifier, with target as the promise
        // callback.
        RNBCAFlazzModuleRN73.notifyBCADataSession(
            target as PromiseCallback,
            response,
        )
    }

    override fun invoke(listener: Any) {
        // Every listener invoked through this event receives the same Metadata instance.
        val metadata = target as Metadata
        (listener as com.google.android.exoplayer2.Player.Listener).onMetadata(metadata)
    }

    override fun getValue(): String {
        // The string is resolved afresh from the provider on each call, using target as the
        // Context.
        return DalneZo.valueProvider.value.resolve(target as Context)
    }

    override fun run() {
        // As an RxJava Action, completion resolves the stored promise through the cache module.
        LRUCacheModule.resolveRemoveAllSuccess(target as Promise)
    }

    override fun onProgress(contentLength: Long, bytesDownloaded: Long, newBytes: Long) {
        val progressListener = (target as com.google.android.exoplayer2.offline.n).e
        if (progressListener != null) {
            // Unknown (-1) or zero length reports -1f and avoids dividing by zero; 50 of 200 bytes
            // reports 25f.
            val percentDownloaded = if (contentLength != -1L && contentLength != 0L) bytesDownloaded * 100f / contentLength else -1f
            (progressListener as com.google.android.exoplayer2.offline.Downloader.ProgressListener).onProgress(contentLength, bytesDownloaded, percentDownloaded)
        }
    }

    override fun test(t: Any?): Boolean {
        // Delegates to ReactEditText.d with target and the span, returning its result.
        return ReactEditText.d(target as ReactEditText, t as ReactAbsoluteSizeSpan)
    }
}
