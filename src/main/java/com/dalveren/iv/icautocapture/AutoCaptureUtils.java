/*
 * Static entry points that take a capture listener together with either an error code or a
 * captured frame bitmap.
 */
package com.dalveren.iv.icautocapture;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class AutoCaptureUtils {
   public static void onCaptureError(AutoCaptureListener client, @NonNull String errorCode) {
   }

   public static void onCaptureFrame(AutoCaptureListener client, @NonNull Bitmap bitmap) {
   }
}
