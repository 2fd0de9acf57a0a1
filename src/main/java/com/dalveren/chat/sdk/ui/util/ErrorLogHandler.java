/*
 * A coroutine exception handler that passes each uncaught coroutine exception to AppLogger.d and
 * does nothing else. When it is in a coroutine's context, a failure is logged rather than sent to
 * the default handler.
 */
package com.dalveren.chat.sdk.ui.util;

import com.ixtefen.android.appkit.logging.AppLogger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ErrorLogHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        AppLogger.d(throwable);
    }

    /**
     * Coroutines only treat this element as their exception handler when the key passed in is
     * CoroutineExceptionHandler.Key.
     */
    public ErrorLogHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

}
