/*
 * Wraps a native transform library behind string-in, string-out helpers. The class initializer
 * loads the library, and falls back to RelinkerLoader when the plain load fails and relinking is
 * enabled. Each public fire encodes its inputs as UTF-8 and passes the algorithm's ordinal to the
 * matching native overload. It then turns the returned bytes into text: the three B64 algorithms
 * are read as a string, and every other algorithm is hex-encoded. Empty input and a null native
 * result both give null.
 */
package com.dalveren.sz.reinforce;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

import java.io.UnsupportedEncodingException;

public class Aegis {

  private static native byte[] fire(int aegis_algorithm, byte[] data);

  private static native byte[] fire(int aegis_algorithm, byte[] data, byte[] key);

  static {
    loadNativeLibrary("shopeeaegis");
  }

  @SuppressLint("LogNotTimber")
  public static void loadNativeLibrary(String libName) {
    try {
      System.loadLibrary(libName);
    } catch (Throwable e) {
      if (RelinkerLoader.useRelinker) {
        RelinkerLoader.loadLibrary(libName);
      } else {
        // Without relinking, the original failure propagates out of the static initializer, so
        // class initialization fails and Aegis cannot be used.
        throw e;
      }
    }
  }

  // Stack traces are deliberately not printed.
  public static void suppressStackTrace(UnsupportedEncodingException e) {
  }

  private static String convertByteArrayToHex(byte[] inputs){
      StringBuilder builder = new StringBuilder();
      for (byte b : inputs){
          // Masking with 0xFF keeps negative bytes positive: -1 gives "ff", not "ffffffff". The
          // value 10 gives "a", which is padded to "0a" below.
          String value = Integer.toHexString(b & 0xFF);
          if (value.length() == 1){
              value = "0"+value;
          }
          builder.append(value);
      }
      return builder.toString();
  }

  public static String fire(AegisAlgorithm algorithm, String data, String key) {
      if (TextUtils.isEmpty(data)) {
          return null;
      }
      try {
          // The native side receives the enum ordinal, so reordering AegisAlgorithm constants
          // changes which algorithm runs. key must be non-null because its bytes are taken
          // directly.
          byte[] result = fire(algorithm.ordinal(), data.getBytes("UTF-8"), key.getBytes("UTF-8"));
          if (result != null) {
              if (algorithm == AegisAlgorithm.AEGIS_B64 || algorithm == AegisAlgorithm.AEGIS_AES_CBC_B64 || algorithm == AegisAlgorithm.AEGIS_IV_AES_CBC_B64) {
                  // The result is decoded with the platform default charset.
                  return new String(result);
              } else {
                  return convertByteArrayToHex(result);
              }
          } else {
              return null;
          }
      } catch (UnsupportedEncodingException ex){
          suppressStackTrace(ex);
          return null;
      }
  }

    public static String fire(AegisAlgorithm algorithm, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] result = fire(algorithm.ordinal(), data.getBytes("UTF-8"));
            if (result != null) {
                if (algorithm == AegisAlgorithm.AEGIS_B64 || algorithm == AegisAlgorithm.AEGIS_AES_CBC_B64 || algorithm == AegisAlgorithm.AEGIS_IV_AES_CBC_B64) {
                    return new String(result);
                } else {
                    return convertByteArrayToHex(result);
                }
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException ex){
            suppressStackTrace(ex);
            return null;
        }
    }
}
