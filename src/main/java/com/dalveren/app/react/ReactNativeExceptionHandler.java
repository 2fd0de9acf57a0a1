/*
 * Handles exceptions from native module calls made by the React bridge. Each exception is wrapped
 * with its JS stack, logged and sent to two reporters. A ProtectJSException stops there, while any
 * other type shows the safe-mode error UI at most once every 2 seconds. The UI step runs on the UI
 * thread and needs a live top activity. While none exists, it reposts itself every 400 ms until 8
 * seconds after the error that started it.
 */
package com.dalveren.app.react;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ProtectJSException;
import com.facebook.react.bridge.UiThreadUtil;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.manager.ApplicationManager;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.e2ereporting.E2EReporter;
import com.dalveren.app.react.util.JsStackTraceException;
import com.dalveren.app.safemode.SafeModeManager;
import com.dalveren.monitor.trace.Tracer;

import java.lang.ref.Reference;

public final class ReactNativeExceptionHandler implements NativeModuleCallExceptionHandler {
  public long lastErrorTime;

  @Override
  public final void handleException(final Exception e) {
    Exception exception = JsStackTraceException.wrapStackTrace(e);

    AppLogger.logException(exception);
    LuBanMgr.getInstance().reportException(exception);
    E2EReporter.reportException(exception);

    long currentTime = System.currentTimeMillis();
    // The type test uses the original exception, not the wrapped one. A ProtectJSException also
    // leaves lastErrorTime unchanged, so an ordinary error right after it still reaches the UI.
    if (currentTime - lastErrorTime > 2000 && !(e instanceof ProtectJSException)) {
      lastErrorTime = currentTime;
      UiThreadUtil.runOnUiThread(showErrorRunnable);
    }
  }

  public final Runnable showErrorRunnable = new Runnable() {
    @Override
    public final void run() {
      boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (onMainThread) {
        Tracer.begin("run", "com/dalveren/app/react/ReactExceptionHandler$1", "runnable");
      }
      Reference activityRef = ApplicationManager.instance.topActivityRef;
      Activity activity = activityRef == null ? null : (Activity) activityRef.get();
      if (null != activity && !activity.isFinishing()) {
        SafeModeManager.onReactException(activity);
      } else {
        long currentTime = System.currentTimeMillis();
        // Keep retrying until an activity is available, for at most 8 seconds
        if (currentTime - lastErrorTime <= 8000) {
          // This gives about twenty tries before the UI step stops reposting.
          ThreadManager.getInstance().postDelayed(showErrorRunnable, 400);
        }
      }
      if (onMainThread) {
        Tracer.end("run", "com/dalveren/app/react/ReactExceptionHandler$1", "runnable");
      }
    }
  };
}
