/*
 * Parses ResponseCommon replies for message type 158 and completes the device-token registration
 * callback that RequestManager keeps under a fixed key. decode reads a whole buffer into a pair of
 * request id and response. processResponse reads only the first length bytes, acknowledges the
 * request, and reports success to the callback when the error code is zero.
 */
package com.dalveren.app.network.processors.login;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.app.network.processors.BaseProcessor;
import com.dalveren.app.util.jobs.JobSuccessListener;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public final class GcmIdRegisterProcessor extends BaseProcessor
    implements MessageDecoder<ResponseCommon> {

  @Override
  public final void handleString(String str) {
  }

  @Override
  @NonNull
  public final Pair<String, ResponseCommon> decode(byte[] data) throws IOException {
    // Parses the entire array, so callers must pass a buffer that holds exactly one message.
    ResponseCommon response = WireHolder.wire.parseFrom(data, 0, data.length, ResponseCommon.class);
    return new Pair<>(response.requestid, response);
  }

  @Override
  public final void processResponse(int length, byte[] data) throws IOException {
    ResponseCommon response =
        WireHolder.wire.parseFrom(data, 0, length, ResponseCommon.class);
    ackRequest(response.requestid);

    // The callback is removed whatever the error code, so it is taken at most once, and a second
    // reply for the same registration finds nothing to call.
    JobSuccessListener listener =
        (JobSuccessListener) RequestManager.getInstance().callbackMap.remove("UpdateGcmIDRegisterDeviceCallback");

    // Success needs both a waiting listener and errcode 0; a nonzero code skips the listener.
    if (listener != null && response.errcode == 0) {
      listener.onSuccess();
    } else if (response.errcode == 0) {
    } else {
      int loginFailReason = response.errcode;
    }
  }

  @Override
  public final int getType() {
    return 158;
  }
}
