package com.dalveren.luban.threads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * Follows Kotlin's continuation-passing shape: compute takes a continuation and returns an Object.
 */
public abstract interface ResultTask
{
  public abstract Object compute(@NotNull Continuation<? super Unit> paramRunOrRepeatContinuation);
}
