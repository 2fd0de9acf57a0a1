package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * Why the account-exist check (CMD_ACCOUNT_EXIST) is asked; only getValue is sent, in the
 * request's scenario field.
 */
public enum AccountExistScenario implements ProtoEnum {

    ACCOUNT_EXIST_SIGNUP_LOGIN(1);

    private final int value;

    AccountExistScenario(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
