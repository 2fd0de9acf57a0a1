package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.render.common.VVExceptionCallback

/**
 * Reports a throwable caught at the place this string names (e.g. "Module#callback") to the
 * callback, as an exception whose message is the place and whose cause is the throwable.
 */
fun String.safeCatch(throwable: Throwable, callback: VVExceptionCallback) {
    callback.onException(Exception(this, throwable))
}

/**
 * The same report to a context's exception callback.
 */
fun String.safeCatch(throwable: Throwable, callback: ExceptionCallback) {
    callback.onException(Exception(this, throwable))
}
