/*
 * Holds the process-wide state of the dynamic template engine: the Application and DynamicOptions
 * that callers assign before use, plus lazily created action and node registries. Templates are
 * parsed here into DUTemplate objects by a DUNodeParser that draws on the node registry. The put
 * methods store plain values as Gson JSON trees in the JsonCache kept for each access key.
 */
package com.ixbevo.dynamic

import android.app.Application
import com.dalveren.app.dynamic.utils.DynamicFlag
import com.ixbevo.dynamic.base.ActionRegistry
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.DUNodeParser
import com.ixbevo.dynamic.base.DUTemplate
import com.ixbevo.dynamic.base.NodeRegistry
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.utils.GsonUtils2

object DynamicEngine {
    /**
     * Neither registry is created until baseInstance or nodeParser is first read.
     */
    private val baseInstanceLazy = lazy { ActionRegistry }
    private val nodeParserLazy = lazy { NodeRegistry() }
    lateinit var application: Application
    lateinit var config: DynamicOptions

    /** Builds the engine's worker pool from config; call it once application and config are set. */
    fun prepare() {
        com.ixbevo.dynamic.utils.ExecutorHolder.executor
    }
    /**
     * Synchronized on DynamicEngine, so parses run one at a time. It reads application, so it
     * throws if that was never assigned. A null timing key means no elapsed time is logged.
     */
    @Synchronized
    fun parseTemplate(accessKey: String, templateId: String, template: String): DUTemplate? {
        val startTimeKey = PerformanceTracer.beginTiming("template", "DynamicEngine.parser")
        val duContext = DUContext(application, accessKey, templateId)
        val parser = DUNodeParser(duContext, nodeParser)
        val duTemplate = parser.parseTemplate(template)
        startTimeKey?.let { PerformanceTracer.logElapsedTime(it) }
        return duTemplate
    }

    val baseInstance: ActionRegistry
        get() {
            return baseInstanceLazy.value
        }
    val nodeParser: NodeRegistry
        get() {
            return nodeParserLazy.value
        }

    fun putString(accessKey: String, key: String, value: String) {
        JsonCache.getInstance(accessKey).putValue(key, GsonUtils2.GSON.toJsonTree(value))
    }

    /**
     * Takes the value first and the access key and key after it, unlike putString and putBoolean.
     */
    @JvmStatic
    fun putInt(value: Int, accessKey: String, key: String) {
        JsonCache.getInstance(accessKey).putValue(key, GsonUtils2.GSON.toJsonTree(value))
    }

    @JvmStatic
    fun putBoolean(accessKey: String, key: String, value: Boolean) {
        JsonCache.getInstance(accessKey).putValue(key, GsonUtils2.GSON.toJsonTree(value))
    }

    /**
     * Turns a page's tracker on or off: a page turns it off when it pauses and on when it resumes.
     */
    fun setEnabledForTracker(tracker: DynamicFlag, enabled: Boolean) {
        tracker.enabled = enabled
    }
}
