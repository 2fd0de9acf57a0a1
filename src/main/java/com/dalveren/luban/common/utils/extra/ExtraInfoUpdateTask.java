/*
 * A scheduled thread task that is always enabled and active. Each run logs the time and asks
 * ExtraInfoTracker to update, and its interval is taken from ExtraInfoTracker.updateIntervalMs.
 */
package com.dalveren.luban.common.utils.extra;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.threads.ResultTask;
import com.dalveren.luban.threads.ThreadState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;

public final class ExtraInfoUpdateTask implements ThreadState, ResultTask {

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final long getInterval() {
    // The field is read on every call, so a new value of updateIntervalMs applies the next time
    // the interval is asked for.
    return ExtraInfoTracker.updateIntervalMs;
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final Object compute(@NotNull Continuation<? super Unit> runOrRepeat) {
    LLog.verbose("ExtraInfoTracker",
        "update time at " + System.currentTimeMillis());
    Object obj = ExtraInfoTracker.INSTANCE.update(runOrRepeat);
    // Passes COROUTINE_SUSPENDED through so the caller suspends until update resumes it. Any other
    // result is replaced by Unit.
    return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
  }
}
