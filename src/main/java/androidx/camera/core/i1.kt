package androidx.camera.core

import com.dalveren.ccms.net.DownloadCallback
import com.dalveren.ccms.net.DownloadManager2
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.base.ICallback
import java.io.Serializable

/** Runs one of several posted actions, selected by [a]. */
class i1(
    first: Any,
    second: Any,
    name: String,
    extra: Serializable?,
    opcode: Int
) : Runnable {
    @JvmField
    val a: Int
    @JvmField
    val c: Any
    @JvmField
    val d: Any
    @JvmField
    val b: String
    @JvmField
    val e: Serializable?
    override fun run() {
        // Opcodes 0 and 1 have their own branches, and every other value invokes the engine
        // callback.
        when (a) {
            0 -> {
                val saver = c as j1
                val error = d as j1.c
                val message = b
                val cause = e as Throwable?
                val callback = saver.f as `x0$d`
                // Only file I/O failures map to a dedicated error code; everything else is reported as unknown.
                val code = when (error) {
                    j1.c.FILE_IO_FAILED -> 1
                    else -> 0
                }
                // cause may be null, and it is passed on as is.
                callback.`val$a`.onError(a1(code, message, cause))
            }
            1 -> {
                val listener = c as DownloadCallback
                val manager = d as DownloadManager2
                val reportKey = b
                val url = e as String
                // The listener and the report both get status 2, so they agree even though the
                // download itself succeeded.
                listener.onResult(2, "")
                DownloadManager2.reportResult(manager, reportKey, 2, url)
                CcmsLog.info("V2", "download url is $url success , rename file failed")
            }
            // The engine's JS function registration: b is the name, e the JS namespace and c the
            // callback the function calls.
            else -> (d as DREEngine).registerJSFunction(
                b,
                e as String,
                c as ICallback
            )
        }
    }

    /**
     * This constructor always uses opcode 2, which is the engine callback branch. callback is
     * stored as c and engine as d.
     */
    constructor(
        name: String,
        callback: ICallback,
        engine: DREEngine,
        extra: String
    ) : this(
        callback,
        engine,
        name,
        extra,
        2
    )

    init {
        this.a = opcode
        this.c = first
        this.d = second
        this.b = name
        this.e = extra
    }
}
