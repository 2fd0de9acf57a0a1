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


}
