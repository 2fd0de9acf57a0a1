package com.dalveren.dalnezo.auth.password.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
  // Used to deliver gateway results on the main thread
  public final Handler handler = new Handler(Looper.getMainLooper());
}
