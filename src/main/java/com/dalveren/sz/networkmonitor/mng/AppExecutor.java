/*
 * Runs each submitted task by posting it to the ThreadManager2 singleton instead of on the calling
 * thread.
 */
package com.dalveren.sz.networkmonitor.mng;

import com.ixtefen.android.appkit.thread.ThreadManager2;

import java.util.concurrent.Executor;

public final class AppExecutor implements Executor {


  @Override
  public final void execute(Runnable runnable) {
    ThreadManager2.getInstance().post(runnable);
  }
}
