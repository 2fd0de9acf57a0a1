package com.dalveren.livechat.chatcommon.http;

/**
 * The token answer carried in LiveChatGetTokenResponse's "response"; the bridge only ever sends it
 * empty (null).
 */
public final class GetTokenResponse {
}
