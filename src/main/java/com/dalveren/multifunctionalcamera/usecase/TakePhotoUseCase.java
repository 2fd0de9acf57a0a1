/*
 * Takes one photo at a time from a bound CameraView and hands the saved files to the function's
 * callback. capture sets the takingPhoto flag, starts a 5000 ms timeout and requests a picture.
 * The delegate, registered on bind, takes the picture, cancels the timeout and posts a
 * TakePhotoRunnable to a worker thread that writes the files. Success, save failure, timeout and
 * camera close all clear the flag so the next capture can run. The delegate handles reason 4
 * errors itself, and the composite listener skips them.
 */
package com.dalveren.multifunctionalcamera.usecase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.internal.WorkerHandler;
import com.dalveren.multifunctionalcamera.FunctionalCameraView;
import com.dalveren.multifunctionalcamera.function.PhotoFunction;
import com.dalveren.multifunctionalcamera.state.PhotoCaptureState;
import com.dalveren.multifunctionalcamera.utils.BitmapUtils;
import com.dalveren.multifunctionalcamera.utils.TempFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TakePhotoUseCase extends UseCase<PhotoFunction> implements PhotoCaptureState {

  @NonNull
  public TakePhotoListenerDelegate delegate = new TakePhotoListenerDelegate();

  /**
   * capture sets this flag, and internalListener clears it from whichever thread delivers the
   * result, including the save worker.
   */
  @NonNull public AtomicBoolean takingPhoto = new AtomicBoolean(false);

  /**
   * Finishes once after 5000 ms unless cancelled by a result, the shutter, or unbind.
   */
  @NonNull public CountDownTimer timeoutTimer =
      new CountDownTimer(5000L, 5000L) {
        @Override
        public final void onFinish() {
          // Routed through the delegate's onCameraError(), so it is ignored unless a capture is still in
          // progress.
          delegate.onCameraError(new com.otaliastudios.cameraview.CameraException(4));
        }

        @Override
        public final void onTick(long millisUntilFinished) {}
      };

  public TakePhotoUseCase(@NonNull PhotoFunction function) {
    super(function);
  }

  public final class TakePhotoListenerDelegate extends CameraListener {

    /**
     * Lets the runnable reach the function and timer through delegate.useCase.
     */
    @NonNull final TakePhotoUseCase useCase;

    /**
     * It is read once when the delegate is built. When it is null, results only clear the flag.
     */
    public PhotoFunction.PhotoCallback userListener;

    @NonNull
    public PhotoFunction.PhotoCallback internalListener =
        new PhotoFunction.PhotoCallback() {
          @Override
          public void onPhotoTaken(@NonNull File file, File thumnailFile) {
            setTakingPhoto(false);
            if (userListener != null) {
              userListener.onPhotoTaken(file, thumnailFile);
            }
          }

          @Override
          public void onError(@NonNull com.otaliastudios.cameraview.CameraException error) {
            setTakingPhoto(false);
            if (userListener != null) {
              userListener.onError(error);
            }
          }
        };

    public TakePhotoListenerDelegate() {
      useCase = TakePhotoUseCase.this;
      // Field initializers run after super(function) returns, so function is already set here.
      userListener = function.getCallback();
    }

    @Override
    public final void onPictureTaken(@NonNull PictureResult result) {
      if (useCase.cameraView == null) {
        return;
      }

      // A picture that arrives after a timeout has already reported an error is dropped here too.
      if (!useCase.takingPhoto.get()) {
        // No capture in progress.
        return;
      }

      useCase.timeoutTimer.cancel();

      File file  = TempFiles.createTempFile(useCase.cameraView.getContext().getApplicationContext(), useCase.function.cacheDir);
      File fileDir = file.getParentFile();

      // The thumbnail sits beside the temp file, named by replacing the first "Temp_"; a name like
      // Temp_a.jpg becomes Temp_thumb_a.jpg.
      String thumbFileNameReplace = file.getName().replaceFirst("Temp_", "Temp_thumb_");

      File thumnailFile = new File(fileDir, thumbFileNameReplace);

      TakePhotoRunnable saveTask = new TakePhotoRunnable(this, result, thumnailFile, file);
      // Decoding, compressing and writing happen on this named worker, not the calling thread.
      WorkerHandler.get("FallbackCameraThread").post(saveTask);
    }

    @Override
    public final void onCameraError(@NonNull com.otaliastudios.cameraview.CameraException error) {
      // The delegate acts only on reason 4 during a capture, whether the camera or the timeout
      // raised it.
      if (useCase.cameraView == null
          || !useCase.takingPhoto.get()
          || error.getReason() != 4) return;
      useCase.timeoutTimer.cancel();
      internalListener.onError(error);
      FunctionalCameraView.LOG.e(error);
    }

    @Override
    public final void onCameraClosed() {
      useCase.setTakingPhoto(false);
    }

    @Override
    public final void onPictureShutter() {
      // After the shutter the timeout no longer applies, so a slow save is never reported as a
      // timeout.
      useCase.timeoutTimer.cancel();
    }

    /**
     * Returns the written file, or null if decoding yields no bitmap or any exception is thrown
     * along the way.
     */
    public File writeToFile(
        int requestedSmallerEdge,
        int requestedLargerEdge,
        int quality,
        PictureResult result,
        File file,
        int rotation,
        boolean crop) {

      FileOutputStream stream = null;
      try {
        FunctionalCameraView.LOG.w(
            "writeToFile(): ",
            requestedSmallerEdge,
            requestedLargerEdge,
            quality,
            rotation);
        Bitmap targetBitmap = BitmapUtils.decodeBitmap2(result.getData(), requestedSmallerEdge, requestedLargerEdge,
            new BitmapFactory.Options(), rotation);
        if (targetBitmap == null) {
          return null;
        }

        // Compute size.
        Bitmap resultBitmap;
        if (crop) {
          resultBitmap =
              BitmapUtils.centerCrop(targetBitmap, requestedSmallerEdge, requestedLargerEdge);
        } else {
          int w = targetBitmap.getWidth();
          int h = targetBitmap.getHeight();
          // Without crop, the longer side becomes the larger requested edge and the other side
          // keeps the aspect ratio, truncated; 4000 by 3000 with edges 1080 and 1920 gives 1920 by
          // 1440, and a square picture becomes 1920 by 1920.
          int maxSide = Math.max(requestedSmallerEdge, requestedLargerEdge);
          float targetAspect = (float) w / h;
          if (targetAspect > 1) {
            w = maxSide;
            h = (int) (maxSide / targetAspect);
          } else {
            h = maxSide;
            w = (int) (maxSide * targetAspect);
          }
          resultBitmap = Bitmap.createScaledBitmap(targetBitmap, w, h, true);
        }
        // The result can be the source bitmap itself, so the source is recycled only when a
        // distinct bitmap was produced.
        if (resultBitmap != targetBitmap) targetBitmap.recycle();

        stream = new FileOutputStream(file);
        // Compress and write to stream.
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        resultBitmap.recycle();
      } catch (Exception e) {
        FunctionalCameraView.LOG.e("Error in TakePhotoUseCase.writeToFile(): ", e);
        file = null;
      } finally {
        // The stream is closed on success and failure alike, and a failing close does not change
        // the returned file.
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ignored) {
          }
        }
      }
      return file;
    }
  }

  @Override
  public final void bind(@NonNull CameraView view) {
    view.addCameraListener(delegate);
    // Bind starts with no capture pending, so a flag left over from an earlier binding cannot
    // block capture.
    setTakingPhoto(false);
  }

  @Override
  public final void unbind() {
    if (cameraView != null) cameraView.removeCameraListener(delegate);
    setTakingPhoto(false);
    // With the flag cleared and the timer cancelled, nothing from this binding can fire later.
    timeoutTimer.cancel();
  }

  @Override
  public final void capture() {
    // Skipped when unbound, when the camera is not open, or while a photo is pending.
    if (cameraView == null || !cameraView.isOpened() || takingPhoto.get()) return;
    // The flag is set before takePicture, so a result or error that arrives at once finds a
    // capture in progress.
    setTakingPhoto(true);
    timeoutTimer.start();
    CameraView view = cameraView;
    view.takePicture();
  }

  public final void setTakingPhoto(boolean taking) {
    takingPhoto.set(taking);
  }
}
