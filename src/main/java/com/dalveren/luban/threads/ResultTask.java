package com.dalveren.luban.threads;

import org.jetbrains.annotations.NotNull;

public abstract interface ResultTask
{
  /**
   * Computes a result from the given NotNull continuation and returns it as Object.
   */
  public abstract Object compute(@NotNull RunOrRepeatContinuation paramRunOrRepeatContinuation);
}
