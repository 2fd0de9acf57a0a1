/*
 * Records video from a bound CameraView into a temp file and passes recording events to the
 * function's callback. capture starts a recording unless one is running, stop ends it, and unbind
 * detaches the delegate and stops any recording. Each delegate event is dropped when no camera
 * view is set.
 */
package com.dalveren.multifunctionalcamera.usecase;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.dalveren.multifunctionalcamera.function.VideoFunction;
import com.dalveren.multifunctionalcamera.state.CaptureState;
import com.dalveren.multifunctionalcamera.utils.TempFiles;

import java.io.File;

public final class TakeVideoUseCase extends UseCase<VideoFunction> implements CaptureState {

  @NonNull
  public VideoListenerDelegate delegate = new VideoListenerDelegate();

  public TakeVideoUseCase(@NonNull VideoFunction function) {
    super(function);
  }

  public final class VideoListenerDelegate extends CameraListener {

    /**
     * It is read once when the delegate is built; when it is null, no events reach a callback.
     */
    public VideoFunction.VideoCallback userListener;

    public VideoListenerDelegate() {
      userListener = function.getCallback();
    }

    @Override
    public final void onVideoRecordingStart() {
      if (cameraView == null) return;
      if (userListener != null) userListener.onRecordingStarted();
    }

    @Override
    public final void onVideoTaken(@NonNull VideoResult result) {
      if (cameraView == null) return;
      if (userListener != null) {
        if (result.getFile() == null) {
          // This throws only when a callback is set and the result has no file; with no callback a
          // missing file passes without notice.
          throw new RuntimeException("File is only available when takeVideo(File) is used.");
        }
        userListener.onVideoTaken();
      }
    }

    @Override
    public final void onVideoRecordingEnd() {
      if (cameraView == null) return;
      if (userListener != null) userListener.onRecordingEnded();
    }

    @Override
    public final void onCameraError(@NonNull com.otaliastudios.cameraview.CameraException error) {
      if (cameraView == null) return;
      // Only reason 5 becomes onVideoFailed, and because the composite listener skips reason 5 it
      // is reported only through this path.
      if (error.getReason() == 5) {
        if (userListener != null) userListener.onVideoFailed();
      }
    }
  }

  @Override
  public final void bind(@NonNull CameraView view) {
    view.addCameraListener(delegate);
  }

  @Override
  public final void unbind() {
    if (cameraView != null) {
      cameraView.removeCameraListener(delegate);
      stop();
    }
  }

  @Override
  public final void capture() {
    // Skipped while a video is being taken; stop() acts only in that same state.
    if (cameraView == null || cameraView.isTakingVideo()) {
      // Busy.
      return;
    }

    // Each recording gets a new temp file in the function's cache directory.
    File file =
        TempFiles.createTempFile(
            cameraView.getContext().getApplicationContext(), function.cacheDir);
    CameraView view = cameraView;
    view.takeVideo(file);
  }

  @Override
  public final void stop() {
    // Does nothing unless a video is being taken, so repeated calls are harmless.
    if (cameraView != null && cameraView.isTakingVideo()) {
      CameraView view = cameraView;
      view.stopVideo();
    }
  }
}
