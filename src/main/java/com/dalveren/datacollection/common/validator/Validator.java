package com.dalveren.datacollection.common.validator;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface Validator {
    /**
     * Kotlin suspend-style signature. The result is a kotlin.Result of Boolean (a failure carries
     * why the check could not run), or the suspension marker when the answer arrives later
     * through the continuation.
     */
    Object validate(@NotNull Continuation<? super kotlin.Result<Boolean>> continuation);
}
