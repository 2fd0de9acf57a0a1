package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * Extended commands of the core server. Numbers are this build's own: each constant has a distinct value, and only getValue is sent.
 */
public enum CommandExt implements ProtoEnum {

    CMD_CLIENT_STATS(201),
    CMD_IVS_LOGIN(202),
    CMD_SHOPEEPAY_AUTH_LOGIN(203),
    CMD_SHOPEEPAY_LOGOUT(204),
    CMD_SHOPEEPAY_REGISTER(205),
    CMD_SHOPEEPAY_TOKEN_LOGIN(206),
    CMD_SHOPEEPAY_VCODE_LOGIN(207),
    CMD_SHOPEEPAY_SPP_PIN_LOGIN(208),
    CMD_SHOPEEPAY_SPP_BIOMETRICS_LOGIN(209);

    private final int value;

    CommandExt(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
