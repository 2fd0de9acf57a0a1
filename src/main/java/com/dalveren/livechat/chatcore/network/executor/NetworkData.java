package com.dalveren.livechat.chatcore.network.executor;

import androidx.annotation.Keep;

/**
 * The envelope every chat endpoint answers with: a code (0 is success), a message and the payload.
 * RequestCallable also builds one for local outcomes: a success keeps the payload with code 0, a
 * failure keeps the HTTP or server code (-99 when the request threw) and no payload.
 */
@Keep
public class NetworkData<T> {
  public int code;

  public String msg;

  public T data;

  public NetworkData(T data, String msg) {
    this.code = 0;
    this.msg = msg;
    this.data = data;
  }

  public NetworkData(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public T getData() {
    return data;
  }

  /**
   * Any code other than 0 is an error.
   */
  public boolean hasError() {
    return code != 0;
  }
}
