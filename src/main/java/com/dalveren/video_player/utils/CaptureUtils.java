/*
 * Copies a view's pixels into a bitmap and reports the outcome through a callback that always runs
 * on the main thread. SurfaceViews are captured through PixelCopy on API 24 and later, and
 * TextureViews through getBitmap. A null view, another view type, an older API level or a thrown
 * error each posts its own runnable instead.
 */
package com.dalveren.video_player.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.camera.camera2.internal.compat.o;
import androidx.camera.camera2.internal.p;
import androidx.camera.core.impl.a0;
import androidx.camera.core.w1;

import com.ixtefen.reactpush.v1.load.ActionDispatcher;
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;

public final class CaptureUtils {

  /**
   * Accepts a FrameCaptureListener, which captureView takes as a CaptureCallback, and runs the
   * capture as a submitted task rather than inline.
   */
  public static void captureViewAsync(View view, FrameCaptureListener callback) {
    androidx.appcompat.a_2.i().submit(() -> CaptureUtils.captureView(view, callback));
  }

  public static void captureView(View view, CaptureCallback callback) {
    // Every result, including the PixelCopy listener's, is delivered through this main-looper
    // handler.
    final Handler handler = new Handler(Looper.getMainLooper());
    try {
      if (view == null) {
        handler.post(new a0(callback, 15));
        return;
      }

      if (view instanceof SurfaceView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // The bitmap takes the view's current dimensions; a zero width or height makes
          // createBitmap throw, and the catch below reports that.
          Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
          SurfaceView surfaceView = (SurfaceView) view;
          PixelCopy.request(surfaceView, bitmap, new PixelCopyCallback(bitmap, callback), handler);
        } else {
          handler.post(new p(callback, 18));
        }
      } else if (view instanceof TextureView) {
        TextureView textureView = (TextureView) view;
        Bitmap bitmap = textureView.getBitmap();
        handler.post(new w1(11, bitmap, callback));
      } else {
        handler.post(new ActionDispatcher(callback, 11));
      }

    } catch (Throwable e) {
      com.tencent.mars.xlog.a_2.b("CaptureUtils", "view capture:" + e.getMessage(), null);

      handler.post(new o(12, callback, e));
    }
  }

  public interface CaptureCallback {

    void onCapture(String result, String message);
  }

}
