/*
 * Turns a "seekToMs" notification for the module's page into a seek of the videos with the given
 * id to a position read from the JSON payload. A repeat of the same id within 100 ms is dropped,
 * and the seek is posted to the module's handler. Throwables are reported through the SDK
 * exception callback.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.text.TextUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import org.json.JSONObject

class SeekToMsCallback(val module: DREHighLightVideoModule) : IVVCallback {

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
                    // A missing position reads as 0, which seeks to the start.
                    val position = jsonObject.optInt("position",0)
                    //拦截一些连续的超快速播放视频
                    if (!TextUtils.equals(lastVideoId, videoId)
                            || (TextUtils.equals(lastVideoId, videoId) && (System.currentTimeMillis() - lastVideoIdTime) > 100)
                    ) {
                        // Debouncing looks at the id alone, so two seeks of one video to different
                        // positions 50 ms apart keep only the first.
                        lastVideoId = videoId
                        lastVideoIdTime = System.currentTimeMillis()
                        videoId ?: return null
                        // The position is captured in the runnable and passed unchanged to
                        // seekToMsVideo on the main thread.
                        module.handler?.post(DispatchRunnable2ToSeekToMs(module, videoId,position))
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

    class DispatchRunnable2ToSeekToMs(val module: DREHighLightVideoModule,val videoId: String,val position: Int) : Runnable {

        override fun run() {
            module.seekToMsVideo(videoId,position)
        }

    }

}
