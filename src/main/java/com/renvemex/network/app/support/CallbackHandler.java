package com.renvemex.network.app.support;

/**
 * A callback the router runs, on its executor, when a non-empty packet of the type it is
 * registered for arrives and no PacketHandler takes that type. It receives neither the data nor
 * the id.
 */
public interface CallbackHandler {
  void handle();
}
