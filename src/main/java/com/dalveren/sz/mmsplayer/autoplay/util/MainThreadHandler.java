/*
 * Holds one shared Handler that posts work onto the main thread's looper.
 */
package com.dalveren.sz.mmsplayer.autoplay.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
