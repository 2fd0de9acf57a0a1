/*
 * Loads the native library at class initialization and returns whatever bytes the native process
 * routine produces for a media byte array and its length.
 */
package com.dalveren.livenesscheck.protection;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

public class LivenessProtection {

  static {
    loadLibrary("livpo");
  }

  @SuppressLint("LogNotTimber")
  public static void loadLibrary(String tag) {
    // When relinking is off, the original Throwable is rethrown, so a load failure in the static
    // block fails class initialization.
    try {
      System.loadLibrary(tag);
    } catch (Throwable t) {
      if (RelinkerLoader.useRelinker) {
        RelinkerLoader.loadLibrary(tag);
      } else {
        throw t;
      }
    }
  }

  public static byte[] signMedia(byte[] mediaBytes) {
    return process(mediaBytes, mediaBytes.length);
  }

  // JNI declarations
  public static native byte[] process(byte[] mediaBytes, int length);

}
