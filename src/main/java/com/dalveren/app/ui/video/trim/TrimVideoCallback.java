/*
 * Receives a finished trim, records its start, duration and file path on the trim view as an
 * UploadVideo, then posts a TrimmedVideoTask for the output file to the thread manager.
 */
package com.dalveren.app.ui.video.trim;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.upload.data.UploadVideo;

import java.io.File;

public final class TrimVideoCallback implements life.knowledge4.videotrimmer.interfaces.e {
   public final VideoTrimView trimView;

   @Override
   public void a(@NonNull final File file, final long startTime, final long duration, @NonNull final life.knowledge4.videotrimmer.interfaces.c callback) {

      // Dividing by 1000 and casting to int truncates the value, so a startTime of 2500 is stored
      // as 2.
      UploadVideo uploadVideo = new UploadVideo.Builder().startTime((int)(startTime / 1000.00f)).duration((int)(duration / 1000.00f)).path(file.getPath()).build();
      trimView.uploadVideo = uploadVideo;
      final Uri uri = Uri.fromFile(file);
      // The callback must be a VideoTrimView, or this cast throws ClassCastException.
      final VideoTrimView callbackView = (VideoTrimView) callback;
      ThreadManager.getInstance().post(new TrimmedVideoTask(callbackView, uri));
   }

   public TrimVideoCallback(final VideoTrimView videoTrimView_1) {
      trimView = videoTrimView_1;
   }
}
