package com.dalveren.multifunctionalcamera.listener;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Forwards camera events to every listener in list order. Only onCameraError reaches the listeners; the
 * other events loop without calling anything.
 */
public final class CompositeCameraListener extends com.otaliastudios.cameraview.CameraListener {

  @NonNull public List<CameraEventListener> listeners;

  public CompositeCameraListener(@NonNull List<CameraEventListener> listeners) {
    this.listeners = listeners;
  }

  @Override
  public final void onPictureShutter() {
    for (CameraEventListener listener : listeners) {
      // Listeners have no callback for this event.
    }
  }

  @Override
  public final void onCameraError(@NonNull com.otaliastudios.cameraview.CameraException error) {
    // Codes 4 and 5 are handled by the use cases themselves.
    if (error.getReason() == 4 || error.getReason() == 5) {
      return;
    }
    // Codes 4 and 5 never reach listeners here: TakePhotoUseCase handles 4 and TakeVideoUseCase
    // handles 5 through their own delegates.
    for (CameraEventListener listener : listeners) {
      listener.onError(error);
    }
  }

  @Override
  public final void onCameraClosed() {
    for (CameraEventListener listener : listeners) {
      // Listeners have no callback for this event.
    }
  }

  @Override
  public final void onVideoRecordingEnd() {
    for (CameraEventListener listener : listeners) {
      // Listeners have no callback for this event.
    }
  }
}
