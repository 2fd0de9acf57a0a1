/*
 * Turns a "stopVideo" notification for the module's page into a stop of the videos with the given
 * id. A repeat of the same id within 100 ms is dropped, and the stop is posted to the module's
 * handler.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.text.TextUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import org.json.JSONObject

class StopVideoCallback(val module: DREHighLightVideoModule) : IVVCallback {

    /**
     * Per-instance state, so a stop is never debounced against a play of the same id.
     */
    var lastVideoId = ""
    var lastVideoIdTime = 0L

    override fun call(vararg params: Any?): Any? {
        try {
            val pageId = params[0]
            if (pageId is Number && params[1] is String) {
                // Notifications for other pages are ignored, and a missing videoId reads as empty.
                if (pageId!!.toLong() == module.pageId) {
                    val params1 = params[1].toString()
                    val jsonObject = JSONObject(params1)
                    val videoId = jsonObject.optString("videoId")
                    //拦截一些连续的超快速播放视频
                    if (!TextUtils.equals(lastVideoId, videoId)
                            || (TextUtils.equals(lastVideoId, videoId) && (System.currentTimeMillis() - lastVideoIdTime) > 100)
                    ) {
                        // A call passes with a new id, or after more than 100 ms since the last
                        // accepted call; the time is stamped only on acceptance.
                        lastVideoId = videoId
                        lastVideoIdTime = System.currentTimeMillis()
                        videoId ?: return null
                        // stopVideo also clears the module's last started id when it belongs to
                        // this video.
                        module.handler?.post(DispatchRunnable2ToStopVideo(module, videoId))
                    }
                }
            }
        } catch (throwable: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
                "DREViewAbilityOfDreSearchResultModule#stopVideoVVICallback".safeCatch(
                    throwable,
                    it
                )
            }
        }
        return null
    }

    class DispatchRunnable2ToStopVideo(val module: DREHighLightVideoModule,val videoId: String) : Runnable {

        override fun run() {
            module.stopVideo(videoId)
        }

    }

}
