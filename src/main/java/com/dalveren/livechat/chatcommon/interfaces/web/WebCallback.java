/*
 * Callback with one method, onClose, which takes no arguments.
 */
package com.dalveren.livechat.chatcommon.interfaces.web;

public interface WebCallback {
  void onClose();
}
