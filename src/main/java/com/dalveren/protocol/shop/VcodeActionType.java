package com.dalveren.protocol.shop;

import com.squareup.wire.ProtoEnum;

/**
 * Channels a verification code is sent through. Numbers are this build's own: each constant has a distinct value, and only getValue is sent.
 */
public enum VcodeActionType implements ProtoEnum {

    SEND_SMS_OTP(1),
    SEND_VOICE_OTP(2),
    SEND_WHATS_APP_OTP(3),
    SEND_ZALO_OTP(4),
    SEND_VIBER_OTP(5),
    SEND_UIS_OTP(6);

    private final int value;

    VcodeActionType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
