package com.dalveren.multifunctionalcamera.usecase;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.l;
import com.otaliastudios.cameraview.engine.m;
import com.otaliastudios.cameraview.engine.o;
import com.otaliastudios.cameraview.p;
import com.dalveren.multifunctionalcamera.function.VideoFunction;
import com.dalveren.multifunctionalcamera.state.CaptureState;
import com.dalveren.multifunctionalcamera.utils.TempFiles;

import java.io.File;

/**
 * Records video into a new temp file. Events reach the user callback only while cameraView is set.
 */
public final class TakeVideoUseCase extends UseCase<VideoFunction> implements CaptureState {

  @NonNull
  public VideoListenerDelegate delegate = new VideoListenerDelegate();

  public TakeVideoUseCase(@NonNull VideoFunction function) {
    super(function);
  }

  public final class VideoListenerDelegate extends com.otaliastudios.cameraview.b_2 {

    public VideoFunction.VideoCallback userListener;

    public VideoListenerDelegate() {
      userListener = function.getCallback();
    }

    @Override
    public final void f() {
      if (cameraView == null) return;
      if (userListener != null) userListener.onRecordingStarted();
    }

    @Override
    public final void h(@NonNull p result) {
      if (cameraView == null) return;
      if (userListener != null) {
        if (result.a == null) {
          // Throws only when a user listener is set and the result has no file. Without a
          // listener, a missing file passes silently.
          throw new RuntimeException("File is only available when takeVideo(File) is used.");
        }
        userListener.onVideoTaken();
      }
    }

    @Override
    public final void g() {
      if (cameraView == null) return;
      if (userListener != null) userListener.onRecordingEnded();
    }

    @Override
    public final void b(@NonNull com.otaliastudios.cameraview.CameraException error) {
      if (cameraView == null) return;
      // Only code 5 reaches the user here. CompositeCameraListener drops 5, so it is reported only
      // through this path.
      if (error.getReason() == 5) {
        if (userListener != null) userListener.onVideoFailed();
      }
    }
  }

  @Override
  public final void bind(@NonNull CameraView view) {
    view.r_2.add(delegate);
  }

  @Override
  public final void unbind() {
    if (cameraView != null) {
      cameraView.r_2.remove(delegate);
      // Runs only when cameraView is set, so an in-progress recording is stopped before the use
      // case detaches.
      stop();
    }
  }

  @Override
  public final void capture() {
    // Skipped while n.W() is true; stop() acts only in that same state.
    if (cameraView == null || cameraView.n.W()) {
      // Busy.
      return;
    }

    // Each call creates a new temp file in function.cacheDir.
    File file =
        TempFiles.createTempFile(
            cameraView.getContext().getApplicationContext(), function.cacheDir);
    CameraView view = cameraView;
    p.a_2 options = new p.a_2();
    o engine = view.n;
    engine.d_3.f("take video", com.otaliastudios.cameraview.engine.orchestrator.e.BIND,
        new l(engine, file, options));
    view.i_2.post(new com.otaliastudios.cameraview.f(view));
  }

  @Override
  public final void stop() {
    // Does nothing unless n.W() is true, so repeated calls are harmless.
    if (cameraView != null && cameraView.n.W()) {
      CameraView view = cameraView;
      o engine = view.n;
      com.otaliastudios.cameraview.engine.orchestrator.b_2 scheduler = engine.d_3;
      m stopTask = new m(engine);
      scheduler.c("stop video", true, new com.otaliastudios.cameraview.engine.orchestrator.a_2(stopTask));
      view.i_2.post(new com.otaliastudios.cameraview.g(view));
    }
  }
}
