/*
 * Turns an uncaught coroutine failure into a failed ShareResult, built from the exception's
 * message, and passes it to the stored listener.
 */
package com.dalveren.sharing;

import com.dalveren.app.react.modules.ui.share.ShareHandler;
import com.dalveren.sharing.model.ShareResult;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ReactShareExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ShareListener callback;

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        ShareListener listener = this.callback;
        ShareResult.Companion companion = ShareResult.Companion;
        // May be null when the exception carries no message; it is passed on unchanged.
        String message = exception.getMessage();
        listener.onResult(companion.failure(message));
    }

    /**
     * The key identifies this element in a coroutine context; the given listener is stored as a
     * ShareListener, so its type must also be one.
     */
    public ReactShareExceptionHandler(CoroutineExceptionHandler.Key key, ShareHandler.ShareResultListener callback) {
        super(key);
        this.callback = callback;
    }
}
