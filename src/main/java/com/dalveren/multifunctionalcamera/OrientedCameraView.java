package com.dalveren.multifunctionalcamera;

import android.content.Context;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraView;

/**
 * The CameraView of FunctionalCameraView, with the preferred device orientation that the camera
 * config asks for (CameraView 2.7.2 has none). A fixed orientation stops the output following the
 * device's rotation (setUseDeviceOrientation(false)); ANY lets it follow again. The callback given
 * by a(...) hears each orientation set.
 */
public class OrientedCameraView extends CameraView {

  /** The preferred device orientation of the camera's output. */
  public enum d {
    PORTRAIT,
    PORTRAIT_UPSIDE_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT,
    ANY
  }

  /** Hears the orientation that setDeviceOrientation sets. */
  public interface Callback {
    void onDeviceOrientationChanged(@NonNull d orientation);
  }

  private d deviceOrientation = d.ANY;
  private Callback callback;

  public OrientedCameraView(@NonNull Context context) {
    super(context);
  }

  public d getDeviceOrientation() {
    return deviceOrientation;
  }

  public void setDeviceOrientation(@NonNull d orientation) {
    deviceOrientation = orientation;
    setUseDeviceOrientation(orientation == d.ANY);
    if (callback != null) {
      callback.onDeviceOrientationChanged(orientation);
    }
  }

  /** Sets the callback (null for none). */
  public void a(Callback callback) {
    this.callback = callback;
  }
}
