/*
 * Turns JPEG bytes into Bitmaps for the camera code and reshapes them. decodeBitmap2 first settles
 * a rotation and a mirror flag, taken from the caller or from the EXIF orientation tag. It then
 * reads only the image bounds to pick a power-of-two sample size, decodes once, and applies
 * rotation and flip with a Matrix in one extra copy. centerCrop scales a bitmap to cover a target
 * size and crops the overflow equally on both sides.
 */
package com.dalveren.multifunctionalcamera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.dalveren.multifunctionalcamera.FunctionalCameraView;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class BitmapUtils {

  /**
   * Decodes the jpeg, sampling it down to the max size and applying the rotation.
   * A camera rotation of -1 means the rotation is read from the exif data.
   * Returns null when decoding runs out of memory.
   */
  public static Bitmap decodeBitmap2(@NonNull byte[] jpeg, int maxWidth, int maxHeight,
      @NonNull BitmapFactory.Options options, int cameraRotation) {
    // A non-positive limit means that side has no limit; when both sides end up unbounded, the
    // bounds pass is skipped and the full-size image is decoded.
    maxWidth = maxWidth <= 0 ? Integer.MAX_VALUE : maxWidth;
    maxHeight = maxHeight <= 0 ? Integer.MAX_VALUE : maxHeight;

    // BitmapFactory.decodeByteArray is the thing that takes a lot of memory.
    // Before that, we get the dimensions of the image (if needed) and do the sampling.
    int rotation = cameraRotation;
    boolean flip = false;

    if (cameraRotation == -1) {
      ByteArrayInputStream stream = null;
      try {
        stream = new ByteArrayInputStream(jpeg);
        ExifInterface exif = new ExifInterface(stream);
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (exifOrientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
          case ExifInterface.ORIENTATION_TRANSPOSE:
            rotation = 90;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
          case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            rotation = 180;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
          case ExifInterface.ORIENTATION_TRANSVERSE:
            rotation = 270;
            break;
          default:
            rotation = 0;
            break;
        }
        // Mirrored EXIF orientations are handled as a rotation plus a horizontal flip, so
        // TRANSPOSE becomes 90 degrees with flip set.
        switch (exifOrientation) {
          case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
          case ExifInterface.ORIENTATION_FLIP_VERTICAL:
          case ExifInterface.ORIENTATION_TRANSPOSE:
          case ExifInterface.ORIENTATION_TRANSVERSE:
            flip = true;
        }
      } catch (IOException e) {
        FunctionalCameraView.LOG.e(
            "Error when reading orientation in decodeBitmap(): ",
            e);
        // An unreadable EXIF block leaves the image unrotated and unflipped rather than failing
        // the decode.
        rotation = 0;
        flip = false;
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (Exception e) {
            // Ignore.
          }
        }
      }
    }

    Bitmap bitmap = null;
    try {
      if (maxWidth < Integer.MAX_VALUE || maxHeight < Integer.MAX_VALUE) {
        // With inJustDecodeBounds set, decodeByteArray only fills outWidth and outHeight without
        // allocating pixels; the caller's options object keeps the sample size chosen below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int exifRotation = rotation;
        // The limits apply to the image as it will look after rotation, so for 90 or 270 degrees
        // the sides are swapped first.
        if (exifRotation % 180 != 0) {
          //noinspection SuspiciousNameCombination
          int tmp = outHeight;
          //noinspection SuspiciousNameCombination
          outHeight = outWidth;
          //noinspection SuspiciousNameCombination
          outWidth = tmp;
        }
        int inSampleSize = 1;
        if (outHeight > maxHeight || outWidth > maxWidth) {
          int halfHeight = outHeight / 2;
          int halfWidth = outWidth / 2;
          // Doubles the sample size while both halved sides still reach the limits. For example,
          // 4000x3000 rotated 90 becomes 3000 wide and 4000 high; with 1000x1000 limits the halves
          // are 1500 and 2000, and the loop stops at 2 because 1500/2 is below 1000.
          while ((halfHeight / inSampleSize) >= maxHeight && (halfWidth / inSampleSize) >= maxWidth) {
            inSampleSize *= 2;
          }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
      } else {
        bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
      }

      if (rotation != 0 || flip) {
        FunctionalCameraView.LOG.w("Transforming bitmap using a matrix",
            rotation, flip);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Scaling x by -1 after the rotation mirrors the already rotated image horizontally.
        matrix.postScale(flip ? -1 : 1, 1);
        Bitmap temp = bitmap;
        bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
            temp.getHeight(), matrix, true);
        temp.recycle();
      }
    } catch (OutOfMemoryError e) {
      // Running out of memory during either decode or the matrix copy yields null instead of
      // propagating the error.
      FunctionalCameraView.LOG.e("Error in decodeBitmap(): ", e);
      bitmap = null;
    }
    return bitmap;
  }

  public static Bitmap centerCrop(Bitmap b, int destWidth, int destHeight) {
    int w = b.getWidth();
    int h = b.getHeight();

    // Taking the larger ratio makes the scaled image cover the whole destination. For 400x200 into
    // 100x100 the scale is 0.5, giving 200x100 drawn from left -50, so 50 pixels are cut off on
    // each side.
    float scale = Math.max((float) destWidth / w, (float) destHeight / h);
    float scaledWidth = scale * w;
    float scaledHeight = scale * h;
    float left = (destWidth - scaledWidth) / 2;
    float top = (destHeight - scaledHeight) / 2;

    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

    Bitmap dest = Bitmap.createBitmap(destWidth, destHeight, b.getConfig());
    Canvas canvas = new Canvas(dest);
    canvas.drawBitmap(b, null, targetRect, null);
    return dest;
  }
}
