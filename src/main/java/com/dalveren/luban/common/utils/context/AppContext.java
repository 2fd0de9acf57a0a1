package com.dalveren.luban.common.utils.context;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Process-wide static holders; the lint suppression covers keeping a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
public final class AppContext {

  public static boolean isInitialized = false;

  public static boolean isDebuggable = false;

  public static Application application;

  public static Context context;

  /**
   * Boxed, so it stays null until assigned.
   */
  public static Boolean isMainProcess;

  public static ContextCallback appStateCallback;

  /**
   * Whether the app talks to the live servers: set by the host once its environment is connected
   * (the connect-env callback above runs first); null while unknown, and the reporters then choose
   * the test hosts in debuggable builds only.
   */
  public static Boolean isLiveEnv;

  /**
   * The application when it was set, else the one the process's ActivityThread holds (read by
   * reflection, for callers that run before the SDK was given it), else null.
   */
  public static Application getHackerApplication() {
    if (application != null) {
      return application;
    }
    try {
      Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
      return app instanceof Application ? (Application) app : null;
    } catch (Throwable t) {
      return null;
    }
  }

}
