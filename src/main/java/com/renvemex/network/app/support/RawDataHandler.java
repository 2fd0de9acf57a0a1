package com.renvemex.network.app.support;

/**
 * Raw data handler.
 */
public interface RawDataHandler {

  /**
   * Receives the whole payload, with no type or request id.
   */
  void onData(byte[] data);
}
