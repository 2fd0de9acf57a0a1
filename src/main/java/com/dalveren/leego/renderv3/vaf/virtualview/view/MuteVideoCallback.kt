/*
 * Turns a "muteVideo" notification for the module's page into a mute or unmute of the videos with
 * the given id. It checks the page id, reads videoId and mute from the JSON string, drops a repeat
 * of the same id within 100 ms, and posts the work to the module's handler. Bad JSON, too few
 * parameters and other throwables are reported through the SDK exception callback when one is set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.text.TextUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import org.json.JSONObject

class MuteVideoCallback(val module: DREHighLightVideoModule) : IVVCallback {

    /**
     * Debounce state belongs to this callback alone. The time is stamped only when a call passes,
     * so the window counts from the last accepted call.
     */
    var lastVideoId = ""
    var lastVideoIdTime = 0L

    override fun call(vararg params: Any?): Any? {
        try {
            val pageId = params[0]
            if (pageId is Number && params[1] is String) {
                if (pageId!!.toLong() == module.pageId) {
                    val params1 = params[1].toString()
                    val jsonObject = JSONObject(params1)
                    val videoId = jsonObject.optString("videoId")
                    // A missing mute flag reads as true, so a payload with only videoId mutes the
                    // video.
                    val mute = jsonObject.optBoolean("mute",true)
                    //拦截一些连续的超快速播放视频
                    if (!TextUtils.equals(lastVideoId, videoId)
                            || (TextUtils.equals(lastVideoId, videoId) && (System.currentTimeMillis() - lastVideoIdTime) > 100)
                    ) {
                        // The filter comes down to a different id, or more than 100 ms since the
                        // last accepted call. Example: "v1" at 1000 ms and again at 1080 ms drops
                        // the second; a call at 1101 ms passes.
                        lastVideoId = videoId
                        lastVideoIdTime = System.currentTimeMillis()
                        videoId ?: return null
                        // muteVideo runs later on the main thread, and nothing runs if the handler
                        // is null.
                        module.handler?.post(DispatchRunnable2ToMuteVideo(module, videoId, mute))
                    }
                }
            }
        } catch (throwable: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
                "DREViewAbilityOfDreSearchResultModule#seekToMsVVICallback".safeCatch(
                    throwable,
                    it
                )
            }
        }
        return null
    }

    companion object {
        /** The mute posted with a captured flag (the v2 DispatchRunnable2 kind 9): as [DispatchRunnable2ToMuteVideo] runs it. */
        @JvmStatic
        fun callMuteVideo(module: DREHighLightVideoModule, videoId: String, mute: kotlin.jvm.internal.Ref.BooleanRef) {
            module.muteVideo(videoId, mute.element)
        }
    }

    class DispatchRunnable2ToMuteVideo(val module: DREHighLightVideoModule,val videoId: String, val mute: Boolean) : Runnable {

        override fun run() {
            module.muteVideo(videoId,mute)
        }

    }

}
