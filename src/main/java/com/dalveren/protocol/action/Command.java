package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * Commands of the core server's main table, with the numbers CommandCodes names them by (1 to 255).
 * Only the commands the app names here are listed; only getValue is sent.
 */
public enum Command implements ProtoEnum {

    CMD_ACCOUNT_EXIST(93),
    CMD_LONG_CMD(255);

    private final int value;

    Command(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
