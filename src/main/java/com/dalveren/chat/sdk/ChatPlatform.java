/*
 * Chat platforms, each carrying a fixed integer code returned by getValue; for example, PARTNER
 * gives 7.
 */
package com.dalveren.chat.sdk;

public enum ChatPlatform {
    SHOPEE(1),
    SHOPEEPAY(5),
    PARTNER(7);
    private final int value;

    public final int getValue() {
        return this.value;
    }

    ChatPlatform(int i) {
        this.value = i;
    }
}
