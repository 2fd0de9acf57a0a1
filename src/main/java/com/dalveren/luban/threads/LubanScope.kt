/*
 * Provides a global scope whose context holds only an exception handler. Coroutines launched from
 * it therefore have no parent Job and run on the default dispatcher unless given one. Their
 * uncaught failures go to ExceptionReporter2.
 */
package com.dalveren.luban.threads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

object LubanScope : CoroutineScope {
  override val coroutineContext: CoroutineContext
    get() = EmptyCoroutineContext + exceptionHandler

  /**
   * This is one shared instance: the context getter rebuilds the context on each read but always
   * adds this same handler.
   */
  val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()

  private class ExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
      exception.message
      ExceptionReporter2.reportError(exception)
    }
  }
}
