/*
 * Wraps a Handler on the main looper. Its messages carry a Runnable in obj, which is run between a
 * pair of Tracer begin and end calls.
 */
package com.dalveren.livechat.chatcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalveren.monitor.trace.Tracer;

public final class UiLoop {

  public static UiLoop instance;

  public UiLoop() {
    new UiLoopHandler(Looper.getMainLooper());
  }

  public static final class UiLoopHandler extends Handler {
    public UiLoopHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
      Tracer.begin("handleMessage", "com/dalveren/livechat/chatcommon/util/UILoop$1", "message");
      // obj is expected to hold a Runnable or null. For a null obj, only the begin and end trace
      // calls happen.
      Runnable runnable = (Runnable) message.obj;
      if (runnable != null) {
        runnable.run();
      }
      Tracer.end("handleMessage", "com/dalveren/livechat/chatcommon/util/UILoop$1", "message");
    }
  }
}
