/*
 * Single-method callback that receives one string result through onResult.
 */
package com.dalveren.livechat.chatcommon.interfaces;

public interface StringCallback {
  void onResult(String token);
}
