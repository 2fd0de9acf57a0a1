/*
 * Coroutine exception handler that turns each exception it handles into one call of the stored
 * callback, passing a fixed code and a message.
 */
package com.ixbevo.dynamo.coroutine;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, ErrorHandler onError) {
        // The key given here decides the context slot this element fills; passing
        // CoroutineExceptionHandler.Key lets coroutines find it as their exception handler.
        super(key);
        this.onError = onError;
    }

    public final Function2 onError;

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        final Integer code = -65535;
        final String message = exception.getMessage();
        // A throwable with no message, such as new RuntimeException(), still yields non-null text
        // for the callback.
        final String defaultMessage = message != null ? message : "default exception error";
        onError.invoke(code, defaultMessage);
    }
}
