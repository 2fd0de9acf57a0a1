/*
 * Adapts one stored object a to six callback interfaces at once. Each override casts a to the one
 * type its own call needs, so calling a method whose cast does not match a throws
 * ClassCastException.
 */
package androidx.camera.camera2.internal

import android.content.Context
import com.facebook.shopee.react.devsupport.DevInternalSettings
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.dalveren.addon.bcaflazz.proto.BcaFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.sdk.util.TaskRunner
import com.dalveren.threadpool.Task2
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.video_player.audio.AudioDecoder
import com.tencent.mmkv.MMKV

class i(@JvmField val a: Any?) :
    androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>,
    DevInternalSettings.Listener,
    BcaFlazzProvider.ResultCallback,
    MMKV.LibLoader,
    Task2<Any?>,
    com.google.android.exoplayer2.decoder.DecoderOutputBuffer.Owner<com.google.android.exoplayer2.decoder.DecoderOutputBuffer> {

    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): String {
        (a as v)
        // attachCompleter sends o(0, a, completer) to the executor held in a.c_4 and returns its
        // label without waiting for that work.
        val executor = a.c_4
        // The work runs on a.c_4 through ExecutorProxy. The returned string labels this async
        // operation.
        ExecutorProxy.execute(o(0, a, completer), executor)
        return "updateSessionConfigAsync"
    }

    override fun onDoTask(): Any? {
        // onDoTask returns whatever TaskRunner.run gives for a, cast to Runnable.
        return TaskRunner.run(a as Runnable)
    }

    override fun loadLibrary(libName: String) {
        // ReLinker is called with a null load listener, so no load callback comes back here.
        com.getkeepsafe.relinker.ReLinker.loadLibrary(a as Context, libName, null as com.getkeepsafe.relinker.ReLinker.LoadListener?)
    }

    override fun onResult(response: BcaFlazzResponse<*>?) {
        (a as BridgeModule<*, BcaFlazzResponse<*>?>)
        // A null webPromise makes onResult do nothing; otherwise the response, which may be null,
        // resolves the promise.
        a.webPromise?.resolve(response)
    }

    override fun onInternalSettingsChanged() {
        (a as DevSupportManagerBase).reloadSettings()
    }

    /**
     * The buffer must be a SimpleDecoderOutputBuffer, or the cast throws before the decoder
     * receives it.
     */
    override fun releaseOutputBuffer(buffer: com.google.android.exoplayer2.decoder.DecoderOutputBuffer) {
        (a as AudioDecoder).releaseOutputBuffer(buffer as com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer)
    }
}
