/*
 * Turns a "resumeVideo" notification for the module's page into a resume of the videos with the
 * given id. A repeat of the same id within 100 ms is dropped, and the resume is posted to the
 * module's handler.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.text.TextUtils
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import org.json.JSONObject

class ResumeVideoCallback(val module: DREHighLightVideoModule) : IVVCallback {

    /**
     * Per-instance state, so a resume is never debounced against a play or pause of the same id.
     */
    var lastVideoId = ""
    var lastVideoIdTime = 0L

    override fun call(vararg params: Any?): Any? {
        try {
            val pageId = params[0]
            if (pageId is Number && params[1] is String) {
                // Notifications for other pages are ignored. Malformed JSON or missing params
                // throw and are reported below.
                if (pageId!!.toLong() == module.pageId) {
                    val params1 = params[1].toString()
                    val jsonObject = JSONObject(params1)
                    val videoId = jsonObject.optString("videoId")
                    //拦截一些连续的超快速播放视频
                    if (!TextUtils.equals(lastVideoId, videoId)
                            || (TextUtils.equals(lastVideoId, videoId) && (System.currentTimeMillis() - lastVideoIdTime) > 100)
                    ) {
                        // A call passes with a new id, or after more than 100 ms since the last
                        // accepted call; exactly 100 ms is still dropped.
                        lastVideoId = videoId
                        lastVideoIdTime = System.currentTimeMillis()
                        videoId ?: return null
                        // resumeVideo runs on the main thread; with a null handler nothing
                        // happens.
                        module.handler?.post(DispatchRunnable2ToResumeVideo(module, videoId))
                    }
                }
            }
        } catch (throwable: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
                "DREViewAbilityOfDreSearchResultModule#resumeVideoVVICallback".safeCatch(
                    throwable,
                    it
                )
            }
        }
        return null
    }

    class DispatchRunnable2ToResumeVideo(val module: DREHighLightVideoModule,val videoId: String) : Runnable {

        override fun run() {
            module.resumeVideo(videoId)
        }

    }

}
