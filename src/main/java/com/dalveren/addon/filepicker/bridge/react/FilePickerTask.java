/*
 * Runs one of two deferred jobs chosen by taskType, holding four untyped arguments that run()
 * casts back. Type 0 forwards a module, activity, picker request and promise resolver to
 * RNFilePickerModule.runPickFile. Any other type loads a file for a FileLoaderCallback: a regular
 * file at the path is read and sent as bytes; otherwise the responder looks up a download URL by
 * file id and FileDownloadManager fetches it.
 */
package com.dalveren.addon.filepicker.bridge.react;

import android.app.Activity;

import com.facebook.common.internal.Files;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.addon.filepicker.proto.FilePickerRequest;
import com.dalveren.app.manager.file.FileDownloadManager;
import com.dalveren.app.react.modules.app.fileloader.FileDownloadCallback;
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

import java.io.File;
import java.io.IOException;

public final class FilePickerTask implements Runnable {
  public final int taskType;
  public final Object firstArg;
  public final Object secondArg;
  public final Object thirdArg;
  public final Object fourthArg;

  /**
   * Argument order must match the casts for the chosen type; for a load it is path, responder,
   * callback, file id.
   */
  public FilePickerTask(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int taskType) {
    this.taskType = taskType;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
    this.fourthArg = fourthArg;
  }

  @Override
  public final void run() {
    switch (this.taskType) {
      case 0:
        RNFilePickerModule.runPickFile((RNFilePickerModule) this.firstArg, (Activity) this.secondArg, (FilePickerRequest) this.thirdArg, (PromiseResolver2) this.fourthArg);
        break;
      // These casts sit outside the try, so wrong argument types throw out of run() instead of
      // reaching the callback.
      default: {
        String filePath = (String) this.firstArg;
        FileLoaderResponder responder = (FileLoaderResponder) this.secondArg;
        FileLoaderCallback callback = (FileLoaderCallback) this.thirdArg;
        String fileId = (String) this.fourthArg;
        try {
          File file = new File(filePath);
          // A local file is returned directly, otherwise it is downloaded first
          if (file.isFile()) {
            byte[] bytes = Files.toByteArray(file);
            FileLoaderResponder.sendFileData(callback, bytes);
          } else {
            String url = responder.getDownloadUrl(fileId);
            if (url == null) {
              FileLoaderResponder.sendError(callback, 1, "Couldn't retrieve file download URL");
            } else {
              FileDownloadManager.INSTANCE.download(url, url, new FileDownloadCallback(responder, callback, file));
            }
          }
        } catch (IOException e) {
          // Read failures report code 3; any other exception thrown during the attempt reports
          // code 1.
          FileLoaderResponder.sendError(callback, 3, e.toString());
        } catch (Exception e) {
          FileLoaderResponder.sendError(callback, 1, e.toString());
        }
      }
    }
  }
}
