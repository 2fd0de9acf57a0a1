package com.dalveren.luban.threads;

import org.jetbrains.annotations.NotNull;

/**
 * Minimal executor contract; when and where the Runnable runs is left to implementations.
 */
public abstract interface RunnableExecutor
{
  public abstract void execute(@NotNull Runnable paramRunnable);
}
