/*
 * Drives a chunked image upload over a FileClient's TCP connection. Construction registers the
 * session in FileTaskRegistry. sendHeader posts packet 3 with the block count; the header ack,
 * packet 5, either ends the upload when the file already exists or sends part 0. Each part ack,
 * packet 4, triggers the next part until buildPart returns null, and errors arrive as packet 2.
 * onSend, onResult and onClose queue a delayed retry, and onRetry resends the header or the next
 * part; finish frees the FileClient and flushes the scheduler.
 */
package com.renvemex.network.file.client;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.renvemex.network.file.protocol.FSGeneralError;
import com.renvemex.network.file.protocol.ImageUploadRequestHeader;
import com.renvemex.network.file.protocol.ImageUploadRequestHeaderAck;
import com.renvemex.network.file.protocol.ImageUploadRequestPartAck;
import com.renvemex.network.file.scheduler.FileTaskRegistry;
import com.renvemex.network.file.scheduler.FileTaskScheduler;
import com.renvemex.network.tcp.ReadListener;
import com.renvemex.network.tcp.TcpPacket;
import com.renvemex.network.thread.NetworkHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.squareup.wire.Wire;

import java.io.IOException;

public final class ImageUploadSession implements ReadListener {


  /**
   * One Wire parser is shared by all upload sessions because the field is static.
   */
  public static Wire wire = new Wire();
  public NetworkHandler handler;
  public FileClient fileTask;
  public ImageUploadTask uploadTask;
  public FileTaskScheduler scheduler;

  /**
   * With a limit of 8, calls one through seven each queue a delayed retry, and the eighth reports
   * 34 and finishes.
   */
  public int maxRetries = 8;
  public int retryCount = 0;

  public ImageUploadSession(FileClient client, FileTaskScheduler scheduler) {
    fileTask = client;
    this.scheduler = scheduler;
    FileTaskRegistry.getInstance().tasks.add(this);
  }

  @Override
  public void onReceive(TcpPacket inbound) {
    if (uploadTask == null) {
      return;
    }
    try {
      switch (inbound.command) {
        case 2:
          FSGeneralError response = wire
              .parseFrom(inbound.data, FSGeneralError.class);
          onErrorCode(response.ErrorCode, response.RequestId);
          break;

        case 4:
          ImageUploadRequestPartAck ack = wire
              .parseFrom(inbound.data, ImageUploadRequestPartAck.class);
          // An ack for another request is ignored, and otherwise the next index is PartId + 1, so
          // an ack for part 3 sends part 4.
          if (ack.RequestId.equals(uploadTask.requestId)) {
            sendPart(ack.PartId + 1);
          }
          break;

        case 5:
          onHeaderAck(
              wire
                  .parseFrom(inbound.data, ImageUploadRequestHeaderAck.class));
          break;
      }
    } catch (IOException ex) {
      AppLogger.infof("failed to parse packet %d: %s", inbound.command, ex);
      ImageUploadTask current = uploadTask;
      if (current != null) {
        // A packet that cannot be parsed reports 272 and ends the upload.
        current.notifyProgress(272);
        finish(false);
      }
    }
  }


  @Override
  public void onRetry(int retryCount) {
    // resend the header or the next part
    if (uploadTask == null) {
      return;
    }
    // A lastPartIndex of -1 resends the header, and any other value resends the part after it, so
    // an index of 4 resends part 5.
    if (uploadTask.lastPartIndex == -1) {
      sendHeader();
    } else {
      sendPart(uploadTask.lastPartIndex + 1);
    }
  }

  @Override
  public void onSend(TcpPacket pkt) {
    switch (pkt.command) {

    }
    scheduleRetry();
  }


  @Override
  public void onResult(int seq, int result) {
    scheduleRetry();
  }

  @Override
  public void onClose(int errorCode) {
    scheduleRetry();
  }

  /**
   * Clearing the listener returns the client to FileTaskPool as idle, and flushPending lets queued
   * tasks take it.
   */
  public final void finish(boolean success) {
    uploadTask = null;
    FileTaskRegistry.getInstance().tasks.remove(this);
    fileTask.listener = null;
    scheduler.flushPending();
  }

  public final void onErrorCode(int errCode, String requestId) {
    // Errors that arrive with no task, or that carry another requestId, are dropped.
    if (uploadTask == null || !uploadTask.requestId.equals(requestId)) {
      return;
    }
    // Codes 1, 16 and 129 are forwarded unchanged and end the upload; 130 resends the header
    // without finishing; any other code is reported as 272.
    switch (errCode) {
      case 1:
        uploadTask.notifyProgress(1);
        finish(false);
        break;
      case 16:
        uploadTask.notifyProgress(16);
        finish(false);
        break;
      case 129:
        uploadTask.notifyProgress(129);
        finish(false);
        break;
      case 130:
        sendHeader();
        break;
      default:
        String name = uploadTask.requestId;
        uploadTask.notifyProgress(272);
        finish(false);
    }
  }

  public final void scheduleRetry() {
    if (uploadTask == null) {
      return;
    }
    retryCount++;
    if (maxRetries <= retryCount) {
      uploadTask.notifyProgress(34);
      finish(false);
      return;
    }
    final Handler retryHandler = handler;
    Message message = new Message();
    message.what = 5;
    retryHandler
        .sendMessageDelayed(message, 2000L);
    SystemClock.currentThreadTimeMillis();
  }

  /**
   * A null part from buildPart is taken to mean no parts remain, so the upload finishes as a
   * success.
   */
  public final void sendPart(int index) {
    com.squareup.wire.Message part = uploadTask.buildPart(index);
    if (part != null) {
      TcpPacket pkt = new TcpPacket(4, part.toByteArray());
      handler.obtainMessage(3, pkt).sendToTarget();
    } else {
      finish(true);
    }
  }

  public final void sendHeader() {
    ImageUploadTask task = uploadTask;
    ImageUploadRequestHeader.Builder builder = new ImageUploadRequestHeader.Builder();
    builder.RequestId = builder.Name = task.requestId;
    // The header uses fixed values for Timeout (1000), Type ("f") and Thumb (false), while Token
    // comes from uploadTag and TotalBlock from chunkCount.
    builder.Timeout = 1000;
    builder.Token = task.uploadTag;
    builder.TotalBlock = task.chunkCount;
    builder.Thumb(Boolean.FALSE);
    builder.Type = "f";
    com.squareup.wire.Message msg = builder.build();
    TcpPacket pkt = new TcpPacket(3, msg.toByteArray());
    handler.obtainMessage(3, pkt).sendToTarget();
  }

  public final void onHeaderAck(ImageUploadRequestHeaderAck msg) {
    // An Exists ack for this request skips the transfer; buildPart(Integer.MAX_VALUE) is called
    // before finish.
    if (msg.Exists && uploadTask.requestId.equals(msg.Name)) {
      uploadTask.buildPart(Integer.MAX_VALUE);
      finish(true);
    } else if (uploadTask.requestId.equals(msg.Name)) {
      com.squareup.wire.Message p = uploadTask.buildPart(0);
      TcpPacket pkt = new TcpPacket(4, p.toByteArray());
      handler.obtainMessage(3, pkt).sendToTarget();
    }
  }
}
