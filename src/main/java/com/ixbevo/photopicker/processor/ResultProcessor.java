/*
 * Base for picker processing steps. process follows Kotlin's suspend convention: it takes a
 * Continuation and returns an Object.
 */
package com.ixbevo.photopicker.processor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public abstract class ResultProcessor {
   public abstract Object process(@NotNull ProcessorContext context, @NotNull Continuation<? super Unit> continuation);
}
