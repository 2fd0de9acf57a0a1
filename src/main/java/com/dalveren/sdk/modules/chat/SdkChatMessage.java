package com.dalveren.sdk.modules.chat;

/**
 * A chat message in the form the chat SDK hands to the app's chat modules.
 */
public class SdkChatMessage {
}
