package com.dalveren.chat.sdk.data.db;

import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;

/**
 * Building any subclass reads ChatSdkHelper.INSTANCE.getEnabledBizIds(), which loads that class first.
 */
public abstract class ChatDatabaseBase {
  public ChatDatabaseBase() {
    // Reads the shared list; the value is not used here.
    ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
  }

}
