/*
 * Coroutine exception handler that sits in a coroutine context under the CoroutineExceptionHandler
 * key given to its constructor. That key is how context lookups for an exception handler reach
 * this element.
 */
package com.dalveren.coundownviewv2;

import java.util.Objects;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class CountdownV2ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CountdownV2ExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    // Uncaught coroutine exceptions are swallowed.
    @Override
    public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        // The computed string is discarded, so the exception is neither logged nor rethrown here.
        Objects.toString(exception);
    }
}
