/*
 * Single-method callback interface for reporting player events.
 */
package com.dalveren.sz.player.api;

public interface PlayerCallback {

  void onEvent();
}
