package com.dalveren.app.authentication;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a coroutine scope on the IO dispatcher and the suspend block to run in it.
 */
public final class CancellableScope {
  public final long timeout;
  @NotNull
  public final CoroutineScope scope;

  /**
   * Null until something assigns it, because the constructor starts nothing.
   */
  public Job job;
  @NotNull
  public final CancellableBlock block;

  public CancellableScope(long timeout, CancellableBlock block) {
    this.timeout = timeout;
    // Each instance builds its own scope, so cancelling it affects only this instance's work.
    this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    this.block = block;
  }

  /**
   * Starts polling in this scope: the block runs at once, then again after each timeout, until the
   * scope is cancelled. The job is kept so the polling can be cancelled.
   */
  public final void start() {
    job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
        (coroutineScope, continuation) -> new PollingCoroutine(this).invoke(coroutineScope, continuation));
  }
}
