/*
 * Coroutine exception handler that reports an uncaught failure to a ShareListener as a failed
 * ShareResult carrying the exception's message. Only the message reaches the listener; the
 * exception itself and its stack trace are dropped.
 */
package com.dalveren.sharing;

import com.dalveren.sharing.model.ShareResult;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class SharingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ShareListener callback;

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        ShareListener listener = this.callback;
        ShareResult.Companion companion = ShareResult.Companion;
        String message = exception.getMessage();
        listener.onResult(companion.failure(message));
    }

    /**
     * The key is what coroutines look up to find this element as their exception handler.
     */
    public SharingExceptionHandler(CoroutineExceptionHandler.Key key, ShareListener callback) {
        super(key);
        this.callback = callback;
    }
}
