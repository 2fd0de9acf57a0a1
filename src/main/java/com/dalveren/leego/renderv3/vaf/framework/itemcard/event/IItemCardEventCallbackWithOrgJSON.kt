/*
 * Adapts the untyped IVVCallback call into onEventCall. A HashMap first argument becomes a
 * JSONObject, and the remaining arguments are passed through as extArgs. Any error thrown along
 * the way is reported and tracked instead of being rethrown.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard.event

import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.track.DDClickTrackMonitorUtil
import com.dalveren.leego.render.common.IVVCallback
import org.json.JSONObject

/**
 * 额外提供一个带JSONObject的回调类型给到外部使用
 */
abstract class IItemCardEventCallbackWithOrgJSON : IVVCallback {
    abstract fun onEventCall(jsonObject: JSONObject?, vararg extArgs: Any?)

    /**
     * Always returns null. With no params, onEventCall gets a null object and one null extra
     * argument.
     */
    final override fun call(vararg params: Any?): Any? {
        try {
            if (params.isEmpty()) {
                onEventCall(null, null)
                return null
            }

            // Any other first argument, including a JSONObject or null, gives a null jsonObject
            // but is still left out of extArgs.
            val jsonObject: JSONObject? = if (params[0] is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                JSONObject(params[0] as HashMap<String, Any?>)
            } else
                null

            onEventCall(jsonObject, *params.copyOfRange(1, params.size))
        } catch (e: Throwable) {
            // Errors from onEventCall are caught here as well, so callers never see them.
            ExceptionReporter.report(e)
            DDClickTrackMonitorUtil.trackError(
                200,
                "Callback error " + e.message
            )
        }
        return null
    }
}
