/*
 * Wraps an ICallback so that each error is first reported as a ReportEvent and then forwarded,
 * while successes are only forwarded. The event is built from the business code, identifier, error
 * code and message plus the extra map. Errors are still reported when the inner callback is null.
 */
package com.dalveren.dalnezo.auth.common

import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.ixbevo.basesdk.model.ReportEvent
import com.ixbevo.basesdk.util.report

class TrackedCallback<T> @JvmOverloads constructor(
    val bizCode: Int,
    val identify: String,
    val callback: ICallback<T>?,
    val extra: Map<String, Any> = HashMap()
) : ICallback<T> {

    override fun onSuccess(result: T) {
        callback?.onSuccess(result)
    }

    override fun onError(errorCode: Int, subErrorCode: Int, errorMsg: String?, subErrorMsg: String?) {
        val event = ReportEvent(
            errorMsg ?: "",
            identify,
            bizCode,
            errorMsg ?: "",
            errorCode
        )
        event.putExtras(extra)
        event.report()
        callback?.onError(errorCode, subErrorCode, errorMsg, subErrorMsg)
    }
}
