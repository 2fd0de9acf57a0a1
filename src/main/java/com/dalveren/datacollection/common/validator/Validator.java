package com.dalveren.datacollection.common.validator;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface Validator {
    /**
     * Kotlin suspend-style signature. The result is a Boolean, or the suspension marker when the
     * answer arrives later through the continuation.
     */
    Object validate(@NotNull Continuation<? super Boolean> continuation);
}
