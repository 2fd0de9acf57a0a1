/*
 * getType selects which packets reach this handler, and onPacket receives each one with its
 * request id.
 */
package com.renvemex.network.app.support;

public interface PacketHandler {
  int getType();
  void onPacket(int id, byte[] data);
}
