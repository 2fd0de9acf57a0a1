/*
 * A logging facade whose many entry points, including short aliases such as v, d, i, w and e,
 * forward to one fixed Logger instance. That instance formats a message only when it is given
 * arguments, and pretty-prints JSON text before splitting it into lines. The enabled flag gates
 * verbose, logObject and logJson, while most other entry points reach the logger whatever its
 * value. printChunked is the only path to native output: it calls init, which loads the "logger"
 * library once, and it sends text only after initDone becomes true.
 */
package com.dalveren.luban.base.logger

import android.text.TextUtils
import android.util.Log
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.gson.SafeGson
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LLog {

    @JvmField
    var enabled = false

    const val DEFAULT_CHUNKED_LOG_SIZE = 512
    /**
     * Read once when the object initializes; it may be null, which formatJson tolerates through
     * TextUtils.isEmpty.
     */
    private val LINE_SEPARATOR = System.getProperty("line.separator")

    @JvmStatic
    fun verbose(tag: String, msg: String, vararg args: Any?) {
        if (enabled) {
            // Routed to logger.info, which checks enabled again before formatting.
            logger.info(tag, msg, *args)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String, vararg args: Any?) {
        // Not gated by enabled; logger.verbose formats only when args are present.
        logger.verbose(tag, msg, *args)
    }

    @JvmStatic
    fun error(tag: String, tr: Throwable, msg: String?, vararg args: Any?) {
        // A format string that does not match its arguments throws IllegalFormatException here,
        // before the enabled check.
        if (args.isNotEmpty() && msg != null) String.format(msg, *args)
        if (enabled) {
            Log.getStackTraceString(tr)
        } else {
            // May be null when the throwable carries no message.
            tr.message
        }
    }

    @JvmStatic
    fun logObject(obj: Any?, tag: String, head: String?) {
        if (enabled) {
            // The object is serialized only when logging is on, so disabled calls cost no
            // serialization.
            logger.formatJson(tag, SafeGson.toJsonSafely(obj), head)
        }
    }

    @JvmStatic
    fun logJson(tag: String, json: String?, head: String?) {
        if (enabled) {
            logger.formatJson(tag, json, head)
        }
    }

    @JvmStatic
    fun logViewTreeTraversal(msg: String, vararg args: Any?) {
        logger.verbose("ViewTreeTraversal", msg, *args)
    }

    @JvmStatic
    fun debug(tag: String, msg: String, vararg args: Any?) {
        logger.verbose(tag, msg, *args)
    }

    // Hands the message to the native logger, split into chunks of at most DEFAULT_CHUNKED_LOG_SIZE chars
    fun printChunked(tag: String, msg: String, headString: String) {
        // runCatching swallows anything thrown by init or the native call, including a failed
        // library load; after such a failure initStarted stays true and initDone false, so later
        // calls print nothing.
        runCatching {
            init()
            // Output happens only once initDone is true, which init sets after loading the library;
            // earlier messages are dropped.
            if (initDone.get()) {
                // Example: a 1200-char msg is sent as pieces of 512, 512 and 176 chars, each
                // prefixed "headString:". A msg of exactly 512 chars, or an empty one, is sent in
                // a single call.
                if (msg.length <= DEFAULT_CHUNKED_LOG_SIZE) {
                    nativePrintCompleteLog(tag, "$headString:$msg")
                } else {
                    var i = 0
                    while (i < msg.length) {
                        val sub: String = if (msg.length - i > DEFAULT_CHUNKED_LOG_SIZE) {
                            msg.substring(i, i + DEFAULT_CHUNKED_LOG_SIZE)
                        } else msg.substring(i)
                        nativePrintCompleteLog(tag, "$headString:$sub")
                        i += DEFAULT_CHUNKED_LOG_SIZE
                    }
                }
            }
        }
    }

    @JvmStatic
    fun print(tag: String, msg: String, vararg props: Any?) {
        logger.verbose(tag, msg, *props)
    }

    @JvmStatic
    fun printThrowable(tag: String, t: Throwable) {
        // A null localized message becomes an empty string, so the call still goes through.
        logger.verbose(tag, t.localizedMessage ?: "")
    }

    /** The debug switches that callers read under other names all follow [enabled]. */
    val debugEnabled: Boolean get() = enabled
    val isDebug: Boolean get() = enabled
    val isEnabled: Boolean get() = enabled
    val isDebugEnabled: Boolean get() = enabled
    val isLeviathanLoggable: Boolean get() = enabled

    @JvmStatic
    fun v(tag: String, msg: String, vararg args: Any?) {
        verbose(tag, msg, *args)
    }

    @JvmStatic
    fun d(tag: String, msg: String, vararg args: Any?) {
        debug(tag, msg, *args)
    }

    @JvmStatic
    fun i(tag: String, msg: String, vararg args: Any?) {
        info(tag, msg, *args)
    }

    @JvmStatic
    fun log(tag: String, msg: String, vararg args: Any?) {
        print(tag, msg, *args)
    }

    @JvmStatic
    fun warn(tag: String, msg: String, vararg args: Any?) {
        logger.verbose(tag, msg, *args)
    }

    @JvmStatic
    fun w(tag: String, msg: String, vararg args: Any?) {
        warn(tag, msg, *args)
    }

    @JvmStatic
    fun error(tag: String, msg: String, vararg args: Any?) {
        logger.verbose(tag, msg, *args)
    }

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable) {
        // Reaches the throwable overload with no args, so msg is never passed through
        // String.format.
        error(tag, tr, msg)
    }

    @JvmStatic
    fun error(tag: String, tr: Throwable) {
        error(tag, tr, null)
    }

    /** error(tag, throwable) under the name other callers use. */
    @JvmStatic
    fun logThrowable(tag: String, tr: Throwable) = error(tag, tr)

    @JvmStatic
    fun error(tag: String, tr: Throwable, msg: () -> String) {
        // The lambda runs on every call, whether or not logging is enabled.
        error(tag, tr, msg())
    }

    @JvmStatic
    fun e(tag: String, msg: String, vararg args: Any?) {
        error(tag, msg, *args)
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable) {
        error(tag, tr, msg)
    }

    @JvmStatic
    fun e(tag: String, tr: Throwable, msg: String?, vararg args: Any?) {
        error(tag, tr, msg, *args)
    }

    /** An error line whose message is built at the call; errors are logged whether or not logging is on. */
    inline fun e(tag: String, msg: () -> String) {
        error(tag, msg())
    }

    /** Builds the message only when logging is on. */
    inline fun verbose(tag: String, msg: () -> String) {
        if (enabled) {
            verbose(tag, msg())
        }
    }

    @JvmStatic
    fun e(tag: String, tr: Throwable) {
        error(tag, tr, null)
    }

    /**
     * initStarted is claimed by compareAndSet so concurrent callers start the load only once, and
     * initDone is set only after loadLibrary returns.
     */
    @JvmField
    val initStarted = AtomicBoolean(false)
    @JvmField
    val initDone = AtomicBoolean(false)

    private val defaultLogger = object : Logger() {
        override fun verbose(tag: String, msg: String, vararg args: Any?) {
            // With no args the message is left unformatted, so a stray '%' causes no exception.
            if (args.isNotEmpty()) String.format(msg, *args)
        }

        override fun formatJson(tag: String, json: String?, head: String?) {
            var json = json
            try {
                // Only text whose first char is '{' or '[' is re-indented by 4; invalid JSON
                // throws JSONException, which is caught, leaving the original text.
                if (json != null && json.startsWith("{")) {
                    json = JSONObject(json).toString(4)
                } else if (json != null && json.startsWith("[")) {
                    json = JSONArray(json).toString(4)
                }
            } catch (e: JSONException) {
            }
            // A null json becomes empty, while a null head is rendered as "null" by the string
            // template.
            json = json ?: ""
            val lineSeparator = LINE_SEPARATOR
            val message = "$head$lineSeparator$json"
            if (!TextUtils.isEmpty(lineSeparator)) {
                val lines = message.split(lineSeparator).toTypedArray()
                for (line in lines) {
                }
            }
        }

        override fun info(tag: String, msg: String, vararg args: Any?) {
            if (enabled && args.isNotEmpty()) String.format(msg, *args)
        }
    }
    /**
     * A val, so the default instance cannot be replaced at runtime.
     */
    val logger = defaultLogger

    @JvmField
    var asyncMode: Boolean = false
    @JvmField
    var executor: Executor? = null

    @JvmStatic
    fun init() {
        if (asyncMode) {
            val executor = executor
            // With asyncMode on and no executor, nothing starts and initStarted stays false, so a
            // later call can still start the load.
            if (executor != null && initStarted.compareAndSet(false, true)) {
                // The load runs on the executor, and printChunked calls made before it finishes
                // drop their text.
                ExecutorProxy.executeOn(Runnable {
                    SoLoader2.loadLibrary(null, "logger")
                    initDone.set(true)
                }, executor)
            }
        } else {
            if (initStarted.compareAndSet(false, true)) {
                SoLoader2.loadLibrary(null, "logger")
                initDone.set(true)
            }
        }
    }

    /**
     * Bound from the "logger" library; printChunked checks initDone before calling it.
     */
    private external fun nativePrintCompleteLog(tag: String, msg: String)
}
