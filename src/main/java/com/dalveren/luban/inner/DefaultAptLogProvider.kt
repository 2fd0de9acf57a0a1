/*
 * Implements AptLogProvider by handing each call to the interface's default through super, with
 * @Keep on every override.
 */
package com.dalveren.luban.inner

import androidx.annotation.Keep
import com.dalveren.luban.api.aptlog.AptLogFailureListener
import com.dalveren.luban.api.aptlog.LogTask
import com.dalveren.luban.provider.AptLogProvider

class DefaultAptLogProvider : AptLogProvider {
    @Keep
    override fun aptLog(isFatalIssue: Boolean, tag: String, vararg messages: Any) {
        // The spread operator re-expands messages so the default receives the original separate
        // arguments rather than one array element.
        super.aptLog(isFatalIssue, tag, *messages)
    }

    @Keep
    override fun logNonFatal(throwable: Throwable) {
        super.logNonFatal(throwable)
    }

    @Keep
    override fun uploadLog(logTask: LogTask, listener: AptLogFailureListener?) {
        super.uploadLog(logTask, listener)
    }
}
