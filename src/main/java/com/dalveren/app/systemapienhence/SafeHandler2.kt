/*
 * Wraps an existing Handler on the same looper so that any Throwable raised while the wrapped
 * handler dispatches a message is logged and reported as non-fatal instead of propagating.
 */
package com.dalveren.app.systemapienhence

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import com.dalveren.app.apm.LuBanMgr

class SafeHandler2(@JvmField val target: Handler) : Handler(target.looper) {
    @SuppressLint("LogNotTimber")
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun dispatchMessage(msg: Message) {

        try {
            Log.d("SafeHandler2", target.toString())
            Log.d("SafeHandler2", msg.toString())
            target.dispatchMessage(msg);


        } catch (e: Throwable) {
            Log.d("SafeHandler2 exception", e.message)

            // Reporting is itself guarded, so a failure inside the tracker is swallowed too.
            Result.runCatching {
                LuBanMgr.getNonFatalTracker().report(e, "caught by safeHandler")
            }.onFailure {
            }

        }
    }

    /**
     * Equality and hash delegate to the wrapped handler, so the wrapper matches its target.
     */
    override fun equals(other: Any?): Boolean {
        return this.target == other
    }

    override fun hashCode(): Int {
        return this.target.hashCode()
    }


}
