/*
 * Shrinks a local image file until its JPEG encoding fits a byte limit. It writes the result to a
 * cache subfolder and reports the output location, its byte length, the quality used and the
 * elapsed milliseconds. Both public methods follow the same path: check the file, return it
 * unchanged if it is already small enough, decode it, binary-search the JPEG quality between the
 * caller's minimum and 100, then write the best-fitting encoding to a new temp file. They differ
 * only in which bridge protocol's response type they build.
 */
package com.dalveren.app.react.modules.ui.mediacontroller;

import app.text.MessageFormatter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.net.UriKt;

import com.dalveren.react.sdk.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;

public final class ImageCompressor {
  /**
   * Throws FileNotFoundException when the file is absent, and the androidx conversion accepts only
   * file-scheme URIs. When no quality in the range fits, the output is written at minQuality and
   * can still be larger than maxFilesize.
   */
  @NotNull
  public static CompressLocalImageToFileSizeResponse compressImage(
      @NotNull String uri,
      int minQuality,
      int maxFilesize,
      @NotNull File cacheDir
  ) throws Exception {
    long startTime = System.currentTimeMillis();
    File file = UriKt.toFile(Uri.parse(uri));
    if (!file.exists()) {
      throw new FileNotFoundException(MessageFormatter.concat("File not found: ", uri));
    }

    // A file already within the limit is returned as it is, with the input URI and a reported
    // quality of 100, and nothing is decoded or copied.
    if (file.length() <= maxFilesize) {
      long endTime = System.currentTimeMillis();
      return new CompressLocalImageToFileSizeResponse(uri, file.length(), 100, endTime - startTime);
    }

    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int lowerBound = minQuality;
    int upperBound = 100;
    int quality = 0;
    // Searches for the highest quality whose encoding fits, relying on output size growing with
    // quality, so lowerBound - 1 ends as the last quality that fitted. For bounds 60..61, quality
    // 60 fits and lowerBound becomes 61, then quality 61 is too big and upperBound becomes 60, so
    // the loop ends with 60.
    while (lowerBound <= upperBound) {
      quality = (lowerBound + upperBound) / 2;
      // Each trial overwrites the buffer, so after the loop it holds only the last quality tried.
      out.reset();
      bitmap.compress(DEFAULT_FORMAT, quality, out);
      if (out.size() > maxFilesize) {
        upperBound = quality - 1;
      } else {
        lowerBound = quality + 1;
      }
    }

    // If no trial fitted, lowerBound stays at minQuality and lowerBound - 1 falls below it, so the
    // max clamps the result back to minQuality.
    int optimalQuality = Math.max(lowerBound - 1, minQuality);

    // the buffer can be reused only if it holds the output of the chosen quality
    boolean isBest = (quality == optimalQuality);

    File compressedCacheFolder = new File(cacheDir, MEDIA_CONTROLLER_CACHE_FOLDER_NAME);
    if (!compressedCacheFolder.exists()) {
      compressedCacheFolder.mkdir();
    }

    // Each call creates a new uniquely named file in the subfolder, and nothing here deletes these
    // files.
    File targetFile = File.createTempFile(TEMP_IMAGE_FILENAME, TEMP_IMAGE_EXT, compressedCacheFolder);

    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
      if (isBest) {
        // The buffered bytes do not depend on the bitmap's pixels, so the bitmap can be freed
        // before they are written.
        bitmap.recycle();
        out.writeTo(fos);
      } else {
        // Re-encodes at the chosen quality straight into the file, which is why the bitmap is
        // recycled only after this call.
        bitmap.compress(DEFAULT_FORMAT, optimalQuality, fos);
        bitmap.recycle();
      }
    }

    long endTime = System.currentTimeMillis();
    return new CompressLocalImageToFileSizeResponse(
        Uri.fromFile(targetFile).toString(),
        targetFile.length(),
        optimalQuality,
        endTime - startTime
    );
  }

  /**
   * Runs the same steps as compressImage, including the early return, the quality search and the
   * temp file write, but builds the sdkv2 protocol's response.
   */
  @NotNull
  public static com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse compressImageV2(
      @NotNull String uri,
      int minQuality,
      int maxFilesize,
      @NotNull File cacheDir
  ) throws Exception {
    long startTime = System.currentTimeMillis();
    File file = UriKt.toFile(Uri.parse(uri));
    if (!file.exists()) {
      throw new FileNotFoundException(MessageFormatter.concat("File not found: ", uri));
    }

    if (file.length() <= maxFilesize) {
      long endTime = System.currentTimeMillis();
      return new com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse(uri, file.length(), 100, endTime - startTime);
    }

    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int lowerBound = minQuality;
    int upperBound = 100;
    int quality = 0;
    while (lowerBound <= upperBound) {
      quality = (lowerBound + upperBound) / 2;
      out.reset();
      bitmap.compress(DEFAULT_FORMAT, quality, out);
      if (out.size() > maxFilesize) {
        upperBound = quality - 1;
      } else {
        lowerBound = quality + 1;
      }
    }

    int optimalQuality = Math.max(lowerBound - 1, minQuality);

    // the buffer can be reused only if it holds the output of the chosen quality
    boolean isBest = (quality == optimalQuality);

    File compressedCacheFolder = new File(cacheDir, MEDIA_CONTROLLER_CACHE_FOLDER_NAME);
    if (!compressedCacheFolder.exists()) {
      compressedCacheFolder.mkdir();
    }

    File targetFile = File.createTempFile(TEMP_IMAGE_FILENAME, TEMP_IMAGE_EXT, compressedCacheFolder);

    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
      if (isBest) {
        bitmap.recycle();
        out.writeTo(fos);
      } else {
        bitmap.compress(DEFAULT_FORMAT, optimalQuality, fos);
        bitmap.recycle();
      }
    }

    long endTime = System.currentTimeMillis();
    return new com.dalveren.react.sdkv2.bridge.protocol.mediacontroller.CompressLocalImageToFileSizeResponse(
        Uri.fromFile(targetFile).toString(),
        targetFile.length(),
        optimalQuality,
        endTime - startTime
    );
  }

  /**
   * The prefix and suffix given to File.createTempFile, where the suffix matches the JPEG format
   * used for every encode.
   */
  private static final String   TEMP_IMAGE_FILENAME = "img_";
  private static final String   TEMP_IMAGE_EXT = ".jpg";
  private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
  private static final String MEDIA_CONTROLLER_CACHE_FOLDER_NAME =
      "media_controller_cache";
}
