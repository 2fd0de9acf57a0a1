package com.dalveren.livechat.addon.chat.proto;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

/**
 * Adds no fields. All JSON conversion comes from BaseProto's Gson helpers.
 */
public final class ChatPayload extends BaseProto {
}
