/*
 * One static entry point takes a DrawableCallback and a result object; its body is empty, so a
 * call has no effect.
 */
package com.dalveren.leego.adapter.imageloader;

public final class DrawableCallbackHelper {

  public static void bindCallback(final DrawableCallback callback, Object result) {
  }
}
