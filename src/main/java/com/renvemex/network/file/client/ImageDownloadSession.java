/*
 * Drives one image download over a FileClient's TCP connection by listening to its packets.
 * Construction adds the session to FileTaskRegistry, but task and handler are assigned from
 * outside, and handler must be set before any send or retry. onRetry sends the request as packet 2
 * through handler message 3. onSend, onResult and onClose each queue handler message 5 after two
 * seconds. Replies are parsed with Wire: packet 3 carries the content and packet 2 an error code.
 * Each outcome ends in finish, which frees the FileClient for reuse and lets the scheduler start
 * pending work.
 */
package com.renvemex.network.file.client;

import android.os.Handler;
import android.os.SystemClock;

import com.renvemex.network.file.protocol.FSGeneralError;
import com.renvemex.network.file.protocol.ImageDownloadRequest;
import com.renvemex.network.file.protocol.ImageDownloadResult;
import com.renvemex.network.file.scheduler.FileTaskRegistry;
import com.renvemex.network.file.scheduler.FileTaskScheduler;
import com.renvemex.network.tcp.ReadListener;
import com.renvemex.network.tcp.TcpPacket;
import com.renvemex.network.thread.NetworkHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.manager.file.DownloadCompleteRunnable;
import com.dalveren.app.manager.file.FileDownloader;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

public final class ImageDownloadSession implements ReadListener {

  public Wire wire = new Wire();

  public FileClient fileTask;
  public FileTaskScheduler scheduler;
  public NetworkHandler handler;
  public DownloadTask task;
  public int retryCount = 0;

  public ImageDownloadSession(FileClient fileTask, FileTaskScheduler scheduler) {
    this.fileTask = fileTask;
    this.scheduler = scheduler;
    FileTaskRegistry.getInstance().tasks.add(this);
  }

  @Override
  public void onReceive(TcpPacket inbound) {
    com.squareup.wire.Message pkg;

    // Without a current task every packet is dropped, including late replies that arrive after
    // finish.
    if (task == null) {
      return;
    }

    try {
      switch (inbound.command) {
        case 2:
          pkg = wire.parseFrom(inbound.data,
              FSGeneralError.class);
          int errCode = ((FSGeneralError) pkg).ErrorCode;
          String requestId = ((FSGeneralError) pkg).RequestId;


          if (task == null) {
            return;
          }
          // Errors for another requestId are ignored, so a stale reply cannot end the current
          // download.
          if (task.requestId.equals(requestId)) {
            // Codes 1 and 16 reach the callback unchanged, and any other code is reported as 272.
            switch (errCode) {
              case 1:
                this.task.onFailure(1);
                finish(false);
                break;
              case 16:
                this.task.onFailure(16);
                finish(false);
                break;
              default:
                String prevName = this.task.name;
                this.task.onFailure(272);
                finish(false);
            }
          }
          break;
        // onDownloadComplete compares the requestId itself, so this branch does not check it.
        case 3:
          pkg = wire
              .parseFrom(inbound.data, ImageDownloadResult.class);

          byte[] content = ((ImageDownloadResult) pkg).Content.toByteArray();
          onDownloadComplete(((ImageDownloadResult) pkg).RequestId, content);
      }

    } catch (IOException ex) {
      AppLogger.infof("failed to parse packet %d: %s", inbound.command, ex);
      DownloadTask current = task;
      if (current != null) {
        current.onFailure(272);
        finish(false);
      }
    }
  }

  @Override
  public void onRetry(int retryCount) {
    DownloadTask current = task;
    if (current == null) {
      return;
    }
    boolean finished;
    // finished is read under the task's lock, the same lock onDownloadComplete holds while setting
    // it, so a delivered download is not requested again.
    synchronized (current) {
      finished = current.finished;
    }
    if (!finished) {
      DownloadTask request = task;
      ImageDownloadRequest.Builder builder = new ImageDownloadRequest.Builder();
      // Name and RequestId both carry the task's requestId, and Thumb is set to false.
      builder.RequestId = builder.Name = request.requestId;
      builder.Token = request.token;
      builder.Thumb(Boolean.FALSE);
      Message message = builder.build();
      TcpPacket pkt = new TcpPacket(2, message.toByteArray());
      handler.obtainMessage(3, pkt).sendToTarget();
    }
  }

  @Override
  public void onResult(int seq, int result) {
    scheduleRetry();
  }

  @Override
  public void onClose(int errorCode) {
    scheduleRetry();
  }


  @Override
  public void onSend(TcpPacket pkt) {
    switch (pkt.command) {

    }
    scheduleRetry();
  }

  public final void onDownloadComplete(String requestId, byte[] data) {
    // The callback is posted to ThreadManager, and finished is set inside the same locked block
    // that onRetry reads.
    if (task != null && task.requestId.equals(requestId)) {
      DownloadTask current = task;
      synchronized (current) {
        FileDownloader.DownloadCallback callback = (FileDownloader.DownloadCallback) current.callback;
        AppLogger.infof("download-complete for %s", callback.fileId);
        ThreadManager.getInstance().post(new DownloadCompleteRunnable(callback, data));
        current.finished = true;
      }
    }
    // With no current task finish still runs, while a reply for a different requestId leaves the
    // session unchanged.
    if (task == null || task.requestId.equals(requestId)) {
      finish(true);
    }
  }

  /**
   * Clearing the listener makes FileTaskPool treat the client as idle again, and flushPending runs
   * last so queued work can claim it.
   */
  public final void finish(boolean success) {
    task = null;
    FileTaskRegistry.getInstance().tasks.remove(this);
    this.fileTask.listener = null;
    scheduler.flushPending();
  }

  /**
   * Each send, result or close raises retryCount: the first and second calls queue a delayed
   * message, and the third reports 34 and finishes.
   */
  public final void scheduleRetry() {
    if (task == null) {
      return;
    }
    retryCount++;
    if (3 <= retryCount) {
      task.onFailure(34);
      finish(false);
      return;
    }
    final Handler retryHandler = handler;
    android.os.Message message = new android.os.Message();
    message.what = 5;
    retryHandler
        .sendMessageDelayed(message, 2000L);
    SystemClock.currentThreadTimeMillis();
  }
}
