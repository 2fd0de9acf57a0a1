/*
 * A coroutine exception handler that passes each exception it is given to
 * ExceptionReporter2.reportError. It is a coroutine context element, so it can be added to a
 * coroutine's context.
 */
package com.dalveren.luban.common.utils.device.fold;

import com.dalveren.luban.threads.ExceptionReporter2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class CrashExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {

  /**
   * Coroutines look up their handler under CoroutineExceptionHandler.Key, so this key must be
   * passed for the handler to be found.
   */
  public CrashExceptionHandler(CoroutineExceptionHandler.Key key) {
    super(key);
  }

  @Override
  public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
    ExceptionReporter2.reportError(exception);
  }
}
