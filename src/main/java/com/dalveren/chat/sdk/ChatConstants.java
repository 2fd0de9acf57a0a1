/*
 * Class with only a public no-argument constructor and no members.
 */
package com.dalveren.chat.sdk;

public final class ChatConstants {
    public ChatConstants() {
    }
}
