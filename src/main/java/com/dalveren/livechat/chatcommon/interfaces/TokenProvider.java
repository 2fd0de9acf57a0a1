/*
 * getToken returns void, so the interface itself yields no token value to its caller.
 */
package com.dalveren.livechat.chatcommon.interfaces;

public interface TokenProvider {
  void getToken();
}
