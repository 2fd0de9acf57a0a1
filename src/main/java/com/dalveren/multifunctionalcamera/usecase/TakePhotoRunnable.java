/*
 * Saves one captured picture on a worker thread. It picks an extra rotation from the picture's
 * rotation and the requested orientation, and resolves sizes and JPEG quality from the
 * PhotoFunction. It then has the delegate write a thumbnail and a main file, and it reports
 * through the internal listener, which clears the taking-photo flag either way.
 */
package com.dalveren.multifunctionalcamera.usecase;

import android.os.Looper;

import com.otaliastudios.cameraview.PictureResult;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.multifunctionalcamera.FunctionalCameraView;
import com.dalveren.multifunctionalcamera.function.PhotoFunction;

import java.io.File;

public final class TakePhotoRunnable implements Runnable {
  public final TakePhotoUseCase.TakePhotoListenerDelegate delegate;
  public final PictureResult result;
  public final File thumbnailFile;
  public final File file;

  public TakePhotoRunnable(TakePhotoUseCase.TakePhotoListenerDelegate delegate, PictureResult result, File thumbnailFile, File file) {
    this.delegate = delegate;
    this.result = result;
    this.thumbnailFile = thumbnailFile;
    this.file = file;
  }

  @Override
  public void run() {
    // The same main-looper check gates both Tracer calls, so begin and end stay paired.
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin("run",
          "com/dalveren/multifunctionalcamera/usecase/TakePhotoUseCase$TakePhotoListenerDelegate$2", "runnable");
    }
    FunctionalCameraView.LOG.w("Saving photo to file...");
    PhotoFunction function = delegate.useCase.function;

    PhotoFunction.Orientation user = function.orientation;
    // Extra rotation to apply, -1 for none.
    int rotation;
    com.otaliastudios.cameraview.size.Size size = result.getSize();
    // Extra rotation from the picture rotation and the requested orientation. For example, 0 with size.getWidth() 1920
    // > size.getHeight() 1080 and PORTRAIT gives 90. Unlisted angles give -1.
    switch (result.getRotation()) {
        case 90:
        case 270:
            // For a sideways picture only LANDSCAPE gets an explicit rotation of 0.
            rotation = user == PhotoFunction.Orientation.LANDSCAPE ? 0 : -1;
            break;
        case 180:
            rotation = user == PhotoFunction.Orientation.PORTRAIT ? 90 : -1;
            break;
        case 0:
            if (size.getWidth() < size.getHeight()) {
                // A taller-than-wide picture such as 1080 by 1920 with LANDSCAPE requested gets
                // 270.
                rotation = user == PhotoFunction.Orientation.LANDSCAPE ? 270 : -1;
            } else if (size.getWidth() > size.getHeight()) {
                rotation = user == PhotoFunction.Orientation.PORTRAIT ? 90 : -1;
            } else {
                rotation = -1;
            }
            break;
        default:
            rotation = -1;
    }
    int outWidth = function.width;
    int outHeight = function.height;
    // A width of -1 keeps the picture's width, and zero or any other negative value means no
    // limit; width 0 on a 1920-wide picture gives Integer.MAX_VALUE, not 1920.
    if (outWidth <= 0) outWidth = -1 == outWidth ?
        size.getWidth() : Integer.MAX_VALUE;
    if (outHeight <= 0) outHeight = -1 == outHeight ?
        size.getHeight() : Integer.MAX_VALUE;
    int qualityNow = function.quality;
    if (qualityNow <= 0) qualityNow = 100;

    // Each full value falls back to its resolved main value when zero or negative, so fullWidth 0
    // with width -1 gives both files the picture width.
    int fullWidth = 0 >= function.fullWidth ? outWidth : function.fullWidth;
    int fullHeight = 0 >= function.fullHeight ? outHeight : function.fullHeight;
    int fullQuality = 0 >= function.fullQuality ? qualityNow : function.fullQuality;
    // A failed thumbnail only leaves savedThumbnail null and is not reported as an error.
    File savedThumbnail = delegate.writeToFile(fullWidth, fullHeight, fullQuality, result, thumbnailFile, rotation, function.crop);
    File savedFile = delegate.writeToFile(outWidth, outHeight, qualityNow, result, file, rotation, function.crop);

    if (savedFile != null) {
      delegate.internalListener.onPhotoTaken(savedFile, savedThumbnail);
    } else {
        // Reason 4 is the same reason the capture timeout raises.
        delegate.internalListener.onError(new com.otaliastudios.cameraview.CameraException(4));
    }
    if (onMainThread) {
      Tracer.end("run",
          "com/dalveren/multifunctionalcamera/usecase/TakePhotoUseCase$TakePhotoListenerDelegate$2", "runnable");
    }
  }
}
