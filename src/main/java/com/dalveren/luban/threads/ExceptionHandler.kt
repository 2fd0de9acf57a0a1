package com.dalveren.luban.threads

/**
 * Hands an error caught inside the SDK (a listener or task that threw) to the app's error reporter,
 * the same path the coroutine scope takes, so the failure is reported instead of reaching the caller.
 */
object ExceptionHandler {

  @JvmStatic
  fun handle(e: Throwable) {
    ExceptionReporter2.reportError(e)
  }
}

/** Reports this error through [ExceptionHandler], as the converters do for a failed write. */
fun Throwable.logException() = ExceptionHandler.handle(this)
