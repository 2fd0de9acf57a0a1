/*
 * Behaves like ErrorLogHandler: each uncaught coroutine exception in a context that holds this
 * element is only logged through AppLogger.d.
 */
package com.dalveren.chat.sdk.ui.util;

import com.ixtefen.android.appkit.logging.AppLogger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ExceptionLogHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        AppLogger.d(throwable);
    }

    /**
     * The key decides where the element sits in a context. Passing CoroutineExceptionHandler.Key
     * makes coroutines use it as their handler.
     */
    public ExceptionLogHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

}
