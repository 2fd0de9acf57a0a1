/*
 * Receives a download's outcome: the bytes with their length, or an error code.
 */
package com.renvemex.file.common;

public interface FileCallback {

  void onFinish(byte[] data, int length);

  void onError(int error);
}
