package com.dalveren.livechat.addon.chat.proto;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalveren.livechat.chatcommon.proto.BaseProto;

/**
 * The bridge's answer to sendDataToFloatingChatBubble: error 0 or 1, its message and the body.
 * All JSON conversion comes from BaseProto's Gson helpers.
 */
public final class ChatPayload extends BaseProto {
  @SerializedName("error")
  public int error;
  @SerializedName("msg")
  public String msg;
  @SerializedName("body")
  public JsonObject body;
}
