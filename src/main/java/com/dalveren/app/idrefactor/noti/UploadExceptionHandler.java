/*
 * A coroutine exception handler that logs any uncaught exception, together with its cause, under
 * the "RefactorUploadUnreadNoti" tag and does nothing else, so the failure is recorded but not
 * rethrown.
 */
package com.dalveren.app.idrefactor.noti;

import text.LogHelper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class UploadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The key passed in is the slot this element occupies in a coroutine context, and coroutines
     * look up exception handlers under CoroutineExceptionHandler.Key.
     */
    public UploadExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        LogHelper.logErrorWithCause("RefactorUploadUnreadNoti", "uploadIfNeed, error", th);
    }
}
