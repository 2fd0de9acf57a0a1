package com.dalveren.app.sdk.chat.data;

/**
 * Two chat data origins, each with a fixed integer code from getValue: 1 for SERVER, 2 for LOCAL.
 */
public enum ChatDataSource {
    SERVER(1),
    LOCAL(2);

    private final int value;

    ChatDataSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
