package androidx.camera.camera2.internal

import android.content.Context
import com.facebook.shopee.react.devsupport.DevInternalSettings
import com.facebook.shopee.react.devsupport.DevSupportManagerBase
import com.dalveren.addon.bcaflazz.bridge.web.BcaflazzWebBridge
import com.dalveren.addon.bcaflazz.proto.BcaflazzProto
import com.dalveren.addon.bcaflazz.proto.BcaflazzResponse
import com.dalveren.app.asm.anr.threadpool.ThreadPoolHooks
import com.dalveren.shpssdk.tasks.TaskRunner
import com.dalveren.threadpool.ThreadPoolTask
import com.dalveren.video_player.audio.AudioDecoder
import com.tencent.mmkv.MMKV

class i(@JvmField val a: Any?) :
    androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>,
    DevInternalSettings.Listener,
    BcaflazzProto.ResultCallback,
    MMKV.b_2,
    ThreadPoolTask,
    com.google.android.exoplayer2.decoder.DecoderOutputBuffer.Owner<com.google.android.exoplayer2.decoder.DecoderOutputBuffer> {

    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): String {
        (a as v)
        val executor = a.c_4
        // The work runs on a.c_4 through ThreadPoolHooks. The returned string labels this async
        // operation.
        ThreadPoolHooks.execute(o(0, a, completer), executor)
        return "updateSessionConfigAsync"
    }

    override fun onDoTask(): Any? {
        return TaskRunner.run(a as Runnable)
    }

    override fun loadLibrary(libName: String) {
        // libName is loaded for context a with no load listener.
        com.getkeepsafe.relinker.ReLinker.loadLibrary(a as Context, libName, null as com.getkeepsafe.relinker.ReLinker.LoadListener?)
    }

    override fun onResult(response: BcaflazzResponse) {
        (a as BcaflazzWebBridge)
        // If no web promise is set, the response is dropped.
        a.webPromise?.resolve(response)
    }

    override fun onInternalSettingsChanged() {
        (a as DevSupportManagerBase).reloadSettings()
    }

    /**
     * The decoded buffer is returned to AudioDecoder so it can be reused.
     */
    override fun releaseOutputBuffer(buffer: com.google.android.exoplayer2.decoder.DecoderOutputBuffer) {
        (a as AudioDecoder).releaseOutputBuffer(buffer as com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer)
    }
}
