/*
 * Gson-mapped holder with a single string field, read from and written to the JSON key chatData.
 */
package com.dalveren.livechat.addon.chat.proto;

import com.google.gson.annotations.SerializedName;

public final class ChatDataWrapper {
  @SerializedName("chatData")
  public String chatData;
}
