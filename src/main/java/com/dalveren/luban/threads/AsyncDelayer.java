/*
 * Starts one background HandlerThread when the class is first loaded and exposes a Handler bound
 * to its looper.
 */
package com.dalveren.luban.threads;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import org.jetbrains.annotations.NotNull;

public final class AsyncDelayer
{
  @NotNull
  public static final Handler handler;
  static
  {
    HandlerThread localHandlerThread = new HandlerThread("LuBanAsyncDelayer");
    try
    {
      boolean bool = StackSizeFix.isStackSizeFixNeeded();
      if (bool) {
        StackSizeFix.reduceStackSize(localHandlerThread);
      }
    }
    catch (Throwable localThrowable)
    {
      // A failed stack-size reduction is only reported as non-fatal; the thread still starts.
      LuBanMgr.getNonFatalTracker().report(localThrowable);
    }
    // getLooper needs a started thread, so start must come first.
    localHandlerThread.start();
    handler = new Handler(localHandlerThread.getLooper());
  }
}
