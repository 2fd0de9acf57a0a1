package com.dalveren.livechat.chatcommon.interfaces;

/**
 * Holds the id of the signed-in user for live chat; ChatInfoUtil reads it for every session.
 */
public interface UserService {
  String getUserId();

  void setUserId(String userId);

  /**
   * Called when the signed-in user changes; stores the new id.
   */
  default void updateUserId(String userId) {
    setUserId(userId);
  }
}
