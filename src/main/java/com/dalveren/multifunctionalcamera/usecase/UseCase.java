package com.dalveren.multifunctionalcamera.usecase;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraView;
import com.dalveren.multifunctionalcamera.function.CameraFunction;

/**
 * Pairs one function with a CameraView. Subclasses register their delegate in bind and remove it
 * in unbind.
 */
public abstract class UseCase<Func extends CameraFunction> {

  @NonNull public Func function;

  public CameraView cameraView;

  /**
   * A step run against a bound use case's camera function (only once a camera view is bound).
   */
  public interface CameraTask {
    void execute(@NonNull CameraFunction<?> function);
  }

  public UseCase(@NonNull Func function) {
    this.function = function;
  }

  public abstract void bind(@NonNull CameraView view);

  public abstract void unbind();

  public abstract void capture();

  /**
   * No-op by default.
   */
  public void stop() {}
}
