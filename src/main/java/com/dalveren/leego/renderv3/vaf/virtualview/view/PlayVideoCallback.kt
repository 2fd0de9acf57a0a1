/*
 * Turns a "playVideo" notification for the module's page into a start of the videos with the given
 * id. A repeat of the same id within 100 ms is dropped, and the start is posted to the module's
 * handler. Parsing and argument errors are reported through the SDK exception callback.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.text.TextUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import org.json.JSONObject

class PlayVideoCallback(val module: DREHighLightVideoModule) : IVVCallback {

    var lastVideoId = ""
    var lastVideoIdTime = 0L

    override fun call(vararg params: Any?): Any? {
        try {
            val pageId = params[0]
            if (pageId is Number && params[1] is String) {
                // Matching the page id keeps commands for other pages out. Fewer than two params
                // or non-JSON text throw and are caught below.
                if (pageId.toLong() == module.pageId) {
                    val params1 = params[1].toString()
                    val jsonObject = JSONObject(params1)
                    val videoId = jsonObject.optString("videoId")
                    //拦截一些连续的超快速播放视频
                    if (!TextUtils.equals(lastVideoId, videoId)
                            || (TextUtils.equals(lastVideoId, videoId) && (System.currentTimeMillis() - lastVideoIdTime) > 100)
                    ) {
                        // Example: play "v2" at 0 ms and again at 60 ms starts it once; a further
                        // call at 150 ms is accepted. The timestamp is stamped only on acceptance.
                        lastVideoId = videoId
                        lastVideoIdTime = System.currentTimeMillis()
                        videoId ?: return null
                        // playVideo runs on the main thread; with a null handler nothing is
                        // posted.
                        module.handler?.post(DispatchRunnable2ToPlayVideo(module, videoId))
                    }

                }
            }
        } catch (throwable: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
                "DREViewAbilityOfDreSearchResultModule#playVideoVVICallback".safeCatch(throwable, it)
            }
        }
        return null
    }

    class DispatchRunnable2ToPlayVideo(val module: DREHighLightVideoModule,val videoId: String) : Runnable {

        override fun run() {
            module.playVideo(videoId)
        }

    }

}
