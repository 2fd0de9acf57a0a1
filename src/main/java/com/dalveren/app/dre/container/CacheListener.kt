/*
 * Saves render output to a cache off the caller's thread. The call hops to the VNode processing
 * thread, which submits the parse to cacheExecutor, and it returns null before that work runs. The
 * first argument is passed on as a Double code, or null if it is another type, together with the
 * JSON's ref string.
 */
package com.dalveren.app.dre.container

import androidx.camera.core.i
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import org.json.JSONObject

class CacheListener(private val listener: DREChatCardManager.CacheRenderDataListener) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        if (args.size < 2) return null
        ThreadUtils.runOnVNodeProcessingThread {
            ExecutorProxy.executeOn(Runnable {
                try {
                    val code = args[0] as? Double
                    val renderData = args[1] as? String
                    // A null or malformed payload throws here and is caught, so nothing is saved.
                    val jsonObject = JSONObject(renderData)
                    if (jsonObject.has("ref")){
                        listener.saveRenderCache(code, jsonObject.getString("ref"))
                    }
                } catch (t: Throwable) {
                    i.g("DREChatCardManager", "chat save cache error:", t, arrayOf<Any?>(), t)
                }
            }, DREChatCardManager.cacheExecutor)
        }
        return null
    }
}
